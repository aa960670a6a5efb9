package com.ralvirix.generica.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.home.HomeActivity;
import com.ralvirix.stub.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Firebase push (J41): its notification, and a tap that opens the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MessiMessagingServiceTest {

    @Rule
    public Backend backend = new Backend();

    @After
    public void leaveTheApp() {
        AppDriver.leaveApp();
    }

    @Test
    public void aMessageShowsItsNotificationWhoseTapOpensTheApp() {
        MessiMessagingService service = Robolectric.buildService(MessiMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("¡Gol!", "Messi abre el marcador")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("¡Gol!", shadowOf(notification).getContentTitle().toString());
        assertEquals("Messi abre el marcador", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivityWithoutLogin.class.getName(), tap.getComponent().getClassName());
        AppDriver.launch(SplashActivityWithoutLogin.class, tap);
        assertEquals(HomeActivity.class, AppDriver.follow().getClass());
    }
}
