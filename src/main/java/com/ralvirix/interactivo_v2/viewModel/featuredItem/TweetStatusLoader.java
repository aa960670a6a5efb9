package com.ralvirix.interactivo_v2.viewModel.featuredItem;

/**
 * Asks whether the signed-in user has favorited and retweeted a tweet.
 */
public interface TweetStatusLoader {
    void load(String idStr, LoadCallback callback);

    interface LoadCallback {
        void onLoad(boolean isFavorited, boolean isRetweeted);
    }
}
