/*
 * Binds a deep-link card: an optional image, title and description, each with its own visibility
 * flag, plus a call-to-action label. Tapping the action passes a link to the listener. The
 * constructor creates only empty, hidden observables, so the card shows content only after
 * setModel has filled them.
 */
package com.ralvirix.interactivo_v2.viewModel.deeplink;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class DeeplinkViewModel extends BaseHistoryViewModel {

    public ObservableField<String> imageUrl;
    public ObservableField<String> title;
    public ObservableField<String> detalle;
    public ObservableField<String> callToAction;
    public ObservableInt showImage;
    public ObservableInt showDetalle;
    public ObservableInt showTitle;

    DeeplinkViewModel.DataListener dataListener;
    HistoryItem<DeeplinkModel> historyItem;

    public DeeplinkViewModel(HistoryItem<DeeplinkModel> item, Context context, String atcode){
        // Only the item is stored here. Nothing is copied into the observables until setModel
        // runs.
        super.setBaseModel(item, null, context, atcode);

        historyItem = item;
        imageUrl = new ObservableField<>("");
        title = new ObservableField<>("");
        detalle = new ObservableField<>("");
        callToAction = new ObservableField<>("");

        showImage = new ObservableInt(View.GONE);
        showDetalle = new ObservableInt(View.GONE);
        showTitle = new ObservableInt(View.GONE);

    }

    public void setModel(HistoryItem<DeeplinkModel> item, Context context, String atcode){
        super.setBaseModel(item, null, context, atcode);
        historyItem = item;
        // Uses the image's "medium" URL. The image is hidden when the item has no image object.
        if(item.data.image != null){
            imageUrl.set(item.data.image.getURL("medium"));
            showImage.set(View.VISIBLE);
        }else{
            showImage.set(View.GONE);
        }

        // Title and description are shown only when non-empty. When hidden, they keep any text
        // from an earlier item.
        if(item.data.title != null && !item.data.title.isEmpty()){
            this.title.set(item.data.title);
            this.showTitle.set(View.VISIBLE);
        }else{
            this.showTitle.set(View.GONE);
        }

        if(item.data.description != null && !item.data.description.isEmpty()){
            this.detalle.set(item.data.description);
            this.showDetalle.set(View.VISIBLE);
        }else{
            this.showDetalle.set(View.GONE);
        }

        // The call-to-action label is taken from callToAction when present; otherwise it is
        // cleared.
        if(item.data.callToAction != null){
            callToAction.set(item.data.callToAction.title);
        }else{
            callToAction.set("");
        }
    }

    public void setDataListener(DeeplinkViewModel.DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public void onClickCallToAction(View view){
        if(dataListener != null){
            // When a callToAction object exists, its deepLink is used; otherwise the item's
            // top-level deepLink is used. The label uses the same null test. Without a listener,
            // the tap does nothing.
            String link = (historyItem.data.callToAction != null) ? historyItem.data.callToAction.deepLink : historyItem.data.deepLink;
            dataListener.onCallToAction(link);
        }
    }

    public static interface DataListener extends BaseHistoryViewModel.DataListener{
        void onCallToAction(String url);
    }
}
