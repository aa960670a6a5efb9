// Stand-in for Twitter Kit (not served): how the stand-in services call Twitter's REST API. The
// API host is the app's "twitter_api_host" setting (a string resource), which points at the
// backend stand-in. Each call carries the session's user token, runs off the main thread and
// answers its callback on the main thread; without a session it fails at once.
package com.twitter.sdk.android.core.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class TwitterRest {

    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private TwitterRest() {
    }

    static <T> void post(final TwitterSession session, final String path, final RequestBody body,
                         final Class<T> type, final Callback<T> callback) {
        if (session == null) {
            fail(callback, new TwitterException("Must have an active Twitter session"));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = Twitter.getInstance().getContext();
                String host = context.getString(context.getResources().getIdentifier("twitter_api_host", "string", context.getPackageName()));
                Request request = new Request.Builder()
                        .url(host + path)
                        .header("Authorization", "OAuth oauth_token=\"" + session.getAuthToken().token + "\"")
                        .post(body)
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    String json = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(callback, new TwitterException("HTTP " + response.code() + " " + json));
                        return;
                    }
                    final T data = new Gson().fromJson(json, type);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(new Result<>(data));
                        }
                    });
                } catch (IOException e) {
                    fail(callback, new TwitterException(e.toString()));
                }
            }
        });
    }

    private static void fail(final Callback<?> callback, final TwitterException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.failure(e);
            }
        });
    }
}
