/*
 * Binds a Post2Model history item to data-binding observables: header image URL, title,
 * description, a category and date label, visibility flags, a GIF flag and a header size scaled to
 * the screen width. The constructor and setModel both finish in setValues, which calls buildData
 * on the post and recomputes the observables from it. setModel first resets and reloads the image
 * dimensions that setValues uses for sizing. Clicks go through onClickPost to the onClickPost2
 * callback of the DataListener set with setDataListener.
 */
package com.ralvirix.interactivo_v2.viewModel.post2;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Post2ViewModel extends BaseHistoryViewModel {
    /**
     * Day, month and year with 24-hour time; getFormatDate appends " hrs".
     */
    private final static String FORMAT_DATE_POST = "dd/MM/yyyy HH:mm";
    HistoryItem<Post2Model> historyItem;

    public ObservableField<String> image;
    public ObservableField<String> title;
    public ObservableField<String> description;
    public ObservableField<String> labelTime;

    public ObservableInt showTitle;
    public ObservableInt showDescription;
    public ObservableInt showPlayVideo;
    public ObservableInt showImageHeader;
    public ObservableInt finalWidth;
    public ObservableInt finalHeight;

    /**
     * Stays 0 after the constructor, so sizing runs only after setModel finds a header with a
     * measured image or video poster.
     */
    public double aspectRatio = 0.0;
    public int width = 0;
    public int height = 0;
    public ObservableField<Boolean> isGif;

    public Post2ViewModel(HistoryItem<Post2Model> post, Context context, String atcode) {

        super.setBaseModel(post, post.user, context, atcode);
        historyItem = post;

        image = new ObservableField<>("");
        title = new ObservableField<>("");
        description = new ObservableField<>("");
        labelTime = new ObservableField<>("");

        showTitle = new ObservableInt(View.GONE);
        showDescription = new ObservableInt(View.GONE);
        showPlayVideo = new ObservableInt(View.GONE);
        showImageHeader = new ObservableInt(View.GONE);

        finalWidth = new ObservableInt();
        finalHeight = new ObservableInt();

        isGif = new ObservableField<>(false);
        setValues(post);
    }

    public void setModel(HistoryItem<Post2Model> historyItem, Context context, String atcode) {
        super.setBaseModel(historyItem, historyItem.user, context, atcode);
        this.historyItem = historyItem;
        this.historyItem.data.buildData();

        // Clears the previous item's dimensions so a post without a measurable header does not
        // reuse them; setValues then leaves finalWidth and finalHeight at 0.
        aspectRatio = 0.0;
        width = 0;
        height = 0;
        finalWidth.set(0);
        finalHeight.set(0);
        if (!this.historyItem.data.getImageHeader().isEmpty()) {
            showImageHeader.set(View.VISIBLE);
            if (this.historyItem.data.getAspectRatioImage() != null) {
                aspectRatio = this.historyItem.data.getAspectRatioImage().aspectRatio;
                height = this.historyItem.data.getAspectRatioImage().height;
                width = this.historyItem.data.getAspectRatioImage().width;
            }
        } else {
            showImageHeader.set(View.GONE);
        }
        setValues(historyItem);
    }

    private void setValues(HistoryItem<Post2Model> post) {
        // Parses the highlight here as well, so the call from the constructor, where buildData has
        // not yet run, still finds the parsed models.
        historyItem.data.buildData();

        if (!post.data.getImageHeader().isEmpty()) {
            image.set(post.data.getImageHeader());
            showImageHeader.set(View.VISIBLE);
        }

        if (historyItem.data.title != null && !historyItem.data.title.isEmpty()) {
            title.set(historyItem.data.title);
            showTitle.set(View.VISIBLE);
        } else {
            title.set("");
            showTitle.set(View.GONE);
        }

        if (historyItem.data.description != null && !historyItem.data.description.isEmpty()) {
            description.set(historyItem.data.description);
            showDescription.set(View.VISIBLE);
        } else {
            description.set("");
            showDescription.set(View.GONE);
        }

        showPlayVideo.set(View.GONE);
        isGif.set(false);

        //Any highlight other than an image shows the play button
        if (!historyItem.data.isHightlightImage()) {
            showPlayVideo.set(View.VISIBLE);
        } else {
            //If is an image check if it's a GIF or only a image.
            if (post.data.getImageHeader().endsWith("gif")) {
                isGif.set(true);
                showPlayVideo.set(View.VISIBLE);
            }
        }

        String date = getFormatDate(post);
        String formattedCategory;
        // With a category of "Sports" the label reads "Sports | " followed by the formatted time;
        // without a category it is the time alone.
        if (post.data.category != null && !post.data.category.isEmpty()) {
            formattedCategory = post.data.category + " | " + date;
        } else {
            formattedCategory = date;
        }

        labelTime.set(formattedCategory);

        // Fits the header to the screen width while keeping proportions: a 1440x960 poster on a
        // 720-pixel screen gives rate 0.5 and 720x480, and a 360x240 one gives rate 2 and also
        // 720x480.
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
            dataListener.onClickPost2(view, historyItem);
        }
    }

    public DataListener dataListener;

    public void setDataListener(DataListener dataListener) {
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public interface DataListener extends BaseHistoryViewModel.DataListener {
        void onClickPost2(View view, HistoryItem<Post2Model> historyItem);
    }

    /**
     * Treats time as milliseconds since the epoch and formats it in the default time zone with a
     * Spanish locale, giving "dd/MM/yyyy HH:mm" followed by " hrs".
     */
    public String getFormatDate (HistoryItem historyItem) {
        Date date = new Date(historyItem.time);
        String format = FORMAT_DATE_POST;
        SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale("es", "ES"));
        return sdf.format(date) + " hrs";
    }
}
