/*
 * Checks push handling, using the Backend rule's push subscriptions as the record of which device
 * tokens are subscribed. openApp runs the launcher until the Firebase token appears among the
 * messi subscriptions. deliverPush sends the app's ordered broadcast and drains the main looper,
 * and notifications reads what the NotificationManager shadow holds. The first test leaves the app
 * before the push so a notification is posted, then relaunches from that notification's saved
 * intent. The second test checks that nothing is posted while MainActivity is in front, nor after
 * the profile switch unsubscribes the token.
 */
package com.ralvirix.generica;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvirix.generica.drawer.Drawer;
import com.ralvirix.generica.gcmclasses.GCMUtils;
import com.ralvirix.generica.home.HomeActivity;
import com.ralvirix.generica.util.MessiMessagingService;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes: the app subscribes its token at its start; a push shows its notification, whose
 * tap opens the launcher and then the home on the push's section; pushes arriving while the drawer
 * app is in front, or switched off in its profile, stay quiet.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void leaveTheApp() {
        AppDriver.leaveApp();
    }

    private static String token() {
        // The token is read each time it is needed, so comparisons use whatever the Firebase
        // instance currently reports.
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    private Set<String> subscribed(String atcode) {
        // The map goes from atcode to user to a set of tokens. A missing atcode entry counts as no
        // tokens, so waits on isEmpty succeed even before any subscription exists.
        Map<String, Set<String>> users = backend.push.subscriptions.get(atcode);
        Set<String> tokens = new HashSet<>();
        for (Set<String> user : users == null ? Collections.<Set<String>>emptyList() : users.values()) {
            tokens.addAll(user);
        }
        return tokens;
    }

    private void openApp() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        AppDriver.follow();
        // Waiting here ensures the start-up subscription has reached the backend before a test
        // leaves the app or sends a push.
        AppDriver.waitUntil(() -> subscribed("messi").contains(token()));
    }

    /** The push as the push service hands it to the app: the app's ordered broadcast. */
    private void deliverPush() {
        Intent push = new Intent(app.getPackageName() + "." + GCMUtils.NOTIFICATION_ACTION_FILTER)
                .setPackage(app.getPackageName())
                .putExtra("atcode", "messi")
                .putExtra("title", "¡Gol!")
                .putExtra("message", "Messi abre el marcador")
                .putExtra("trackingId", "push-9")
                .putExtra("uri", "iamat://messi/ranking");
        // The broadcast is ordered and needs no permission. Idling the main looper runs the
        // receiver before the caller inspects notifications.
        app.sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aPushShowsItsNotificationWhoseTapOpensTheHomeOnItsSection() {
        openApp();
        // Leaving the app first matters, because the second test shows that pushes stay quiet
        // while the app is in front.
        AppDriver.leaveApp();

        deliverPush();
        Notification notification = notifications().getNotification(NotificationReceiver.NOTIFICATION_ID);
        assertEquals("¡Gol!", shadowOf(notification).getContentTitle().toString());
        assertEquals("Messi abre el marcador", shadowOf(notification).getContentText().toString());

        // Launching the notification's saved intent on the launcher acts as a tap. Following it
        // should land on HomeActivity showing the Ranking section named by the push's uri.
        AppDriver.launch(SplashActivityWithoutLogin.class, shadowOf(notification.contentIntent).getSavedIntent());
        HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        assertEquals("Ranking", home.getTitle().toString());
        // The push's trackingId push-9 must reach the backend's socket orders for messi once the
        // section opens.
        AppDriver.waitUntil(() -> backend.socket().orders("messi").toString().contains("push-9"));

        // A Firebase message: its notification opens the launcher.
        MessiMessagingService service = Robolectric.buildService(MessiMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Final", "Terminó el partido")));
        // The messaging service's notification is looked up under ID 0, not under
        // NotificationReceiver.NOTIFICATION_ID.
        Notification message = notifications().getNotification(0);
        assertEquals("Terminó el partido", shadowOf(message).getContentText().toString());
        assertEquals(SplashActivityWithoutLogin.class.getName(),
                shadowOf(message.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void inFrontOfTheDrawerAppOrSwitchedOffPushesStayQuiet() {
        MainActivity main = Drawer.skipIntoMain();
        AppDriver.waitUntil(() -> subscribed("messi").contains(token()));
        deliverPush();
        // MainActivity is in front here, so the receiver must post nothing even though the token
        // is subscribed.
        assertEquals(0, notifications().size());

        // The profile's push switch turned off: the token is unsubscribed, and pushes stay quiet
        // with the app left and in the home app opened again.
        Drawer.select(main, "Perfil");
        // The switch may not be inflated yet right after the section is selected, so null is
        // checked first. The wait then lasts until the switch reads as on, so the click turns it
        // off.
        AppDriver.waitUntil(() -> main.findViewById(R.id.enable_notifications_switch) != null
                && ((CompoundButton) main.findViewById(R.id.enable_notifications_switch)).isChecked());
        main.findViewById(R.id.enable_notifications_switch).performClick();
        AppDriver.waitUntil(() -> subscribed("messi").isEmpty());
        AppDriver.leaveApp();
        deliverPush();
        assertEquals(0, notifications().size());
        // Reopening the app must not subscribe the token again. Waiting for the pager adapter
        // gives start-up its chance to do so before the empty check.
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        final ViewPager pager = AppDriver.follow().findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        assertTrue(subscribed("messi").isEmpty());
    }
}
