/*
 * Posts or replaces the ongoing radio notification under the fixed id NOTIFICATION_RADIO on every
 * broadcast it receives. The notification has an indeterminate progress bar and pause, play and
 * stop buttons. Each button fires a package-scoped action broadcast named by NotificationUtil,
 * which RadioService's order receiver handles. Swiping the notification away triggers
 * DeleteNotificationReceiver, which in turn sends STOP.
 */
package com.ralvirix.generica.radio.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ralvirix.generica.R;

public class RadioNotificationReceiver extends BroadcastReceiver {
    /**
     * RadioService cancels the notification by this same id on stop; posting again under it
     * updates the existing notification instead of adding another.
     */
    public final static int NOTIFICATION_RADIO = 1234;
    NotificationManager mNotificationManager;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.d("RadioService","on receive notification manager");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = getNotificationBuilder(context, context.getString(R.string.radio_message),
                        context.getString(R.string.app_name));

        // All three PendingIntents use request code 0 but carry different actions, so they stay
        // distinct and do not overwrite each other.
        PendingIntent pPause = PendingIntent.getBroadcast(context,0,
                new Intent(NotificationUtil.getNotificationAction(context,NotificationUtil.Actions.ACTION_PAUSE)),0);

        PendingIntent pPlay = PendingIntent.getBroadcast(context,0,
                new Intent(NotificationUtil.getNotificationAction(context, NotificationUtil.Actions.ACTION_PLAY)),0);

        PendingIntent pStop = PendingIntent.getBroadcast(context,0,
                new Intent(NotificationUtil.getNotificationAction(context, NotificationUtil.Actions.ACTION_STOP)),0);

        // The labels are empty, so only the icons identify the pause, play and stop buttons.
        builder.addAction(R.drawable.ic_av_pause, "", pPause)
                .addAction(R.drawable.ic_av_play,"",pPlay)
                .addAction(R.drawable.ic_navigation_close,"",pStop);

        // Fired when the user dismisses the notification.
        PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, DeleteNotificationReceiver.class), 0);

        builder.setDeleteIntent(pDeleteIntent);

        mNotificationManager.notify(NOTIFICATION_RADIO, builder.build());
    }

    /**
     * setAutoCancel(false) keeps the notification after a tap, and setProgress(0,0,true) shows an
     * indeterminate bar.
     */
    protected NotificationCompat.Builder getNotificationBuilder(Context context, String message, String title){
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_av_radio)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(false)
                .setSound(Uri.EMPTY)
                .setProgress(0,0,true);
    }
}
