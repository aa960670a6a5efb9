package com.ralvirix.interactivo_v2.callbacks;

import android.view.View;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionModel;

/**
 * Taps on a tweet-action card: its hashtag button and its image.
 */
public interface TweetActionCallback {
    void onHashTagClick(View view, HistoryItem<TweetActionModel> historyItem);

    void onTweetImageClick(View view, String urlImage, HistoryItem<TweetActionModel> historyItem);
}
