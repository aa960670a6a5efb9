// Stand-in for the YouTube Android Player API (not served): whether the YouTube player service
// can be used on this device. The YouTube app is not rebuilt and there is no store to get it from,
// so a missing service is not an error the user can fix here.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    /** A dialog that tells the user why the player cannot start. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).setPositiveButton(android.R.string.ok, null).create();
    }
}
