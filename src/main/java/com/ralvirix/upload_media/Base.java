package com.ralvirix.upload_media;

import android.content.Context;

/**
 * An uploader of one kind of media (a YouTube video, a video to the bucket). upload starts the
 * transfer; the result, progress and failure reach the UploadResultListener.
 */
public abstract class Base {

    protected String CDNName;
    protected Context context;
    protected String bucketName;
    protected UploadResultListener uploadResultListener;

    public Base(String CDNName, Context context) {
        this.CDNName = CDNName;
        this.context = context;
    }

    public Base(String CDNName, Context context, String bucketName) {
        this(CDNName, context);
        this.bucketName = bucketName;
    }

    public void setUploadResultListener(UploadResultListener uploadResultListener) {
        this.uploadResultListener = uploadResultListener;
    }

    public abstract void upload(com.ralvirix.upload_media.model.FileUploadRequest fileUploadRequest);

    public interface UploadResultListener {
        /** result is the uploader's own result model, e.g. a YoutubeResult. */
        void onComplete(Object result);
        void onError(Exception e);
        /** Percentage, 0 to 100. */
        void onProgress(double progress);
    }
}
