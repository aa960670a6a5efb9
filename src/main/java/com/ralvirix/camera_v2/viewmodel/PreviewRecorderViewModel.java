/*
 * Backs a recorded-video preview screen. The constructor builds a full-screen thumbnail of the
 * file at url for the bound image and immediately asks the listener to play it. The listener then
 * reports loading through videoLoaded, which hides the progress bar, and the end of playback
 * through reproductionFinish, which hides the video container. A play click shows the container
 * again and replays.
 */
package com.ralvirix.camera_v2.viewmodel;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

public class PreviewRecorderViewModel {

    public ObservableField<Boolean> showVideoContainer;
    public ObservableField<Bitmap> videoImage;
    public ObservableInt showProgressBar;

    DataListener dataListener;
    Context context;

    String url;

    public PreviewRecorderViewModel (Context context, DataListener dataListener, String url){
        this.context = context;
        this.dataListener = dataListener;
        this.url = url;
        showVideoContainer = new ObservableField<>(true);

        Bitmap mBitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        videoImage = new ObservableField<>(mBitmap);

        // Stays visible until videoLoaded(true) reports that the video is ready;
        // videoLoaded(false) shows it again.
        showProgressBar = new ObservableInt(View.VISIBLE);

        playVideo();
    }

    private void playVideo(){
        showVideoContainer.set(true);
        if(dataListener != null){
            dataListener.onPlayVideo(url);
        }
    }

    public void onAcceptVideoOnClick(View view){
        if(dataListener != null){
            dataListener.onAcceptVideo(url);
        }
    }

    public void onRetryVideoOnClick(View view){
        if(dataListener != null){
            dataListener.onRetryVideo();
        }
    }

    public void onPlayVideoOnClick(View view){
        playVideo();
    }

    public void videoLoaded(boolean statusVideo){
        if(statusVideo){
            showProgressBar.set(View.GONE);
        }else{
            showProgressBar.set(View.VISIBLE);
        }
    }

    public void reproductionFinish(){
        showVideoContainer.set(false);
    }

    /**
     * Data-binding adapter that lets a layout attribute named imageBitmap place a Bitmap on an
     * ImageView.
     */
    @BindingAdapter("bind:imageBitmap")
    public static void loadImage(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    public interface DataListener {
        void onPlayVideo (String url);
        void onAcceptVideo (String url);
        void onRetryVideo ();
    }
}
