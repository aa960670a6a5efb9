/*
 * Exercises each section of the drawer app by selecting its row in MainActivity's side menu, then
 * checking what the section shows or which activity, service or intent it starts. Guest tests
 * enter through Drawer.skipIntoMain; tests that need a user call backend.signIn before
 * Drawer.signedIntoMain. Sections fill in asynchronously, so both helpers poll instead of reading
 * once. nextActivity takes the next recorded activity start from the application's shadow, and
 * inSection looks a view up inside the content frame only. Started intents are inspected rather
 * than followed, except where AppDriver.follow moves into the new activity.
 */
package com.ralvirix.generica.drawer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.MainActivity;
import com.ralvirix.generica.PhotosPagerActivity;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.UserProfileActivity;
import com.ralvirix.generica.about.AboutActivity;
import com.ralvirix.generica.radio.service.MediaPlayerSingleton;
import com.ralvirix.generica.radio.service.NotificationUtil;
import com.ralvirix.generica.radio.service.RadioService;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each section of the drawer app, opened from the side menu of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Polls until an activity start has been recorded and returns it; getNextStartedActivity
     * removes the intent it returns, so each call yields a different start.
     */
    private static Intent nextActivity() {
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait; reading it
        // again afterwards would take the following start instead.
        AppDriver.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Searches only under content_frame, so views with the same id in the drawer or the toolbar
     * are never returned; it waits until the section has inflated the view.
     */
    private static View inSection(MainActivity main, int id) {
        final View[] view = new View[1];
        AppDriver.waitUntil(() -> (view[0] = main.findViewById(R.id.content_frame).findViewById(id)) != null);
        return view[0];
    }

    @Test
    public void webSectionsLoadTheirPageGoBackInItsHistoryAndOpenTabsAndApps() {
        MainActivity main = Drawer.skipIntoMain();
        Drawer.select(main, "Web");
        final WebView web = (WebView) inSection(main, R.id.webView);
        AppDriver.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page URL is built from Backend.HOST, and each load in this section carries the
        // single header X-Seccion set to web.
        assertEquals(Backend.HOST + "pages/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("X-Seccion", "web"), shadowOf(web).getLastAdditionalHttpHeaders());
        // A link of the page opens in the section; back goes back in the page's history first.
        shadowOf(web).pushEntryToHistory(Backend.HOST + "pages/index.html");
        // Calling the WebView client directly acts like tapping a link; the client loads the link
        // in the same WebView and sends the same header again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Backend.HOST + "pages/entradas.html");
        assertEquals(Backend.HOST + "pages/entradas.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("X-Seccion", "web"), shadowOf(web).getLastAdditionalHttpHeaders());
        // A second history entry gives the view a page to go back to, so the first back press goes
        // back in the page.
        shadowOf(web).pushEntryToHistory(Backend.HOST + "pages/entradas.html");
        main.onBackPressed();
        // Exactly one goBack happened and the title is still WEB, so the first back press stayed
        // in the section.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("WEB", Drawer.title(main));
        // The second back press leaves the web section; the wait ends when the first section's
        // title returns.
        main.onBackPressed();
        AppDriver.waitUntil(() -> Drawer.title(main).equals("EN VIVO"));

        Drawer.select(main, "Reglamento");
        final WebView html = (WebView) inSection(main, R.id.webView);
        // Reglamento loads HTML as data with a base URL rather than loading a URL, so the check
        // reads the last loadDataWithBaseURL call.
        AppDriver.waitUntil(() -> shadowOf(html).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Respetá al rival"));

        Drawer.select(main, "Tienda");
        // Tienda does not load inside the section: it starts an activity whose intent carries the
        // page URL and the Custom Tabs session extra.
        Intent tab = nextActivity();
        assertEquals(Backend.HOST + "pages/tienda.html", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        Drawer.select(main, "Entradas");
        // Entradas points at an app; the message appears in the activity rather than in the
        // section, so the whole activity's text is searched.
        AppDriver.waitUntil(() -> AppDriver.visibleText(main).contains("La aplicación no está instalada: te llevamos a la tienda"));
    }

    @Test
    public void theGalleryShowsTheMediaOfItsTagsAndAnImageOpensZoomed() {
        MainActivity main = Drawer.skipIntoMain();
        Drawer.select(main, "Galeria");
        Drawer.waitForText(main, "Festejo en el Obelisco");
        // Only media carrying the gallery's tags are shown, so this title must be absent.
        assertFalse(AppDriver.visibleText(main).contains("Conferencia de prensa"));
        RecyclerView grid = (RecyclerView) inSection(main, R.id.media_recycler);
        // Taps the first cell's picture; the zoom activity gets the image list as the images
        // extra, here a single medium-size URL.
        grid.getChildAt(0).findViewById(R.id.picture).performClick();
        Intent zoom = nextActivity();
        assertEquals(PhotosPagerActivity.class.getName(), zoom.getComponent().getClassName());
        ArrayList<String> images = zoom.getStringArrayListExtra("images");
        assertEquals("[" + Backend.HOST + "media/hist_image.medium.png]", images.toString());
    }

    @Test
    public void theMapCardShowsThePlaceAndItsButtonNavigatesThere() {
        MainActivity main = Drawer.skipIntoMain();
        Drawer.select(main, "Mapa");
        Drawer.waitForText(main, "Estadio Monumental");
        Drawer.waitForText(main, "Av. Figueroa Alcorta 7597");
        inSection(main, R.id.btnGoToEvent).performClick();
        Intent navigation = nextActivity();
        // The button builds a navigation URI from the place's latitude and longitude with mode d,
        // and pins the intent to the maps app's package.
        assertEquals("google.navigation:q=-34.5453,-58.4497&mode=d", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
    }

    @Test
    public void theMatchSectionShowsItsMatchInPlaceOfTheSpinner() {
        MainActivity main = Drawer.skipIntoMain();
        Drawer.select(main, "Partido");
        // The expected text is the shown texts in order, one per line: both teams, the score with
        // its dash, then the match state.
        Drawer.waitForText(main, "ARG\nFCB\n1\n-\n0\nEntretiempo\n");
        // Once the match is in place, the loading spinner must not be shown.
        assertFalse(inSection(main, R.id.loading).isShown());
    }

    @Test
    public void theProfileShowsTheUserTeamsRankAndPointsAndLogoutReturnsToTheLauncher() {
        backend.signIn("u-martina");
        MainActivity main = Drawer.signedIntoMain();
        Drawer.select(main, "Perfil");
        Drawer.waitForText(main, "Martina Gómez");
        Drawer.waitForText(main, "Argentina | Barcelona");
        Drawer.waitForText(main, "1250");
        String shown = AppDriver.visibleText(main.findViewById(R.id.content_frame));
        // The assertion's message is the section's text, so a failure shows what was rendered; the
        // 2 must stand alone on its own line.
        assertTrue(shown, shown.contains("martina@gomez.example") && shown.contains("\n2\n"));
        assertTrue(inSection(main, R.id.btnLogout).isShown());

        // The btn_logout button is in the drawer, not the section's btnLogout, so the menu is
        // opened first.
        Drawer.open(main);
        main.findViewById(R.id.btn_logout).performClick();
        // Logging out starts the splash without login and finishes MainActivity.
        assertEquals(SplashActivityWithoutLogin.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRankingListsTheUsersAndTheOwnRowOpensTheProfile() {
        backend.signIn("u-martina");
        MainActivity main = Drawer.signedIntoMain();
        Drawer.select(main, "Ranking");
        Drawer.waitForText(main, "Diego Fernández");
        Drawer.waitForText(main, "Lucía Pereyra");
        // Taps the first avatar in the list; it opens UserProfileActivity, which the assertions
        // expect to show rank # 2 and the user's points.
        inSection(main, R.id.ivAvatar).performClick();
        Activity profile = AppDriver.follow();
        assertTrue(profile instanceof UserProfileActivity);
        AppDriver.waitUntil(() -> AppDriver.visibleText(profile).contains("# 2"));
        assertTrue(AppDriver.visibleText(profile).contains("1250"));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyAnswerIsNotSent() {
        MainActivity main = Drawer.skipIntoMain();
        Drawer.select(main, "Opinión");
        Drawer.waitForText(main, "¿Qué te pareció el partido?");
        View send = inSection(main, R.id.btnSendFeeback);
        // This first tap comes while the answer is still empty and must send nothing; the single
        // stored entry below proves it.
        send.performClick();
        ((EditText) inSection(main, R.id.txtFeedback)).setText("Un partidazo");
        send.performClick();
        AppDriver.waitUntil(() -> inSection(main, R.id.feedback_sent_success).isShown());
        // Feedback is kept per atcode in the backend, and exactly one entry means the empty tap
        // was dropped.
        assertEquals(1, backend.sections.feedback.get("messi").size());
        assertEquals("Un partidazo", backend.sections.feedback.get("messi").get(0).get("msg").getAsString());
        assertEquals("¿Qué te pareció el partido?", backend.sections.feedback.get("messi").get(0).get("question").getAsString());
    }

    @Test
    public void theCredentialsCardShowsTheUserAndAQrCodeOfTheirPhone() throws Exception {
        backend.signIn("u-martina");
        // The phone the user gave when registering, kept on the device.
        com.ralvirix.core.Utilities.saveStringToSharedPrefs(RuntimeEnvironment.getApplication(), "messi", "celphone", "+5491155550000");
        // The phone saved in shared preferences just above is what the QR must encode.
        MainActivity main = Drawer.signedIntoMain();
        Drawer.select(main, "Credencial");
        Drawer.waitForText(main, "martina@gomez.example");
        // Reads the QR bitmap back out of the ImageView so that ZXing can decode it.
        Bitmap qr = ((BitmapDrawable) ((ImageView) inSection(main, R.id.ivQR)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the pixels row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        com.google.zxing.BinaryBitmap read = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The decoded text must be the saved phone, not the email shown beside the code.
        assertEquals("+5491155550000", new com.google.zxing.qrcode.QRCodeReader().decode(read).getText());
    }

    @Test
    public void aboutShowsTheAtcodeText() {
        MainActivity main = Drawer.skipIntoMain();
        Drawer.select(main, "Acerca de");
        Activity about = AppDriver.follow();
        assertTrue(about instanceof AboutActivity);
        AppDriver.waitUntil(() -> AppDriver.visibleText(about).contains("La app oficial para seguir cada partido en vivo."));
        assertTrue(AppDriver.visibleText(about).contains("Messi en vivo"));
    }

    @Test
    public void theRadioPlaysAndPausesThroughItsServiceAndNotification() throws Exception {
        // The radio's stream URL on the backend; the service must be started with exactly this
        // URL.
        String stream = Backend.HOST + "media/radio.wav";
        // The device's player knows the stand-in's audio file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(500, 10));
        MainActivity main = Drawer.skipIntoMain();
        Drawer.select(main, "Radio");
        AppDriver.waitUntil(() -> Drawer.title(main).equals("RADIO EN PAUSA"));
        // Play does not start the player itself: it starts RadioService, whose intent is taken
        // right after.
        inSection(main, R.id.ivPlay).performClick();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(stream, start.getStringExtra(RadioService.URL_RADIO));
        // Robolectric does not run a started service on its own, so the service is built from the
        // captured intent and given its first start command with startId 1.
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitUntil(() -> shadowOf(notifications).getNotification(1234) != null);
        // The player comes from MediaPlayerSingleton, the same instance the service plays through.
        final MediaPlayer player = MediaPlayerSingleton.getInstance().getMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals("EN EL AIRE", Drawer.title(main));

        // The notification's pause, then its play.
        Notification notification = shadowOf(notifications).getNotification(1234);
        // Action 0 pauses and action 1 plays; sending their PendingIntents goes the same way as a
        // tap, and the toolbar title follows the player.
        notification.actions[0].actionIntent.send();
        AppDriver.waitUntil(() -> !player.isPlaying() && Drawer.title(main).equals("RADIO EN PAUSA"));
        notification.actions[1].actionIntent.send();
        AppDriver.waitUntil(() -> player.isPlaying() && Drawer.title(main).equals("EN EL AIRE"));

        // Played again, the new stream asks for its notification once.
        String show = NotificationUtil.getNotificationAction(main, NotificationUtil.Actions.SHOW_NOTIFICATION);
        // Counts the show-notification broadcasts sent so far, so the later count measures only
        // what the next start adds.
        long asked = shadowOf(main.getApplication()).getBroadcastIntents().stream().filter(i -> show.equals(i.getAction())).count();
        // A second start command with a new startId plays the stream again; exactly one more show
        // broadcast must follow.
        service.startCommand(0, 2);
        AppDriver.waitUntil(() -> MediaPlayerSingleton.getInstance().getMediaPlayer().isPlaying());
        assertEquals(asked + 1, shadowOf(main.getApplication()).getBroadcastIntents().stream().filter(i -> show.equals(i.getAction())).count());
    }
}
