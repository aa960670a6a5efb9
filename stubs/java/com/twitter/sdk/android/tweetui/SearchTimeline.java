// Stand-in for Twitter Kit (not served): the tweets that match a search query, newest first,
// read from the Twitter search API (GET 1.1/search/tweets.json) at the host that the app's
// "twitter_api_host" string resource names. Answers arrive on the main thread.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTimeline implements Timeline<Tweet> {

    private static final int PAGE_SIZE = 20;
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final String query;
    /** The oldest tweet read so far; the next page asks for those before it. */
    private Long oldestId;

    private SearchTimeline(String query) {
        this.query = query;
    }

    @Override
    public void previous(final Callback<List<Tweet>> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = Twitter.getInstance().getContext();
                    String host = context.getString(context.getResources()
                            .getIdentifier("twitter_api_host", "string", context.getPackageName()));
                    String url = host + "1.1/search/tweets.json?q=" + URLEncoder.encode(query, "UTF-8")
                            + "&count=" + PAGE_SIZE + (oldestId != null ? "&max_id=" + (oldestId - 1) : "");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new TwitterException("search answered " + connection.getResponseCode());
                    }
                    JsonObject answer = GSON.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), JsonObject.class);
                    final List<Tweet> tweets = new ArrayList<>(Arrays.asList(GSON.fromJson(answer.get("statuses"), Tweet[].class)));
                    if (!tweets.isEmpty()) {
                        oldestId = tweets.get(tweets.size() - 1).id;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(new Result<>(tweets));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(new TwitterException("search failed: " + e));
                        }
                    });
                }
            }
        }).start();
    }

    public static class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(query);
        }
    }
}
