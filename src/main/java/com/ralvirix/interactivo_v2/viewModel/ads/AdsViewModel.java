/*
 * Shows an ad history item as a bindable image URL, optional text and a visibility flag for that
 * text, and handles taps on the ad. The constructor and setModel both store the item, fill the
 * observables through loadInfo and then send the tracking request. A tap sends the user to an app
 * link, with a store-page fallback, when the item has Android data. Otherwise the tap opens the
 * click-through URL. historyItem is the state that the click and tracking handlers read, so it has
 * to be assigned before trackAds runs.
 */
package com.ralvirix.interactivo_v2.viewModel.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ralvirix.core.IamatServerApi;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class AdsViewModel extends BaseHistoryViewModel {

    /**
     * Holds the image URL for the ad. It is an empty string when the item has no image source.
     */
    public ObservableField<String> image;
    public ObservableField<String> text;
    /**
     * Holds a View visibility constant. It starts as GONE until loadInfo finds non-empty text.
     */
    public ObservableInt showText;

    HistoryItem<AdsModel> historyItem;

    public AdsViewModel(HistoryItem<AdsModel> item, Context context, String atcode){
        super.setBaseModel(item, item.user, context, atcode);

        historyItem = item;
        text = new ObservableField<>("");
        image = new ObservableField<>("");
        showText = new ObservableInt(View.GONE);

        // The observables must exist before loadInfo writes to them. trackAds needs historyItem
        // already set because it reads url_track from it.
        loadInfo(item);

        trackAds();
    }

    public void setModel(HistoryItem<AdsModel> item, Context context, String atcode){

        super.setBaseModel(item, null, context, atcode);
        historyItem = item;
        loadInfo(item);
        trackAds();
    }

    private void loadInfo(HistoryItem<AdsModel> item){
        // Text is written only when it is non-empty. Otherwise the earlier value stays in the
        // field and is only hidden.
        if(item.data.text != null && !item.data.text.isEmpty()){
            text.set(item.data.text);
            showText.set(View.VISIBLE);
        }else{
            showText.set(View.GONE);
        }

        // base has priority and gives its "medium" URL; url_img is used only when base is null.
        // With neither, the empty string clears an image left from an earlier item.
        String imagePath = "";
        if(item.data.base != null){
            imagePath = item.data.base.getURL("medium");
        }else if(item.data.url_img != null){
            imagePath = item.data.url_img;
        }

        image.set(imagePath);
    }

    /**
     * Whether data.android is non-null picks the path: app or store when it is present, otherwise
     * a browser intent for url_click_through.
     */
    public void onClickAd(View view){
        if(historyItem.data.android != null){
            actionStoreAds();
        }else{
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(historyItem.data.url_click_through));
            context.startActivity(browserIntent);
        }
    }

    private void actionStoreAds(){
        // A tap on an app ad sends the tracking request again before the user leaves.
        trackAds();
        try{
            Intent intentStore = new Intent(Intent.ACTION_VIEW, Uri.parse(historyItem.data.android.app_uri));
            context.startActivity(intentStore);
        }catch(ActivityNotFoundException anf){
            Log.e("ShowAdStoreFragment", "error", anf);
            Intent intentStorePlay = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+historyItem.data.android.id_store));
            try{
                context.startActivity(intentStorePlay);
            }catch(ActivityNotFoundException anfStore){
                Log.e("ShowAdStoreFragment", "error", anfStore);
            }
        }catch(Exception e){
            Log.e("ShowAdStoreFragment", "error", e);
        }
    }

    /**
     * Sends a GET to url_track through the shared IamatServerApi instance and ignores both success
     * and failure. Exceptions thrown while sending are logged so that tracking never breaks
     * construction or a click.
     */
    private void trackAds(){
        try{
            IamatServerApi.getInstance().get(historyItem.data.url_track, new IamatServerApi.HttpResponseHandlerInterface() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailure(String error, Throwable ex) {

                }
            });
        }catch(Exception e){
            Log.e("ShowAdStoreFragment", "error", e);
        }
    }

}
