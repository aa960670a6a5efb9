/*
 * Exposes a history post as data-binding observables: text fields, visibility flags for title,
 * description, header image and play button, a GIF flag, and a header size scaled to the screen
 * width. The constructor and setModel both end in setValues, which derives every observable from
 * the current HistoryItem. setModel first copies the image dimensions, which setValues needs
 * before it can compute finalWidth and finalHeight. Clicks are forwarded to the DataListener
 * registered through setDataListener.
 */
package com.ralvirix.interactivo_v2.viewModel.post;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class PostViewModel extends BaseHistoryViewModel {
    HistoryItem<PostModel> historyItem;

    public ObservableField<String> image;
    public ObservableField<String> title;
    public ObservableField<String> description;

    public ObservableInt showTitle;
    public ObservableInt showDescription;
    public ObservableInt showPlayVideo;
    public ObservableInt showImageHeader;
    public ObservableInt finalWidth;
    public ObservableInt finalHeight;

    /**
     * Zero means no known dimensions, and setValues then skips sizing; only setModel assigns it,
     * so a freshly constructed view model keeps finalWidth and finalHeight at 0.
     */
    public double aspectRatio = 0.0;
    public int width = 0;
    public int height = 0;
    public ObservableField<Boolean> isGif;


    public PostViewModel(HistoryItem<PostModel> object, Context context, String atcode) {
        super.setBaseModel(object, object.user, context, atcode);
        historyItem = object;

        image = new ObservableField<>("");
        title = new ObservableField<>("");
        description = new ObservableField<>("");

        showTitle = new ObservableInt(View.GONE);
        showDescription = new ObservableInt(View.GONE);
        showPlayVideo = new ObservableInt(View.GONE);
        showImageHeader = new ObservableInt(View.GONE);

        finalWidth = new ObservableInt();
        finalHeight = new ObservableInt();

        isGif = new ObservableField<>(false);
        setValues(object);
    }

    /**
     * Rebinds this view model to another item; the dimension fields are only overwritten when the
     * new image has a base, so otherwise the earlier values stay and are used for sizing.
     */
    public void setModel(HistoryItem<PostModel> historyItem, Context context, String atcode) {
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;

        if (this.historyItem.data.image != null) {
            showImageHeader.set(View.VISIBLE);
            if (this.historyItem.data.image.base != null) {
                aspectRatio = this.historyItem.data.image.base.aspectRatio;
                height = this.historyItem.data.image.base.height;
                width = this.historyItem.data.image.base.width;
            }
        } else {
            showImageHeader.set(View.GONE);
        }

        setValues(historyItem);
    }

    /**
     * Resets the play button and GIF flag, then turns them on for a header image whose extension
     * is "gif" or for any post with a video URL; title and description are shown only when
     * non-empty.
     */
    private void setValues(HistoryItem<PostModel> post) {

        showPlayVideo.set(View.GONE);
        isGif.set(false);
        if (post.data.image != null && post.data.image.base != null) {
            image.set(post.data.image.base.getURL("medium"));
            showImageHeader.set(View.VISIBLE);
            if (post.data.image.base.ext.equalsIgnoreCase("gif")) {
                isGif.set(true);
                showPlayVideo.set(View.VISIBLE);
            }
        }


        title.set("");
        showTitle.set(View.GONE);
        description.set("");
        showDescription.set(View.GONE);
        if (!historyItem.data.title.isEmpty()) {
            title.set(historyItem.data.title);
            showTitle.set(View.VISIBLE);
        }
        if (!historyItem.data.description.isEmpty()) {
            description.set(historyItem.data.description);
            showDescription.set(View.VISIBLE);
        }

        if (!historyItem.data.getVideoUrl().isEmpty()) {
            showPlayVideo.set(View.VISIBLE);
            if (historyItem.data.getVideoType().equalsIgnoreCase("animated_gif")) {
                isGif.set(true);
            }
        }

        // Scales the header so its width fills the screen while keeping proportions: on a
        // 1080-pixel screen a 2160x1440 image gives rate 0.5 and 1080x720, and a 540x360 image
        // gives rate 2 and also 1080x720.
        if (aspectRatio != 0.0) {

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            if (width > metrics.widthPixels) {
                float rate = metrics.widthPixels / (float) width;
                finalWidth.set(metrics.widthPixels);
                finalHeight.set((int) (height * rate));
            } else if (width < metrics.widthPixels) {
                float rate = metrics.widthPixels / (float) width;
                finalWidth.set((int) (width * rate));
                finalHeight.set((int) (height * rate));
            } else {
                finalHeight.set(height);
                finalWidth.set(width);
            }
        }
    }

    public void onClickPost(View view) {
        if (dataListener != null) {
            dataListener.onClickPost(view, historyItem);
        }
    }

    public PostViewModel.DataListener dataListener;

    /**
     * Stores the listener in the base class and here, because onClickPost needs this subtype's
     * onClickPost callback.
     */
    public void setDataListener(PostViewModel.DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public interface DataListener extends BaseHistoryViewModel.DataListener {
        void onClickPost(View view, HistoryItem<PostModel> historyItem);
    }
}
