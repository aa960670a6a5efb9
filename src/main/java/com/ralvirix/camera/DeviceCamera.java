package com.ralvirix.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The device camera behind the camera screens: android.hardware.Camera previewed on a surface,
 * with the switch between cameras, the flash, the picture and the video recording.
 */
@SuppressWarnings("deprecation")
public class DeviceCamera implements SurfaceHolder.Callback {

    /** What the camera screens ask for before opening the camera. */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PictureListener {
        void onPicture(byte[] data, int rotation, int cameraId);
    }

    private final SurfaceHolder holder;
    private Camera camera;
    private int cameraId = 0;
    private boolean flashOn;
    private boolean surfaceReady;
    private MediaRecorder recorder;

    public DeviceCamera(SurfaceView surface) {
        holder = surface.getHolder();
        holder.addCallback(this);
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the current camera (again), with the flash off; a device without one opens nothing. */
    public void open() {
        release();
        if (Camera.getNumberOfCameras() == 0) {
            return;
        }
        flashOn = false;
        camera = Camera.open(cameraId);
        if (surfaceReady) {
            startPreview();
        }
    }

    /** Moves to the next camera; true when there was another one to move to. */
    public boolean switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return false;
        }
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        open();
        return true;
    }

    /** Turns the flash on or off; the answer is whether it is on now. */
    public boolean toggleFlash() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            return false;
        }
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return flashOn;
    }

    /** The JPEG of the current camera, with the angle the camera's sensor is turned by. */
    public void takePicture(final PictureListener listener) {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                listener.onPicture(data, getOrientation(), cameraId);
            }
        });
    }

    public int getOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Records the camera and its sound into the file, turned by rotation; a positive maxSeconds
     * stops the recording by itself and then tells the listener.
     */
    public void startRecording(String path, int rotation, int maxSeconds, MediaRecorder.OnInfoListener listener) throws IOException {
        if (camera == null) {
            return;
        }
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOrientationHint(rotation);
        recorder.setOutputFile(path);
        if (maxSeconds > 0) {
            recorder.setMaxDuration(maxSeconds * 1000);
            recorder.setOnInfoListener(listener);
        }
        recorder.setPreviewDisplay(holder.getSurface());
        recorder.prepare();
        recorder.start();
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: the file has no frames.
            Log.e("DeviceCamera", "stop", e);
        }
        recorder.release();
        recorder = null;
        camera.lock();
    }

    public void release() {
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("DeviceCamera", "preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
