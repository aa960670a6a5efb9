// Stand-in for Answers (not served): a kit that Fabric.with starts; it writes the events the app
// logs to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";

    /**
     * The kit given to Fabric.with, or null when Fabric did not start one.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logLogin(LoginEvent event) {
        Log.i(TAG, "login " + event.attributes);
    }

    public void logSignUp(SignUpEvent event) {
        Log.i(TAG, "sign up " + event.attributes);
    }
}
