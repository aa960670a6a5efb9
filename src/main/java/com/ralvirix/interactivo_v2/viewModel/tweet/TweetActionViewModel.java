/*
 * Presents a tweet-action history item: text, hashtag and tweet are bound directly, while the
 * image is fetched asynchronously by asking the server for the media record named by img_id. The
 * constructor and setModel follow the same flow. setModel first resets the image state, so a
 * recycled view does not show the previous item's picture while a new lookup runs. Clicks on the
 * hashtag and the image go to a DataListener, which is also handed to the base class.
 */
package com.ralvirix.interactivo_v2.viewModel.tweet;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TweetActionViewModel extends BaseHistoryViewModel {

    HistoryItem<TweetActionModel> historyItem;
    public ObservableField<String> text, hashtag, tweet, image;
    public Context context;
    public String atcode;
    public ObservableInt showImage;
    /**
     * Last image source returned by the server, also passed to the image click handler; it stays
     * null until a lookup succeeds.
     */
    private String urlImage;

    DataListener dataListener;

    public TweetActionViewModel(HistoryItem<TweetActionModel> historyItem, Context context, String atcode) {
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.atcode = atcode;

        this.historyItem = historyItem;
        this.context = context;

        text = new ObservableField<>(historyItem.data.text);
        hashtag = new ObservableField<>(historyItem.data.hashtag);
        tweet = new ObservableField<>(historyItem.data.tweet);
        image = new ObservableField<>("");
        showImage = new ObservableInt(View.GONE);

        if( historyItem.data.img_id != null && !historyItem.data.img_id.isEmpty() ){
            getImage( historyItem.data.img_id );
        } else {
            showImage = new ObservableInt(View.GONE);
        }
    }

    public void setModel(HistoryItem<TweetActionModel> historyItem, Context context, String atcode){
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.atcode = atcode;

        this.historyItem = historyItem;
        this.context = context;

        text.set(historyItem.data.text);
        hashtag.set(historyItem.data.hashtag);
        tweet.set(historyItem.data.tweet);
        showImage.set(View.GONE);
        image.set("");
        // Clearing this means an image click made before the new reply arrives passes null instead
        // of the previous item's URL.
        urlImage = null;

        if( historyItem.data.img_id != null && !historyItem.data.img_id.isEmpty() ){
            getImage( historyItem.data.img_id );
        } else {
            showImage.set(View.GONE);
        }
    }

    /**
     * Asynchronous. The image fields change only when the server responds; replies for an item that
     * setModel has since replaced are ignored.
     */
    protected void getImage( String imageId ){
        if( imageId != null ){
            // Both callbacks compare this item with the current one by reference, not by equality.
            final HistoryItem<TweetActionModel> requestItem = historyItem;
            IamatServerApi.getInstance().service.getMediaById(atcode, imageId , new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    if( requestItem != historyItem ) return;
                    // Expects a reply shaped like {"data":{"src":...}}; a missing data object
                    // hides the image.
                    JsonObject out = jsonObject.getAsJsonObject("data");
                    Log.d("imageId", "" + out);
                    if( out != null ){
                        urlImage = out.get("src").getAsString();
                        Log.d("imageId", "out = " + out);
                        if( image != null ){

                            showImage.set(View.VISIBLE);
                            image.set( urlImage );

                            // Writes the URL back onto the shared item's model, so the URL stays
                            // with the item and not only with this view model.
                            historyItem.data.img_url = urlImage;
                        }
                    } else {
                        showImage.set(View.GONE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if( requestItem != historyItem ) return;
                    showImage.set(View.GONE);
                }
            });
        }
    }

    /**
     * Keeps a typed copy so the tweet callbacks can be called without casting, while the base
     * class receives the same listener too.
     */
    public void setDataListener(DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void onClickHashTag(View view){
        if( dataListener != null ){
            dataListener.onClickTweetHashTag(view, historyItem);
        }
    }

    public void onClickImageTweet(View view){
        if( dataListener != null ){
            dataListener.onClickTweetImage(view, urlImage, historyItem);
        }
    }

    /**
     * Adds the tweet click callbacks to the base listener contract; an implementer must handle
     * both.
     */
    public interface DataListener extends BaseHistoryViewModel.DataListener{
        void onClickTweetHashTag(View view, HistoryItem<TweetActionModel> historyItem);
        void onClickTweetImage(View view, String urlImage, HistoryItem<TweetActionModel> historyItem);
    }

}
