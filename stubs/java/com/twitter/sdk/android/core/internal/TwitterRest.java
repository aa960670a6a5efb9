// Stand-in for Twitter Kit (not served): how this stand-in's REST services reach Twitter's API,
// found at the app's "twitter_api_host" setting (the backend stand-in on this machine). Answers
// come back on the main thread: an error status as TwitterApiException with Twitter's message, no
// answer at all as TwitterException.
package com.twitter.sdk.android.core.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class TwitterRest {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    private TwitterRest() {
    }

    /**
     * Sends the non-null parameters in the query (GET) or as a form (POST) to the API path.
     */
    public static <T> void call(String method, String path, Map<String, String> params, final Type type,
                                final Callback<T> callback) {
        Twitter kit = Twitter.getInstance();
        if (kit == null) {
            throw new IllegalStateException("Twitter Kit was not started with Fabric.with");
        }
        Context context = kit.getContext();
        // The API host comes from the app's twitter_api_host string resource, while Twitter Kit
        // sends its REST calls to Twitter's own API host.
        String host = context.getString(context.getResources().getIdentifier("twitter_api_host", "string", context.getPackageName()));
        HttpUrl.Builder url = HttpUrl.parse(host + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null && method.equals("GET")) {
                url.addQueryParameter(param.getKey(), param.getValue());
            } else if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // The request carries no OAuth Authorization header, unlike Twitter Kit, which signs each
        // REST call with the app's keys and the session's token.
        Request request = new Request.Builder().url(url.build())
                .method(method, method.equals("GET") ? null : form.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(new TwitterException("Twitter could not be reached: " + e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code / 100 == 2) {
                            callback.success(new Result<T>(gson.<T>fromJson(body, type)));
                        } else {
                            callback.failure(new TwitterApiException(message(body, code)));
                        }
                    }
                });
            }
        });
    }

    /** The first of Twitter's {"errors":[{"code":..,"message":..}]}, or the status. */
    private static String message(String body, int code) {
        try {
            JsonObject error = gson.fromJson(body, JsonObject.class).getAsJsonArray("errors").get(0).getAsJsonObject();
            return error.get("message").getAsString() + " (" + error.get("code").getAsInt() + ")";
        } catch (RuntimeException e) {
            return "HTTP " + code;
        }
    }
}
