package com.ralvirix.generica;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvirix.generica.gcmclasses.GCMUtils;
import com.ralvirix.generica.home.HomeActivity;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * Pushes of the broadcast path (J41): the app subscribes its token at its start, a push shows its
 * notification, and its tap opens the launcher and then the home on the push's section.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private String token() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    private Set<String> subscribed(String atcode) {
        Map<String, Set<String>> users = backend.push.subscriptions.get(atcode);
        Set<String> tokens = new HashSet<>();
        for (Set<String> user : users == null ? Collections.<Set<String>>emptyList() : users.values()) {
            tokens.addAll(user);
        }
        return tokens;
    }

    private HomeActivity openApp() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        return (HomeActivity) AppDriver.follow();
    }

    @After
    public void leaveTheApp() {
        AppDriver.leaveApp();
    }

    /** The push as the push service hands it to the app: the ordered broadcast of the app. */
    private void deliverPush() {
        Intent push = new Intent(app.getPackageName() + "." + GCMUtils.NOTIFICATION_ACTION_FILTER)
                .setPackage(app.getPackageName())
                .putExtra("atcode", "messi")
                .putExtra("title", "¡Gol!")
                .putExtra("message", "Messi abre el marcador")
                .putExtra("trackingId", "push-9")
                .putExtra("uri", "iamat://messi/ranking");
        app.sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aPushShowsItsNotificationWhoseTapOpensTheHomeOnItsSection() {
        openApp();
        AppDriver.waitUntil(() -> subscribed("messi").contains(token()));

        deliverPush();

        Notification notification = notifications().getNotification(NotificationReceiver.NOTIFICATION_ID);
        assertEquals("¡Gol!", shadowOf(notification).getContentTitle().toString());
        assertEquals("Messi abre el marcador", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        AppDriver.launch(SplashActivityWithoutLogin.class, tap);
        HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Ranking", home.getTitle().toString());
        assertEquals("push-9", home.getIntent().getStringExtra("trackingId"));
    }

    @Test
    public void switchedOffTheTokenIsUnsubscribedAndPushesStayQuietUntilSwitchedOn() {
        openApp();
        AppDriver.waitUntil(() -> subscribed("messi").contains(token()));

        // The profile's push switch turned off.
        GCMUtils.unregisterPushInServer(app, "messi");
        AppDriver.waitUntil(() -> subscribed("messi").isEmpty());
        deliverPush();
        assertEquals(0, notifications().size());

        // Opening the app again keeps them off.
        final ViewPager pager = openApp().findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        assertTrue(subscribed("messi").isEmpty());

        GCMUtils.registerGCM(app, "messi");
        AppDriver.waitUntil(() -> subscribed("messi").contains(token()));
        deliverPush();
        assertEquals(1, notifications().size());
    }
}
