package com.ralvirix.generica.gcmclasses;

import android.content.Context;

import com.ralvirix.generica.util.FirebaseMessangingHelper;
import com.ralvirix.generica.util.Utilities;

/**
 * Push registration of an atcode, and the action of the ordered broadcast that delivers a push
 * ("<package>.PUSH_ACTION", extras atcode, title, message, trackingId, uri) to NotificationReceiver
 * and to the screen in front. Switching pushes on or off is kept per atcode under
 * "allowPushNotifications", which NotificationReceiver reads.
 */
public class GCMUtils {

    public static String NOTIFICATION_ACTION_FILTER = FirebaseMessangingHelper.NOTIFICATION_ACTION_FILTER;

    /**
     * Turns the atcode's pushes on and subscribes this device's token at the server.
     */
    public static void registerGCM(Context context, String atcode) {
        Utilities.saveBooleanToSharedPrefs(context, atcode, "allowPushNotifications", true);
        FirebaseMessangingHelper.getTokenAndRegister(context, atcode);
    }

    /**
     * Turns the atcode's pushes off and unsubscribes this device's token at the server.
     */
    public static void unregisterPushInServer(Context context, String atcode) {
        Utilities.saveBooleanToSharedPrefs(context, atcode, "allowPushNotifications", false);
        FirebaseMessangingHelper.getTokenAndUnRegister(context, atcode);
    }
}
