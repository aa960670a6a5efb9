// Stand-in for Twitter Kit (not served): the tweets that match a search query, newest first, a
// page at a time, read from Twitter's search API (1.1/search/tweets.json) at the app's Twitter API
// host.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.internal.TwitterRest;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTimeline implements Timeline<Tweet> {

    private static final int PAGE_SIZE = 20;

    private final String query;
    /** The oldest tweet read so far; the next page asks for those before it. */
    private Long oldestId;

    private SearchTimeline(String query) {
        this.query = query;
    }

    /** What the search answers. */
    static class Search {
        List<Tweet> statuses;
    }

    @Override
    public void previous(final Callback<List<Tweet>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("q", query);
        params.put("count", String.valueOf(PAGE_SIZE));
        params.put("max_id", oldestId != null ? String.valueOf(oldestId - 1) : null);
        TwitterRest.call("GET", "1.1/search/tweets.json", params, Search.class, new Callback<Search>() {
            @Override
            public void success(Result<Search> result) {
                List<Tweet> tweets = result.data.statuses;
                if (!tweets.isEmpty()) {
                    oldestId = tweets.get(tweets.size() - 1).id;
                }
                callback.success(new Result<>(tweets));
            }

            @Override
            public void failure(TwitterException exception) {
                callback.failure(exception);
            }
        });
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
