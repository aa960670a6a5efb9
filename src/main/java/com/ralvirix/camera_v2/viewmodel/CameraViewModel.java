/*
 * Drives a still-photo camera screen through data binding. Click handlers forward to a
 * CameraListener and update observable flags for flash and for the capture controls. When the host
 * passes the JPEG bytes to onPictureCallback, they are written to a timestamped file in a folder
 * named after the app label under the public Pictures directory. resizePicture then downsamples
 * that file into Iamat/scaled on external storage, and rotate reads the scaled copy, rotates it,
 * mirrors it for a front camera and writes it back over the same path. The constructor sets the
 * static context that getOutputMediaFile reads, so an instance must exist before a capture is
 * saved.
 */
package com.ralvirix.camera_v2.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.ralvirix.camera_v2.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class CameraViewModel {

    /**
     * Type codes for getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Static so that the static file helpers can read the app label; each new instance replaces
     * it.
     */
    public static Context context;

    /**
     * Bound flash state, taken from the listener's answer on each flash or camera change.
     */
    public ObservableField<Boolean> isFlashActivate;
    /**
     * Starts true, and onRetryPhotoClick sets it back to true.
     */
    public ObservableField<Boolean> showActionCamera;

    public CameraListener listener;
    /**
     * Set on the first shutter click that reaches a listener, so later clicks don't start another
     * capture.
     */
    private boolean obturerClicked = false;

    /**
     * Path of the processed photo, filled by onPictureCallback. It is the resized file's path,
     * empty when the original couldn't be opened, or null when saving failed.
     */
    String mFilename = "";

    /**
     * Starts the camera through the listener right away, so the listener must already be able to
     * open it.
     */
    public CameraViewModel (Context context, CameraListener listener){
        CameraViewModel.context = context;
        this.listener = listener;
        showActionCamera = new ObservableField<>(true);
        isFlashActivate = new ObservableField<>(false);
        if(this.listener != null) {
            this.listener.onStartCamera();
        }
    }

    public void setIsFlashActivate(boolean value){
        isFlashActivate.set(value);
    }

    public void onTakePhotoClick(View view){
        if(!obturerClicked){
            if(listener != null) {
                obturerClicked = true;
                listener.onCapturePicture();
            }
        }
    }

    public void onChangeCameraClick(View view){
        if(listener != null){
            // The flash flag becomes the negation of what onChangeCamera returns, and then the
            // camera is restarted for the newly chosen one.
            isFlashActivate.set(!listener.onChangeCamera());
            listener.onStartCamera();
        }
    }

    public void onFlashActivateClick(View view){
        if(listener != null) {
	    	setIsFlashActivate(listener.onChangeFlash());
        }
    }

    public void onRetryPhotoClick (View view){
        showActionCamera.set(true);

        if(listener != null){
            listener.onRetryPicture();
        }
    }

    public void onAcceptPhotoClick (View view){
        if(listener != null){
            listener.onAcceptPicture();
        }
    }

    /**
     * Reads the JPEG at filePath and rotates it by the angle that getRotacionMediaRecorder gives.
     * It mirrors the image if numberCamera is a front camera and saves the result to Iamat/scaled
     * under the same file name. For a path already in that folder, this overwrites the input. A
     * missing file is only logged.
     */
    public static void rotate(String filePath, float rotation, int numberCamera) {

        Bitmap bmRotated, bmRotatedFlip;
        File file = new File(filePath);
        Matrix matrix = new Matrix();

        float rotRef = getRotacionMediaRecorder(rotation,numberCamera);
        Log.d("CameraTake", "Change.Rotation: " + rotRef);

        matrix.postRotate(rotRef);
        try {

            FileInputStream in = new FileInputStream(file);
            Bitmap bm;
            try {
                bm  = BitmapFactory.decodeStream(in);
            } finally {
                try { in.close(); } catch (IOException ignored) { }
            }
            // The false filter argument means no smoothing is applied for this rotation.
            bmRotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
            bmRotatedFlip = flipFrontCameraImage(bmRotated,numberCamera);

            saveImageToExternalStorage(bmRotatedFlip, "Iamat/scaled", file.getName());

            bm.recycle();
            bmRotated.recycle();
            bmRotatedFlip.recycle();
        } catch (FileNotFoundException e1) {
            Log.e("ImageHelper.rotate", "path " + filePath, e1);
        }

    }

    /**
     * Writes image as a JPEG at quality 100 to folder under the external storage root. It creates
     * the folder as needed and replaces any file of the same name. Returns the written path, or
     * null after logging any exception.
     */
    public static String saveImageToExternalStorage(Bitmap image, String folder, String fileName) {
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder;

        try {
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(fullPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            OutputStream fOut = new FileOutputStream(file);
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

            return file.getPath();
        } catch (Exception e) {
            Log.e("saveToExternalStorage", e.getMessage());
            return null;
        }
    }

    /**
     * Returns the file's contents as encoded by Base64.encodeFromFile, or an empty string after
     * logging an IOException.
     */
    public static String getBase64(String filePath) {
        String encoded;
        try {
            encoded = Base64.encodeFromFile(filePath);
        } catch (IOException e) {
            Log.e("pictureFileBase64", e.getMessage());
            encoded = "";
        }
        return encoded;
    }

    /**
     * For a front camera the matrix negates x and then turns 180 degrees, so a point (x, y) ends
     * at (x, -y) and the image is flipped top to bottom. Other cameras get an identity matrix. The
     * input bitmap is recycled here, so callers must use only the returned one.
     */
    public static Bitmap flipFrontCameraImage(Bitmap bm,int numberCamera){
        Matrix sideInversion = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(numberCamera, info);
        int width = bm.getWidth();
        int height = bm.getHeight();

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix matrixMirrorY = new Matrix();
            float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
            matrixMirrorY.setValues(mirrorY);
            sideInversion.postConcat(matrixMirrorY);
            sideInversion.postRotate(180);
        }

        Bitmap bmRotated = Bitmap.createBitmap(bm, 0, 0, width, height, sideInversion, true);
        bm.recycle();
        return bmRotated;
    }

    /**
     * Decodes only the bounds first, then doubles inSampleSize while halving both sides once more
     * would still leave each at least 800 pixels. For 4000x3000, 2000 and 1500 pass, so the size
     * becomes 2; then 1000 and 750 fail, so the decode is about 2000x1500. A 1000x1000 image stays
     * at 1. Returns the saved path, null if saving fails, or an empty string if the file can't be
     * opened.
     */
    public static String resizePicture (File file){
        int inSampleSize = 1;
        Bitmap img;

        Log.d("resize.photo", "path " + file.getAbsolutePath());

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            while ((options.outWidth / inSampleSize / 2) >= 800 && (options.outHeight / inSampleSize / 2) >= 800) {
                inSampleSize *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;

            FileInputStream in = new FileInputStream(file);
            try {
                img = BitmapFactory.decodeStream(in, null, options);
            } finally {
                try { in.close(); } catch (IOException ignored) { }
            }

            return saveImageToExternalStorage(img, "Iamat/scaled", file.getName());
        } catch (FileNotFoundException e) {
            Log.e("ImageHelper", "resizePicture file " + file.getAbsolutePath(), e);
        }

        return "";
    }

    /**
     * Writes the raw capture bytes to a new media file, then resizes and rotates it, handing
     * rotation and currentCameraId through to rotate. A storage error is logged, and mFilename
     * keeps its old value or whatever resizePicture set.
     */
    public void onPictureCallback(byte[] data, int rotation, int currentCameraId){
        File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

        if (pictureFile == null){
            Log.d("CameraShow", "Error creating media file, check storage permissions: ");
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            fos.write(data);
            fos.close();
            mFilename = resizePicture(pictureFile);
            if (mFilename != null) {
                rotate(mFilename, rotation,currentCameraId);
            }
        } catch (FileNotFoundException e) {
            Log.d("CameraShow", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("CameraShow", "Error accessing file: " + e.getMessage());
        }
    }

    public String getFilename () {return mFilename;}

    /** Create a File for saving an image or video */
    private static Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        int nameResId = context.getApplicationInfo().labelRes;
        // The app's label string names the folder under the public Pictures directory.
        final String appName = context.getString(nameResId);

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), appName);
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names have one-second resolution, so two captures in the same second get the same name,
        // and the later write replaces the earlier file.
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Maps only 0 and 180, depending on whether numberCamera equals the back-facing constant. Back
     * gives 0 to 1 and 180 to 180; any other camera gives 0 to 180 and 180 to 1. Every other angle
     * passes through unchanged, so 90 stays 90.
     */
    private static float getRotacionMediaRecorder(float angle,int numberCamera){
        float rot = angle;

        if(rot == 0){
            rot =  numberCamera == Camera.CameraInfo.CAMERA_FACING_BACK ? 1 : 180;
        } else if(angle == 180){
            rot = numberCamera == Camera.CameraInfo.CAMERA_FACING_BACK ? 180 : 1;
        }

        return rot;
    }
  
    /**
     * Implemented by the host screen that owns the camera. The two boolean callbacks return the
     * state that the bound flash flag is derived from.
     */
    public interface CameraListener {
        void onStartCamera();
        boolean onChangeCamera();
        boolean onChangeFlash();
        void onCapturePicture();
        void onRetryPicture();
        void onAcceptPicture();
    }

}
