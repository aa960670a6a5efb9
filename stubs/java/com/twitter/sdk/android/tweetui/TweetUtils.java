// Stand-in for Twitter Kit (not served): loads tweets by id. Twitter's API and sign-in service are
// not rebuilt, so there is no account to read the tweets for: every load fails on the main
// thread, as a call without a session does.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

public final class TweetUtils {

    private TweetUtils() {
    }

    public static void loadTweets(final List<Long> tweetIds, final Callback<List<Tweet>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("Twitter is not available: tweets " + tweetIds));
            }
        });
    }
}
