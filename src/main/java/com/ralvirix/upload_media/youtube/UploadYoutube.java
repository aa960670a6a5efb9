/*
 * Uploads a video to YouTube as unlisted through the shared YoutubeUploadHelper. It forwards the
 * helper's progress, completion and error callbacks to the inherited uploadResultListener,
 * completing with a YoutubeResult that holds the request's title and tags plus the returned Video.
 */
package com.ralvirix.upload_media.youtube;

import android.content.Context;
import android.util.Log;

import com.google.api.services.youtube.model.Video;
import com.ralvirix.upload_media.Base;
import com.ralvirix.upload_media.model.FileUploadRequest;
import com.ralvirix.upload_media.model.YoutubeResult;

public class UploadYoutube extends Base {
    YoutubeResult youtubeResult;
    public UploadYoutube(String CDNName, Context context) {
        super(CDNName, context);
        youtubeResult=new YoutubeResult();
    }

    @Override
    public void upload(FileUploadRequest fileUploadRequest) {

        // Registered before uploadVideo starts the worker thread; the helper holds one listener,
        // so this replaces any from an earlier upload.
        YoutubeUploadHelper.getInstance(context).setVideoStatusInterface(new YoutubeUploadHelper.VideoUploadStatus() {
            @Override
            public void startedUploading() {
                Log.d("Upload","Notif: Started");
            }

            @Override
            public void videoUploaded(Video data) {
                youtubeResult.data=data;
                if (uploadResultListener!=null)uploadResultListener.onComplete(youtubeResult);
            }

            @Override
            public void errorUploadingVideo(int error) {
                Log.d("Upload","Notif: error");
                // The helper's numeric error code is dropped and a generic exception is passed on
                // instead.
                if (uploadResultListener!=null)uploadResultListener.onError(new Exception("error al subir video"));
            }

            @Override
            public void uploadingProgressChanged(double progress) {
                Log.d("Upload","Notif: "+progress);
                if (uploadResultListener!=null)uploadResultListener.onProgress(progress);
            }
        });
        youtubeResult.tags=fileUploadRequest.tags;
        youtubeResult.title=fileUploadRequest.title;
        // The helper turns the null description into an empty string; its userLogin must already
        // have built the client, otherwise the worker thread fails and errorUploadingVideo fires.
        YoutubeUploadHelper.getInstance(context).uploadVideo(fileUploadRequest.fileUpload,
                YoutubeUploadHelper.VIDEO_STATUS_UNLISTED,
                youtubeResult.title,
                null,
                youtubeResult.tags);
    }
}
