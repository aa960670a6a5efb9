/*
 * Backs the upload screen. It holds the media URL, the media type and the description the user
 * types, and it starts the upload through UploadHelper when the upload button is clicked. Helper
 * events become UploadListener calls with fixed messages, and a cancel click goes to DataListener.
 * Constructing it also opens the socket channel through setupHistory, and its lifecycle methods
 * pass straight through to the base class.
 */
package com.ralvirix.generica.uploadMedia.viewModel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvirix.generica.R;
import com.ralvirix.generica.uploadMedia.view.UploadMediaActivity;
import com.ralvirix.upload_media.UploadHelper;

import java.util.ArrayList;

public class UploadViewModel extends BaseViewModel {
    private String mediaUrl;

    private UploadListener mUploadListener;
    private DataListener mDataListener;
    /**
     * Holds the last description text typed; it is null if the user never typed, and it is passed
     * to the upload as is.
     */
    String mediaDescriptionEditText;

    private int mMediaType;
    private String bucketName;

    public UploadViewModel(String pAtcode, Context context, DataListener listener,
                           UploadListener uploadListener) {
        mAtcode = pAtcode;
        mContext = context;
        mDataListener = listener;
        mUploadListener = uploadListener;

        // The view name tags this view model's socket start and stop calls.
        mCurrentView = UploadMediaActivity.class.getSimpleName();

        bucketName = mContext.getString(R.string.bucket_name);

        // Called last so that the atcode, context and view name it uses are already set.
        super.setupHistory();
    }

    /**
     * Only types 1 and 3 start an upload; any other value, such as 0 from a missing extra, does
     * nothing.
     */
    public void onBtnUploadClick(View view) {
        // 1 = image
        if(mMediaType == 1) {
            uploadFile(mediaUrl, UploadHelper.UploadType.IMAGE);
        }

        // 3 = YouTube video
        if(mMediaType == 3) {
            uploadFile(mediaUrl, UploadHelper.UploadType.YOUTUBE);
        }
    }

    public void onBtnCancelClick(View view) {
        if(mDataListener != null)  {
            mDataListener.onPostCancel();
        }
    }

    private void uploadFile(String mediaUrl, UploadHelper.UploadType uploadType) {
        if(mUploadListener != null) {
            // The listener is told before the upload begins. Timestamps from this class are always
            // 0, and the description is "Imagen" for images and "Video" for anything else.
            mUploadListener.onUploadInit(0, "Procesando",
                    uploadType == UploadHelper.UploadType.IMAGE ? "Imagen" : "Video");
        }

        // The helper is obtained for this context and atcode on each click.
        UploadHelper uploadHelper = UploadHelper.getInstance(mContext, mAtcode);

        uploadHelper.upload(mediaUrl, mediaDescriptionEditText, new ArrayList<String>(), uploadType);
        uploadHelper.setListener(new UploadHelper.UploadHelperListener() {
            @Override
            public void onUploadComplete(JsonObject results) {
                Log.d("UploadHelper", "Ok: " + results);
                if(mUploadListener != null) {
                    mUploadListener.onUploadFinish(0, "Archivo subido exitosamente");
                }
            }

            @Override
            public void onProgress(double progress) {
                Log.d("UploadHelper", "Progress: " + progress);
                if(mUploadListener != null) {
                    // The double progress is truncated to an int, so 42.9 is reported as 42.
                    mUploadListener.onChangeProgress(0, (int) progress);
                }
            }

            @Override
            public void onError(Exception error) {
                Log.d("UploadHelper", "Error: " + error);
                if(mUploadListener != null) {
                    mUploadListener.onUploadFailed("Hubo un error al subir el archivo");
                }
            }
        });
    }

    public TextWatcher getMediaDescEditTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Stores the whole current text on each change, so the field always has the full
                // description and not just the edited part.
                mediaDescriptionEditText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaType(int mediaType) {
        this.mMediaType = mediaType;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Calls for leaving the screen or showing an error message.
     */
    public interface DataListener {
        void onPostCancel();
        void onPostError(String message);
    }

    /**
     * Callbacks through which the view model reports the stages of an upload to the screen.
     */
    public interface UploadListener {
        void onUploadInit(long timestamp, String title, String description);
        void onUploadFinish(long timestamp, String desc);
        void onUploadDuplicated(String msg, String link, long timestamp);
        void onUploadFailed(String message);
        void onChangeProgress(long timestamp, int progress);
    }
}
