/*
 * Holds observable text and visibility state for one card and forwards its call-to-action tap to a
 * listener. The constructor starts every field empty and hidden. setData then copies the card's
 * image URL, title, description and action label, and shows each piece only when it is present. A
 * layout bound to these fields refreshes as they change, and the static loadImage adapter fetches
 * the image into an ImageView through Glide. When the action is tapped, onClickCallToAction picks
 * a deep link and passes it, with the current title and detail, to the registered DataListener.
 */
package com.ralvirix.interactivo.deeplink;

import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvirix.interactivo.deeplink.model.CardDestacado;
import com.ralvirix.interactivo.deeplink.model.DeepLink;

public class DeeplinkViewModel {
    public ObservableField<String> imageUrl;
    public ObservableInt showImage;
    public ObservableField<String> title;
    public ObservableField<String> detalle;
    public ObservableField<String> callToAction;

    public ObservableInt showDetalle;
    public ObservableInt showTitle;
    DataListener dataListener;
    CardDestacado cardDestacado;

    public DeeplinkViewModel(CardDestacado cardDestacado) {
        this.cardDestacado = cardDestacado;
        imageUrl = new ObservableField<>("");
        title = new ObservableField<>("");
        detalle = new ObservableField<>("");
        callToAction = new ObservableField<>("");

        // All three views start as GONE so nothing appears before setData runs.
        showImage = new ObservableInt(View.GONE);
        showDetalle = new ObservableInt(View.GONE);
        showTitle = new ObservableInt(View.GONE);
    }

    public void setData() {
        if (cardDestacado.image != null) {
            // Requests the "medium" size URL; visibility depends only on the image object being
            // non-null, not on the URL it returns.
            imageUrl.set(cardDestacado.image.getURL("medium"));
            showImage.set(View.VISIBLE);
        }else
            showImage.set(View.GONE);

        if (cardDestacado.title != null && !cardDestacado.title.isEmpty()) {
            title.set(cardDestacado.title);
            showTitle.set(View.VISIBLE);
        }else
            showTitle.set(View.GONE);

        if (cardDestacado.description != null && !cardDestacado.description.isEmpty()) {
            detalle.set(cardDestacado.description);
            showDetalle.set(View.VISIBLE);
        }else
            showDetalle.set(View.GONE);

        // Unlike the other fields, the action label has no visibility flag and keeps its previous
        // value when the card has no call to action.
        if (cardDestacado.callToAction != null) {
            callToAction.set(cardDestacado.callToAction.title);
        }
    }

    @BindingAdapter("loadImage")
    public static void loadImage(ImageView view, String url) {
        // Bound through the "loadImage" layout attribute; DiskCacheStrategy.SOURCE caches the
        // downloaded original rather than resized copies.
        Glide.with(view.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Taps are ignored until setDataListener is called. The action's own deep link wins over the
     * card's, while the DeepLink object comes only from the action and is null otherwise. Title
     * and detail are read from the observable fields, so they hold whatever setData last stored.
     */
    public void onClickCallToAction(View callToAction) {
        if (dataListener != null) {
            String deeplink;
            if (cardDestacado.callToAction != null)
                deeplink = cardDestacado.callToAction.deepLink;
            else
                deeplink = cardDestacado.deepLink;
            DeepLink deepLinkObject = cardDestacado.callToAction != null ? cardDestacado.callToAction.deepLinkObject : null;
            dataListener.onCallToAction(deeplink, deepLinkObject, title.get(), detalle.get());
        }
    }

    public interface DataListener {
        /**
         * The author and quote parameters receive the card's title and description.
         */
        void onCallToAction(String deeplink, DeepLink deepLinkObject, String author, String quote);

    }

}
