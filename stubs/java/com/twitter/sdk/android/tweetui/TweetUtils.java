// Stand-in for Twitter Kit (not served): loads tweets by id through Twitter's statuses/lookup, as
// the signed-in user sees them (with their fav and retweet marks). Twitter's sign-in service is not
// rebuilt, so without an active session there is no account to read them for: the load fails on
// the main thread.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.internal.TwitterRest;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.Collections;
import java.util.List;

public final class TweetUtils {

    private TweetUtils() {
    }

    public static void loadTweets(final List<Long> tweetIds, final Callback<List<Tweet>> callback) {
        if (Twitter.getSessionManager().getActiveSession() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.failure(new TwitterException("Twitter is not available: tweets " + tweetIds));
                }
            });
            return;
        }
        TwitterRest.call("GET", "1.1/statuses/lookup.json", Collections.singletonMap("id", TextUtils.join(",", tweetIds)),
                new TypeToken<List<Tweet>>() { }.getType(), callback);
    }
}
