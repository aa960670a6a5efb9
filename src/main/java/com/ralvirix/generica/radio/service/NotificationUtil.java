/*
 * Builds each broadcast action name by prefixing the app's package name. For example, ACTION_STOP
 * in package p becomes "p.STOP", so senders and receivers agree on the string.
 */
package com.ralvirix.generica.radio.service;

import android.content.Context;

public class NotificationUtil {

    public static String getNotificationAction(Context context, Actions action){
        switch(action){
            case ACTION_PAUSE:
                return context.getPackageName()+".PAUSE";
            case SHOW_NOTIFICATION:
                return context.getPackageName()+".SHOW_NOTIFICATION";
            case ACTION_PLAY:
                return context.getPackageName()+".PLAY";
            case ACTION_STOP:
                return context.getPackageName()+".STOP";
        }

        // Reached only for an enum value that has no case above; each of the four current values
        // returns earlier.
        return "";
    }

    public enum Actions { SHOW_NOTIFICATION, ACTION_PLAY, ACTION_STOP, ACTION_PAUSE };
}
