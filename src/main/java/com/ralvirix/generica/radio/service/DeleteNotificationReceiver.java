/*
 * Turns dismissal of the radio notification into a stop order. It broadcasts the package-scoped
 * STOP action, which the running service's order receiver handles by stopping playback and the
 * service.
 */
package com.ralvirix.generica.radio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeleteNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("RadioService","on delete notification");
        Intent mintent = new Intent();
        mintent.setAction(NotificationUtil.getNotificationAction(context,NotificationUtil.Actions.ACTION_STOP));
        context.getApplicationContext().sendOrderedBroadcast(mintent, null);
    }
}
