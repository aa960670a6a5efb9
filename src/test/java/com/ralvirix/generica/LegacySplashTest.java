/*
 * Drives the legacy SplashActivity against the Backend rule in one pass. It waits until the login
 * layout is configured and checks the login buttons, then submits two emails in turn with the
 * subscribe button. The first email must raise a refusal toast and start nothing. The second must
 * finish the splash and start MainActivity with the atcode name. The backend must also have
 * recorded the POST to the messi authorized endpoint.
 */
package com.ralvirix.generica;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy gate: a guest sees the logins the atcode requires, and the email whitelist
 * refuses an address it does not hold and lets one it holds into the drawer app.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySplashTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aGuestSeesTheRequiredLoginsAndOnlyAWhitelistedEmailEnters() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class, new Intent());
        View linkedIn = splash.findViewById(R.id.linkedin_login);
        // The wait also requires LinkedIn to be GONE, so the loop below only runs once the button
        // visibilities match what this atcode asks for.
        AppDriver.waitUntil(() -> splash.findViewById(R.id.layoutLogin).isShown() && linkedIn.getVisibility() == View.GONE);
        for (int button : new int[]{R.id.facebook_login, R.id.google_login, R.id.login_button, R.id.saltear_login}) {
            assertEquals(View.VISIBLE, splash.findViewById(button).getVisibility());
        }

        EditText email = splash.findViewById(R.id.editMail);
        email.setText("nadie@otro.example");
        splash.findViewById(R.id.btn_subscribe).performClick();
        AppDriver.waitUntil(() -> "Lo sentimos, tu correo no está habilitado".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the started-activity queue untouched. Null here means the refused address
        // started nothing, and the intent from the accepted address is still the next one read
        // later.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        email.setText("socia@club.example");
        splash.findViewById(R.id.btn_subscribe).performClick();
        // The splash finishing is the sign that the whitelist accepted the address. The
        // MainActivity intent is then taken from the application's queue.
        AppDriver.waitUntil(splash::isFinishing);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("messi", main.getStringExtra("atcodename"));
        assertTrue(backend.requests.contains("POST /atcodes/messi/authorized"));
    }
}
