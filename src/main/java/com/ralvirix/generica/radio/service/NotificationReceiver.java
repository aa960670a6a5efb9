/*
 * Customises the base notification receiver for the radio app. It builds an auto-cancelling,
 * silent text notification with the radio icon and an expandable message, and tapping it opens
 * SplashActivity.
 */
package com.ralvirix.generica.radio.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.ralvirix.generica.R;
import com.ralvirix.generica.SplashActivity;

public class NotificationReceiver extends com.ralvirix.generica.NotificationReceiver {

    @Override
    protected NotificationCompat.Builder getNotificationBuilder(Context context, String message, String title){
        // The single-element vibrate pattern holds only the initial off delay, so no vibration
        // period follows it.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_av_radio)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(Uri.EMPTY)
                .setVibrate(new long[]{1});
    }

    @Override
    public Intent getNotificationIntent(Context context, int notificationId) {
        // The notification id becomes the intent's data URI; for example, id 7 gives data "7".
        // Intents whose data differ are distinct for PendingIntent matching, while intents that
        // differ only in extras are not.
        return new Intent(null, Uri.parse(Long.toString(notificationId)), context, SplashActivity.class );
    }
}
