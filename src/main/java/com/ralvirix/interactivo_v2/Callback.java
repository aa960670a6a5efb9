/*
 * Collects the taps a timeline card can report to its host: user info, report, share, likes and
 * dislikes, comments, media playback and links. Methods that take a View get the tapped view; most
 * also get the card's HistoryItem, typed by its data where the action belongs to one card kind.
 */
package com.ralvirix.interactivo_v2;

import android.view.View;

import com.ralvirix.core.models.UserData;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.image.ImageModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramModel;
import com.ralvirix.interactivo_v2.viewModel.post.PostModel;
import com.ralvirix.interactivo_v2.viewModel.post2.Post2Model;
import com.ralvirix.interactivo_v2.viewModel.video.VideoModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeModel;

/**
 * What the host of a timeline does when a card is tapped. The adapter forwards each card's taps
 * here.
 */
public interface Callback {
    void onInfoUserClick(View view, UserData userData);

    /**
     * Receives only the id as a String, not the item.
     */
    void onDenunciaClick(View view, String id);

    /**
     * The raw HistoryItem type lets any kind of card be shared; event is passed apart from the
     * item.
     */
    void onShareClick(View view, HistoryItem historyItem, String event);

    void onImageClick(View view, HistoryItem<ImageModel> historyItem);

    /**
     * The YouTube id comes as its own argument next to the item.
     */
    void onYoutubeClick(View view, HistoryItem<YoutubeModel> historyItem, String idYoutube);

    /**
     * Play and pause each receive the stream URL, so the host can tell which audio a tap refers
     * to.
     */
    void onAudioPlayClick(View view, String url);

    void onAudioPauseClick(View view, String url);

    /**
     * Like, dislike and undo are three separate calls rather than a toggle, and take a raw
     * HistoryItem so every card kind can use them.
     */
    void onLikClick(View view, HistoryItem historyItem);

    void onDislikeClick(View view, HistoryItem historyItem);

    void onUndoLikeClick(View view, HistoryItem historyItem);

    void onVideoClick(View view, HistoryItem<VideoModel> historyItem);

    /**
     * Link taps receive only a URL string, with no View or item.
     */
    void onCallToActionDeeplink(String url);

    void onInstagramClickVideo(String videoUrl);

    void onInstagramImageClick(View view, HistoryItem<InstagramModel> historyItem);

    void onInstagramCommentClick(HistoryItem<InstagramModel> historyItem);

    void onInstagramLikeClick(HistoryItem<InstagramModel> historyItem);

    void onPostClick(View view, HistoryItem<PostModel> historyItem);

    void onPost2Click(View view, HistoryItem<Post2Model> historyItem);

    void onCommentClick(View view, String id, HistoryItem historyItem);

    void onClickLinkHtml(String url);
}
