/*
 * Presents an Instagram post from a history item as bindable strings and visibility flags, and
 * routes taps on comments, likes and the post body to a DataListener. The constructor creates
 * every observable with an empty or zero default, then setData copies values from the
 * InstagramModel. setModel calls setData again on the same observables, so a reused view model
 * updates views that are already bound. Dates become readable text through Utilities.prettyDate,
 * and counts become short K or M strings.
 */
package com.ralvirix.interactivo_v2.viewModel.instagram;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.Log;
import android.view.View;

import com.ralvirix.interactivo_v2.Utilities;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class InstagramViewModel extends BaseHistoryViewModel {

    public ObservableField<String> createdTime;
    public ObservableField<String> caption;
    public ObservableField<String> userAvatar;
    public ObservableField<String> userName;
    public ObservableField<String> imageUrl;
    public ObservableField<String> cantLikes;
    public ObservableField<String> cantComments;
    public ObservableField<String> embed;
    public ObservableInt showIconPlay;
    public ObservableInt showText;
    public ObservableInt showUserAvatar;

    HistoryItem<InstagramModel> historyItem;
    protected DataListener dataListener;

    /**
     * initializeObservables must run before setData, which calls set on each observable.
     */
    public InstagramViewModel(HistoryItem<InstagramModel> model, Context context, String atcode) {
        super.setBaseModel(model, model.user, context, atcode);
        historyItem = model;
        this.context = context;
        initializeObservables();
        setData();
    }

    /**
     * Skips initializeObservables, so it depends on the constructor having created the fields.
     * Bindings to those fields stay valid from one item to the next.
     */
    public void setModel(HistoryItem<InstagramModel> model, Context context, String atcode) {
        super.setBaseModel(model, model.user, context, atcode);
        historyItem = model;
        this.context = context;
        setData();
    }

    /**
     * The listener is stored here and in the base class, so base events and the Instagram
     * callbacks go to one object.
     */
    public void setDataListener(DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    private void initializeObservables() {
        userAvatar = new ObservableField<>("");
        userName = new ObservableField<>("");
        createdTime = new ObservableField<>("");
        caption = new ObservableField<>("");
        imageUrl = new ObservableField<>("");
        cantLikes = new ObservableField<>("0");
        cantComments = new ObservableField<>("0");
        embed = new ObservableField<>("");

        showIconPlay = new ObservableInt(View.GONE);
        showText = new ObservableInt(View.GONE);
        showUserAvatar = new ObservableInt(View.GONE);
    }

    /**
     * Every field is overwritten on each call; createdTime becomes "" when created_time is null.
     */
    public void setData() {

        InstagramModel data = historyItem.data;

        userAvatar.set(data.getUserAvatar());
        // The avatar view is hidden whenever getUserAvatar gives an empty string, which includes a
        // missing user.
        showUserAvatar.set(data.getUserAvatar().isEmpty() ? View.GONE : View.VISIBLE);

        userName.set(data.getUserName());

        // Reset to GONE first, so a reused view model that last showed a video hides the play icon
        // for an image item.
        showIconPlay.set(View.GONE);
        if (data.isVideo()) {
            showIconPlay.set(View.VISIBLE);
        }

        // embed is copied as is and may be null.
        embed.set(data.embed);

        caption.set(data.getCaption());
        showText.set(data.getCaption().isEmpty() ? View.GONE : View.VISIBLE);

        imageUrl.set(data.getImageUrl());
        Log.d("InstagramImage", "LoadData: " + imageUrl.get());

        if (data.created_time != null) {
            createdTime.set(formatCreatedTime(data.created_time));
        } else {
            createdTime.set("");
        }

        cantComments.set(formatCounts(data.getCantComments()));
        cantLikes.set(formatCounts(data.getCantLikes()));
    }


    public void onCommentClick(View view) {
        if (dataListener != null) {
            dataListener.onInstagramCommentClick(historyItem);
        }
    }

    public void onLikeClick(View view) {
        if (dataListener != null) {
            dataListener.onInstagramLikeClick(historyItem);
        }
    }

    /**
     * Image posts send the view and the item to onInstagramImageClick. Video posts send only the
     * chosen video URL, which is an empty string when no video resolution exists.
     */
    public void onContainerClick(View view) {

        if (dataListener != null) {

            if (!historyItem.data.isVideo()) {
                Log.d("InstagramImage", historyItem.data.getUserName() + " : " + historyItem.data.getImageUrl());
                dataListener.onInstagramImageClick(view, historyItem);
            } else {
                dataListener.onInstagramClickVideo(historyItem.data.getVideoUrl());
            }
        }
    }

    //Instagram time comes in seconds; appending "000" turns it into millis
    private String formatCreatedTime(String time) {
        // For "1500000000" this parses 1500000000000 ms. An empty string yields "" without
        // parsing, and any non-digit text makes Long.parseLong throw NumberFormatException.
        return !time.isEmpty() ?
                Utilities.prettyDate(Long.parseLong(time + "000"))
                : "";
    }

    private String formatCounts(long count) {

        String result = String.valueOf(count);

        // The M threshold is 999950 rather than 1000000 because %.1f of count/1000 would round
        // 999950 up to "1000.0K". At that point count/1000000 gives "1.0M" instead.
        if (count >= 999950L) {
            result = String.format("%.1fM", count / 1000000.0);
        } else if (count > 999L) {
            result = String.format("%.1fK", count / 1000.0);
        }

        return result;
    }

    public interface DataListener extends BaseHistoryViewModel.DataListener {

        void onInstagramClickVideo(String videoUrl);

        void onInstagramLikeClick(HistoryItem<InstagramModel> item);

        void onInstagramCommentClick(HistoryItem<InstagramModel> item);

        void onInstagramImageClick(View view, HistoryItem<InstagramModel> item);
    }

}
