/*
 * Receives the actions a featured tweet card offers: reply, retweet, favourite, and taps on its
 * image or its video. Each gets the card's HistoryItem.
 */
package com.ralvirix.interactivo_v2.callbacks;

import android.view.View;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemModel;

/**
 * Actions on a featured tweet card; the host does them through Twitter.
 */
public interface FeaturedItemCallback {
    /**
     * The tweet id comes as a Long; inputText is the reply typed on the card.
     */
    void replyRequested(Long idStr, String inputText, HistoryItem<FeaturedItemModel> item);

    void retweetRequested(Long idStr, HistoryItem<FeaturedItemModel> item);

    void favRequested(Long idStr, HistoryItem<FeaturedItemModel> item);

    void imageOnClick(View view, String url, HistoryItem<FeaturedItemModel> item);

    /**
     * video is the tapped media's video_info.
     */
    void videoOnClick(View view, FeaturedItemModel.TweetVideo video, HistoryItem<FeaturedItemModel> item);
}
