/*
 * Holds the bindable fields for an image history item: caption text, subtitle, the medium-size
 * image URL, visibility flags for both texts, and a display size fitted to the screen width. The
 * constructor fills the text and image fields. setModel refreshes them for a new item and also
 * computes finalWidth and finalHeight from the stored width, height and aspect ratio. Taps are
 * forwarded to the DataListener registered through setDataListener.
 */
package com.ralvirix.interactivo_v2.viewModel.image;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class ImageViewModel extends BaseHistoryViewModel {

    HistoryItem<ImageModel> historyItem;
    public ObservableField<String> image;
    public ObservableField<String> text;
    public ObservableField<String> subtitle;

    public ObservableInt showText;
    public ObservableInt showSubtitle;
    public double aspectRatio = 0;
    public int width = 0;
    public int height = 0;
    public ObservableInt finalWidth;
    public ObservableInt finalHeight;

    DataListener dataListener;

    public ImageViewModel(HistoryItem<ImageModel> model, Context context, String atcode) {
        super.setBaseModel(model, model.user, context, atcode);
        text = new ObservableField<>(model.data.text);
        subtitle = new ObservableField<>(model.data.subtitle);
        image = new ObservableField<>(model.data.base.getURL("medium"));
        historyItem = model;
        // A null or empty text gets GONE, so its view takes no layout space; any other value makes
        // it VISIBLE.
        showText = new ObservableInt(model.data.text != null && !model.data.text.isEmpty() ? View.VISIBLE : View.GONE);
        showSubtitle = new ObservableInt(model.data.subtitle != null && !model.data.subtitle.isEmpty() ? View.VISIBLE : View.GONE);

        // Both sizes start at 0 and only get values in setModel, when the item's aspect ratio is
        // non-zero.
        finalWidth = new ObservableInt();
        finalHeight = new ObservableInt();
    }

    public void setModel(HistoryItem<ImageModel> model, Context context, String atcode) {
        super.setBaseModel(model, model.user, context, atcode);
        historyItem = model;
        text.set(historyItem.data.text);
        subtitle.set(historyItem.data.subtitle);
        image.set(historyItem.data.base.getURL("medium"));

        showText.set(model.data.text != null && !model.data.text.isEmpty() ? View.VISIBLE : View.GONE);
        showSubtitle.set(model.data.subtitle != null && !model.data.subtitle.isEmpty() ? View.VISIBLE : View.GONE);

        aspectRatio = historyItem.data.base.aspectRatio;
        height = historyItem.data.base.height;
        width = historyItem.data.base.width;
        // An aspect ratio of 0 skips sizing, so finalWidth and finalHeight keep whatever they held
        // before.
        if (aspectRatio != 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            // A wider image is scaled down to the screen width, keeping its proportions: 2160x1440
            // on a 1080-pixel-wide screen gives a ratio of 0.5 and a size of 1080x720.
            if (width > dm.widthPixels) {
                float ratio = (float) dm.widthPixels / width;
                finalWidth.set(dm.widthPixels);
                finalHeight.set((int) (height * ratio));
            } else if (width < dm.widthPixels) {
                float ratio = (float) dm.widthPixels / width;
                finalWidth.set((int) (width * ratio));
                finalHeight.set((int) (height * ratio));
            } else {
                finalHeight.set(height);
                finalWidth.set(width);
            }
        }

    }


    /**
     * Does nothing until a listener is set; otherwise it passes the clicked view together with the
     * current item.
     */
    public void onClickImageView(View view) {
        if (dataListener != null)
            dataListener.onClickImageView(view, historyItem);
    }


    /**
     * The listener is also registered with the base class, so base events and image clicks reach
     * the same object.
     */
    public void setDataListener(DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public interface DataListener extends BaseHistoryViewModel.DataListener {

        void onClickImageView(View view, HistoryItem<ImageModel> item);

    }


}
