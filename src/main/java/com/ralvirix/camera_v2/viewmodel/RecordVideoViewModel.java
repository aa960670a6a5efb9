/*
 * Drives a video-recording screen through data binding. Click handlers forward to a DataListener
 * and update observable flags for flash and the recording controls, plus a progress value and a
 * seconds label. Starting a recording launches a java.util.Timer that ticks once a second on its
 * own thread. It counts down from maxDuration with a percentage progress, or counts up when
 * maxDuration is zero or less. stopRecord cancels that timer and tells the listener.
 * createFileToSave must run before getVideoFileSave returns a path, which points to a timestamped
 * file under DCIM/iamat.
 */
package com.ralvirix.camera_v2.viewmodel;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RecordVideoViewModel {

    public ObservableField<Integer> progressValue;
    public ObservableField<Boolean> isFlashActivate;
    public ObservableField<Boolean> showActionCamera;
    public ObservableField<String> timeRecording;

    Context context;
    int maxDuration; // on seconds
    /**
     * Seconds elapsed, written by the timer thread.
     */
    int currentAdvance;
    /**
     * Seconds left in a countdown, written by the timer thread.
     */
    int currentTimeRecording;
    /**
     * The running timer, kept so that stopRecord can cancel it; null when none runs.
     */
    Timer recordingTimer;

    String videoFileSave;
    DataListener listener;

    public RecordVideoViewModel(Context context, DataListener listener, int maxDuration){
        this.context = context;
        this.listener = listener;
        showActionCamera = new ObservableField<>(true);
        isFlashActivate = new ObservableField<>(false);
        // The label shows the full duration before recording starts, so 30 becomes 30''.
        timeRecording = new ObservableField<>(maxDuration + "''");
        progressValue = new ObservableField<>(0);
        this.maxDuration = maxDuration;

        if(this.listener != null) {
            this.listener.onStartCamera();
        }
    }

    public String getVideoFileSave() {
        return videoFileSave;
    }

    /**
     * Leaves videoFileSave null when the storage folder can't be created.
     */
    public void createFileToSave(){
        Uri fileUri = getOutputMediaFileUri();
        videoFileSave = fileUri == null ? null : fileUri.getPath();
    }


    /** Create a file Uri for saving an image or video */
    private static Uri getOutputMediaFileUri(){
        File mediaFile = getOutputMediaFile();
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /** Create a File for saving an image or video */
    private static File getOutputMediaFile(){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "iamat");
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

        // Names have one-second resolution, so a second recording in the same second gets the same
        // path.
        return new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
    }

    /**
     * Changes only 90 and 180. 90 stays 90 when cameraId equals the back-facing constant and
     * becomes 270 otherwise, and 180 becomes 0. Because the 180 check runs second, a 90 mapped to
     * 270 stays 270. Other values such as 0 or 270 pass through.
     */
    public int getRotacionMediaRecorder(int rotation,int cameraId){
        int rot = rotation;

        if(rot == 90){
            rot = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
        }

        if(rot == 180){
            rot = 0;
        }

        Log.d("ROTACION", "new = " + rot);
        return rot;
    }

    public void onRecordClick(View view){
        showActionCamera.set(false);

        // A positive maxDuration counts down, while zero or a negative value counts up with no
        // limit. The timer starts even when there is no listener.
        if(maxDuration > 0){
            changeRecordingTimer();
        }else{
            changeRecordingTimerUp();
        }

        if(listener != null){
            listener.onRecord();
        }
    }

    public void onBtnStopRecorderClick(View view) {
		stopRecord();
    }

    public void onChangeCameraClick(View view){
        if(listener != null){
            // The flash flag becomes the negation of onChangeCamera's result, and then the camera
            // is restarted.
            isFlashActivate.set(!listener.onChangeCamera());
            listener.onStartCamera();
        }
    }

    public void onFlashActivateClick(View view){
        if(listener != null) {
            isFlashActivate.set(listener.onChangeFlash());
        }
    }

    /**
     * Cancelling here stops either kind of timer; the label and progress keep their last values.
     */
    public void stopRecord(){
        showActionCamera.set(true);
        if(recordingTimer != null){
            recordingTimer.cancel();
            recordingTimer = null;
        }
		if(listener != null){
			listener.onStopRecord();
		}
    }

    /**
     * Data-binding adapter that applies an int from a currentProgress layout attribute to a
     * ProgressBar.
     */
    @BindingAdapter("bind:currentProgress")
    public static void setListener(ProgressBar view, int progress) {
        view.setProgress(progress);
    }

    private void changeRecordingTimer(){
        currentTimeRecording = maxDuration;
        currentAdvance = 0;

        final Timer timer = new Timer();
        recordingTimer = timer;
        // The first tick comes after one second, then one every second. The observable fields are
        // set from the timer thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // With maxDuration 10, each tick moves one second: after three ticks advance is 3,
                // remaining is 7, progress is 30 and the label reads 7''. When remaining reaches
                // 0, the next tick only cancels this timer; stopping the recording is left to
                // stopRecord.
                if(currentTimeRecording >= 1){
                    currentAdvance = currentAdvance + 1;
                    currentTimeRecording = currentTimeRecording - 1;

                    double calculateProgress = 0 ;
                    calculateProgress = ( (currentAdvance * 1.0) / (maxDuration * 1.0)) * 100;

                    progressValue.set((int)calculateProgress);
                    timeRecording.set(currentTimeRecording + "''");
                }else{
                    timer.cancel();
                    timer.purge();
                }
            }
        }, 1000, 1000);
    }

    private void changeRecordingTimerUp(){
        currentAdvance = 0;
        final Timer timer = new Timer();
        recordingTimer = timer;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Counts up with no limit until stopRecord cancels the timer.
                currentAdvance = currentAdvance + 1;
                timeRecording.set(currentAdvance + "''");
            }
        }, 1000, 1000);
    }

    public interface DataListener {
        void onStartCamera();
        boolean onChangeCamera();
        boolean onChangeFlash();
        void onRecord();
        void onStopRecord();
    }

}
