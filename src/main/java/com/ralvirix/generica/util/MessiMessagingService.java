/*
 * Firebase messaging service that turns each received message into a system notification which
 * opens SplashActivityWithoutLogin. On Android O and later it first creates a high-importance
 * channel, because a notification there needs one. The title and body come from the message's
 * notification payload, and each defaults to empty text when missing. onNewToken only calls the
 * parent, so this class does no token handling.
 */
package com.ralvirix.generica.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvirix.generica.R;
import com.ralvirix.generica.SplashActivityWithoutLogin;

/**
 * Firebase service
 */

public class MessiMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MESSAGING_SERVICE";
    private static final String CHANNEL_ID = "Channe_0l";
    private static final String CHANNEL_NAME = "Default_Channel";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Stay empty for data-only messages, which carry no notification payload.
        String title = "";
        String body = "";

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel again under the same id does not create a second one, so doing
            // this on every message is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(getApplicationContext(), SplashActivityWithoutLogin.class);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (message.getNotification() != null) {
            if (message.getNotification().getTitle() != null) {
                title = message.getNotification().getTitle();
            }

            if (message.getNotification().getBody() != null) {
                body = message.getNotification().getBody();
            }
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle(title).
                setContentText(body).setSmallIcon(R.drawable.messi_logo).setAutoCancel(true).setContentIntent(pendingIntent).build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        // A fixed id of 0 makes every new message replace the previous notification, so only the
        // latest is shown.
        manager.notify(0, notification);

    }
}
