/*
 * Runs the splash through its startup paths: one atcode or several, a known or unknown atcode, and
 * a backend that is up, down, or goes down partway. It also runs the screen shown when the server
 * is down. Each test launches SplashActivityWithoutLogin or NoServerActivity through AppDriver,
 * and AppDriver.follow gives the activity that comes next. Stopping and starting the Backend
 * rule's stub decides whether the app finds a server and whether it must rely on what an earlier
 * launch stored.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvirix.generica.home.HomeActivity;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher, the list of several atcodes and the server-down screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * The atcode extra can be a single name or a comma-separated list. A list makes the splash
     * open the selector.
     */
    private static Intent launchWith(String atcode) {
        return new Intent().putExtra("atcode", atcode);
    }

    @Test
    public void launchOpensTheHomeOfTheAppsAtcode() {
        // With no atcode extra, the splash uses the app's own atcode "messi". It also stores the
        // backend's REST host in the "host" preferences.
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());

        Activity home = AppDriver.follow();

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("messi", home.getIntent().getStringExtra("atcodename"));
        assertEquals(Backend.HOST, home.getSharedPreferences("host", 0).getString("rest", null));
    }

    @Test
    public void anAtcodeTheBackendDoesNotKnowGetsTheMessageAndCloses() {
        // An atcode the backend does not know shows the no-events message. The splash then
        // finishes by itself.
        final Activity splash = AppDriver.launch(SplashActivityWithoutLogin.class, launchWith("nadie"));

        AppDriver.waitUntil(() -> AppDriver.visibleText(splash).contains("No hay eventos asociados a esta app"));
        AppDriver.waitUntil(splash::isFinishing);
    }

    @Test
    public void offlineTheCachedMetadataOpensTheHome() {
        // The first launch, while online, stores the metadata. After the backend stops, a second
        // launch still reaches the home from that stored data.
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        AppDriver.follow();
        backend.stop();

        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        Activity home = AppDriver.follow();

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("messi", home.getIntent().getStringExtra("atcodename"));
    }

    @Test
    public void offlineWithNothingCachedAsksToConnect() {
        // Stopping the backend before any launch leaves nothing stored, so the splash can only
        // show the "conectate" toast.
        backend.stop();

        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());

        final String conectate = RuntimeEnvironment.getApplication().getString(R.string.conectate);
        AppDriver.waitUntil(() -> conectate.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void severalAtcodesAreListedAndThePickedOneOpensItsHome() {
        Activity splash = AppDriver.launch(SplashActivityWithoutLogin.class, launchWith("messi,copa"));
        Activity selector = AppDriver.follow();
        assertEquals(AtcodeSelectorActivity.class, selector.getClass());
        final RecyclerView list = selector.findViewById(R.id.contextsList);
        AppDriver.waitUntil(() -> list.getChildCount() == 2);
        TextView second = list.getChildAt(1).findViewById(R.id.tvAtcodeName);
        assertEquals("Copa de campeones", second.getText().toString());

        // Picking a row sets a result and finishes the selector. Robolectric does not pass that
        // result back on its own, so receiveResult hands it to the splash.
        list.getChildAt(1).performClick();
        assertTrue(selector.isFinishing());
        shadowOf(splash).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Activity home = AppDriver.follow();

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("copa", home.getIntent().getStringExtra("atcodename"));
    }

    @Test
    public void anAtcodePickedAfterTheBackendWentDownAsksToConnect() {
        Activity splash = AppDriver.launch(SplashActivityWithoutLogin.class, launchWith("messi,copa"));
        Activity selector = AppDriver.follow();
        final RecyclerView list = selector.findViewById(R.id.contextsList);
        AppDriver.waitUntil(() -> list.getChildCount() == 2);
        // The backend stops after the list is loaded, so the pick itself is what fails to reach
        // the server.
        backend.stop();

        list.getChildAt(1).performClick();
        shadowOf(splash).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        final String conectate = RuntimeEnvironment.getApplication().getString(R.string.conectate);
        AppDriver.waitUntil(() -> conectate.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theServerDownScreenGoesBackToTheLauncherWhenTheBackendAnswers() throws Exception {
        backend.stop();
        Activity noServer = AppDriver.launch(NoServerActivity.class, launchWith("messi"));
        // Sleeping, then idling the main looper, runs what the screen scheduled during that second
        // while the backend was down. The screen must still be open afterwards.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(noServer.isFinishing());
        backend.start();

        // Once the backend answers again, the screen reopens the splash with the same atcode and
        // finishes itself.
        Activity splash = AppDriver.follow();

        assertEquals(SplashActivityWithoutLogin.class, splash.getClass());
        assertEquals("messi", splash.getIntent().getStringExtra("atcode"));
        assertTrue(noServer.isFinishing());
    }
}
