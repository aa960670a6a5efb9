package com.ralvirix.generica.instagram;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramViewModel;

/**
 * Instagram card of this app: adds whether the post's owner account has liked it (the heart) and
 * the video taps of the media pager.
 */
public class MessiInstagramViewModel extends InstagramViewModel {

    public ObservableBoolean isLikedBySelf;

    public MessiInstagramViewModel(HistoryItem<InstagramModel> model, Context context, String atcode) {
        super(model, context, atcode);
        isLikedBySelf = new ObservableBoolean(model.data.user_has_liked);
    }

    @Override
    public void setModel(HistoryItem<InstagramModel> model, Context context, String atcode) {
        super.setModel(model, context, atcode);
        isLikedBySelf.set(model.data.user_has_liked);
    }

    /**
     * A video page of the media pager was tapped.
     */
    public void onClickVideo(String url) {
        if (dataListener != null) {
            dataListener.onInstagramClickVideo(url);
        }
    }
}
