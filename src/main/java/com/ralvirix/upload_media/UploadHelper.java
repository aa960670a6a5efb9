package com.ralvirix.upload_media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvirix.core.models.MediaUpload;
import com.ralvirix.messi.R;
import com.ralvirix.upload_media.model.FileUploadRequest;
import com.ralvirix.upload_media.model.YoutubeResult;
import com.ralvirix.upload_media.s3.UploadFileHelper;
import com.ralvirix.upload_media.youtube.UploadYoutube;
import com.ralvirix.upload_media.youtube.YoutubeUploadHelper;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads a photo or video the user took: an image goes to the uploads bucket (bucket_name), a
 * video to the user's YouTube channel. The listener hears progress as a percentage and, at the
 * end, the media as the app describes it ({"media":{type, caption, tags, ...}}, see MediaUpload),
 * or the error; always on the main thread. The listener may be set right after upload: it is read
 * when each report is due.
 */
public class UploadHelper {

    public enum UploadType {
        IMAGE,
        YOUTUBE
    }

    public interface UploadHelperListener {
        void onUploadComplete(JsonObject results);

        void onProgress(double progress);

        void onError(Exception error);
    }

    private static UploadHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String atcode;
    private UploadHelperListener listener;

    /**
     * The context must be the Activity the upload starts from: YouTube asks the user for an
     * account through it.
     */
    public static UploadHelper getInstance(Context context, String atcode) {
        if (instance == null) {
            instance = new UploadHelper();
        }
        instance.context = context;
        instance.atcode = atcode;
        return instance;
    }

    public void setListener(UploadHelperListener listener) {
        this.listener = listener;
    }

    /**
     * url is the local path of the file; description is its caption (the video's title on
     * YouTube).
     */
    public void upload(String url, String description, ArrayList<String> tags, UploadType uploadType) {
        if (uploadType == UploadType.IMAGE) {
            uploadImage(url, description, tags);
        } else {
            uploadYoutube(url, description, tags);
        }
    }

    private void uploadImage(String path, final String description, final ArrayList<String> tags) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String fileName = "IMG_" + System.currentTimeMillis() + (dot > 0 ? name.substring(dot) : "");

        UploadFileHelper uploadFileHelper = UploadFileHelper.getInstance();
        String remoteKey = uploadFileHelper.generateOutputFile(fileName);
        uploadFileHelper.setCdnName(null);
        uploadFileHelper.setUploadHelperListener(new IUploadHelper() {
            @Override
            public void onProgress(double percentage) {
                deliverProgress(percentage);
            }

            @Override
            public void onError(Exception e) {
                deliverError(e);
            }

            @Override
            public void onComplete(String fileUploaded, String urlUploaded) {
                MediaUpload media = new MediaUpload("image", description, urlUploaded, urlUploaded, tags);
                deliverComplete(new Gson().toJsonTree(media).getAsJsonObject());
            }
        });
        UploadFileHelper.load(context).setBucketName(context.getString(R.string.bucket_name))
                .uploadFile(path, remoteKey);
    }

    private void uploadYoutube(String path, final String description, final ArrayList<String> tags) {
        YoutubeUploadHelper youtubeUploadHelper = YoutubeUploadHelper.getInstance(context);
        youtubeUploadHelper.init(atcode);
        youtubeUploadHelper.userLogin();
        // With no Google account chosen yet this opens the account picker instead.
        if (!youtubeUploadHelper.haveGooglePlayServices()) {
            deliverError(new Exception("no hay una cuenta de Google elegida"));
            return;
        }

        UploadYoutube uploadYoutube = new UploadYoutube(null, context);
        uploadYoutube.setUploadResultListener(new Base.UploadResultListener() {
            @Override
            public void onComplete(Object result) {
                YoutubeResult youtubeResult = (YoutubeResult) result;
                try {
                    MediaUpload media = new MediaUpload("youtube",
                            context.getString(R.string.youtube_watch_url) + youtubeResult.data.getId(),
                            description, tags, new JSONObject(youtubeResult.data.toString()));
                    deliverComplete(new Gson().toJsonTree(media).getAsJsonObject());
                } catch (Exception e) {
                    deliverError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                deliverError(e);
            }

            @Override
            public void onProgress(double progress) {
                deliverProgress(progress);
            }
        });

        FileUploadRequest request = new FileUploadRequest();
        request.fileUpload = path;
        request.title = description;
        request.tags = tags;
        uploadYoutube.upload(request);
    }

    private void deliverComplete(final JsonObject results) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUploadComplete(results);
                }
            }
        });
    }

    private void deliverProgress(final double progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void deliverError(final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
