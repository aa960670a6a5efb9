/*
 * Shows a camera preview and hands each captured photo to the upload activity. onCreateView puts a
 * SurfaceView in the preview container and builds a DeviceCamera on it; onResume sets a
 * CameraViewModel once the permissions are granted, and the view model calls back through
 * CameraListener to open, switch, flash and capture. A capture hides the camera actions, passes
 * the bytes to the view model, then reads its file name and starts UploadMediaActivity. onPause
 * releases the camera on every pause.
 */
package com.ralvirix.generica.camera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.camera.DeviceCamera;
import com.ralvirix.camera_v2.databinding.FragmentShowCameraBinding;
import com.ralvirix.camera_v2.viewmodel.CameraViewModel;
import com.ralvirix.generica.uploadMedia.view.UploadMediaActivity;

/**
 * The upload section: the camera, whose photo goes straight to the upload screen of the atcode.
 * Each time the section shows, it takes one photo.
 */
public class ShowCameraFragment extends Fragment implements CameraViewModel.CameraListener {

    private static final String ATCODE_ARGUMENT = "atcodeName";
    private static final int PERMISSIONS_REQUEST = 1;

    private String mAtcodeName;
    private FragmentShowCameraBinding mBinding;
    private CameraViewModel mCameraModel;
    private DeviceCamera mCamera;
    private OnUploadSuccessListener mOnUploadSuccessListener;
    /** The camera permissions were asked for once already by this screen. */
    private boolean permissionsAsked;

    public static ShowCameraFragment newInstance(String atcodeName, OnUploadSuccessListener listener) {
        ShowCameraFragment fragment = new ShowCameraFragment();
        Bundle args = new Bundle();
        args.putString(ATCODE_ARGUMENT, atcodeName);
        fragment.setArguments(args);
        // The listener is kept in a field, not in the arguments, so a fragment that the system
        // recreates has none until it is set again; onAcceptPicture checks for null.
        fragment.setOnUploadSuccessListener(listener);
        return fragment;
    }

    public void setOnUploadSuccessListener(OnUploadSuccessListener listener) {
        mOnUploadSuccessListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are expected to come from newInstance; a fragment built another way has none.
        mAtcodeName = getArguments().getString(ATCODE_ARGUMENT);
        mBinding = FragmentShowCameraBinding.inflate(inflater, container, false);
        SurfaceView preview = new SurfaceView(getActivity());
        mBinding.cameraPreview.addView(preview);
        // A new preview and camera are made on each view creation; the camera is opened only
        // later, through onStartCamera.
        mCamera = new DeviceCamera(preview);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DeviceCamera.hasPermissions(getActivity())) {
            startCamera();
        } else if (!permissionsAsked) {
            permissionsAsked = true;
            requestPermissions(DeviceCamera.PERMISSIONS, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result can arrive while paused; starting only when resumed keeps it paired with the
        // release in onPause. Permissions are checked again rather than read from grantResults.
        if (isResumed() && DeviceCamera.hasPermissions(getActivity())) {
            startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCamera.release();
    }

    private void startCamera() {
        // Each call replaces the view model on the binding, on resume and on retry alike.
        mCameraModel = new CameraViewModel(getActivity(), this);
        mBinding.setCameraModel(mCameraModel);
    }

    @Override
    public void onStartCamera() {
        mCamera.open();
    }

    @Override
    public boolean onChangeCamera() {
        return mCamera.switchCamera();
    }

    @Override
    public boolean onChangeFlash() {
        return mCamera.toggleFlash();
    }

    @Override
    public void onCapturePicture() {
        // The capture actions are hidden until the picture is handled.
        mCameraModel.showActionCamera.set(false);
        mCamera.takePicture(new DeviceCamera.PictureListener() {
            @Override
            public void onPicture(byte[] data, int rotation, int cameraId) {
                // The view model stores the picture first, since onAcceptPicture reads the file
                // name it sets.
                mCameraModel.onPictureCallback(data, rotation, cameraId);
                onAcceptPicture();
            }
        });
    }

    @Override
    public void onRetryPicture() {
        startCamera();
    }

    /** The photo taken goes to the upload screen; a photo that could not be saved is taken again. */
    @Override
    public void onAcceptPicture() {
        String file = mCameraModel.getFilename();
        if (file == null || file.isEmpty() || getActivity() == null) {
            onRetryPicture();
            return;
        }
        // 1 = image, as the upload screen takes it.
        startActivity(UploadMediaActivity.getCallingIntent(getActivity(), 1, mAtcodeName, file));
        if (mOnUploadSuccessListener != null) {
            mOnUploadSuccessListener.OnUploadSuccess();
        }
    }

    /** Told when a photo is handed to the upload screen, which then reports the upload itself. */
    public interface OnUploadSuccessListener {
        void OnUploadSuccess();
    }
}
