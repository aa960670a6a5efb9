// Stand-in for Twitter Kit (not served): starts Twitter sign-in. The sign-in service is not
// rebuilt: where the Twitter app is on the device, authorize asks it to sign in (for a result) and
// onActivityResult turns its answer into the active session; without it, authorize answers the
// caller's callback with a failure on the main thread, as the kit does when no sign-in can be made.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /** The request code of the sign-in asked of the Twitter app. */
    public static final int REQUEST_CODE = 140;
    /** The Twitter app's sign-in screen, and the extras of its answer. */
    public static final ComponentName TWITTER_APP_SIGN_IN = new ComponentName("com.twitter.android", "com.twitter.android.SingleSignOnActivity");
    public static final String EXTRA_TOKEN = "tk";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_SCREEN_NAME = "screen_name";

    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        Intent signIn = new Intent().setComponent(TWITTER_APP_SIGN_IN);
        if (activity.getPackageManager().resolveActivity(signIn, 0) != null) {
            pending = callback;
            activity.startActivityForResult(signIn, REQUEST_CODE);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("Twitter sign-in is not available"));
            }
        });
    }

    /**
     * The Twitter app's answer to authorize: a signed-in account becomes the active session and is
     * handed to the callback; a cancel or a refusal is a failure.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            TwitterSession session = new TwitterSession(data.getStringExtra(EXTRA_TOKEN),
                    data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_SCREEN_NAME));
            Twitter.getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Twitter sign-in was canceled"));
        }
    }
}
