/*
 * Forwards the crop screen's rotate, retry and accept clicks to a DataListener and ignores them
 * when no listener was given. It holds no other state, so rotating and saving happen entirely in
 * the listener.
 */
package com.ralvirix.camera_v2.viewmodel;

import android.view.View;

public class CropImageViewModel {

    DataListener dataListener;

    public CropImageViewModel (DataListener dataListener){
        this.dataListener = dataListener;
    }

    public void onRotateClick(View view){
        if(dataListener != null){
            dataListener.onRotateImage();
        }
    }

    public void onRetryPictureOnClick(View view){
        if(dataListener != null){
            dataListener.onRetryPicture();
        }
    }

    public void onAcceptPictureOnClick(View view){
        if(dataListener != null){
            dataListener.onAcceptPicture();
        }
    }

    public interface DataListener {
        void onAcceptPicture ();
        void onRotateImage ();
        void onRetryPicture ();
    }
}
