/*
 * Maps the active network to one of three int codes, and each code to a text. Any connected
 * network whose type is not wifi counts as mobile.
 */
package com.ralvirix.generica.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection: by wifi, by mobile data, or none.
 */
public class NetworkUtil {

    /**
     * Public and non-final: callers compare against these fields, so reassigning one changes what
     * getConnectivityStatus returns.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network and an active network that is not connected all end
        // in TYPE_NOT_CONNECTED.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    public static String getConnectivityStatusString(Context context) {
        int conn = getConnectivityStatus(context);
        if (conn == TYPE_WIFI) {
            return "Wifi enabled";
        } else if (conn == TYPE_MOBILE) {
            return "Mobile data enabled";
        }
        return "Not connected to Internet";
    }
}
