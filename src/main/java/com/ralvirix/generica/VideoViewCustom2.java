/*
 * A VideoView that sizes itself to dimensions set through setDimensions, tracks its own stopped,
 * paused or playing state, and reports playback changes to registered PlayerCallback listeners.
 * Every constructor runs init, which sets the state to STOPPED and installs completion and error
 * listeners that return it to STOPPED and notify the callbacks. start, pause and stopPlayback
 * update the state alongside the matching superclass call, and start reads the state from before
 * the call to choose between onPlay and onResume. A touch-down while playing shows or hides the
 * controller given to setMediaController.
 */
package com.ralvirix.generica;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvirix.generica.controller.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoViewCustom2 extends VideoView implements VideoPlayer{

    private static final String TAG = "VideoViewCustom";

    /**
     * Stores the state of the playback in the video view
     */
    private enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    /**
     * Read by start to pick which callback to fire; written by start, pause, stopPlayback and the
     * completion and error listeners.
     */
    private PlaybackState mPlaybackState;
    /**
     * Created and anchored to this view in init; touch toggling uses the separate controller field
     * instead.
     */
    private MediaController mMediaController;
    /**
     * Callbacks are notified in the order they were added, and one added twice is notified twice.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks =
            new ArrayList<>(1);

    /**
     * Both stay zero until setDimensions is called, so onMeasure reports a 0x0 size before then.
     */
    private int videoForceHeight = 0;
    private int videoForceWidth = 0;

    public void setDimensions(int w, int h) {
        this.videoForceHeight = h;
        this.videoForceWidth = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Both measure specs and the video's aspect ratio are ignored; after setDimensions(640,
        // 360) the view always measures 640x360, whatever the parent allows.
        setMeasuredDimension(videoForceWidth, videoForceHeight);
    }

    /**
     * Set only through setMediaController and null until then, so touches toggle nothing before a
     * controller is supplied.
     */
    private MediaController controller;

    public VideoViewCustom2(Context context) {
        super(context);
        init();
    }

    public VideoViewCustom2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VideoViewCustom2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN while playing toggles the controls, but true is returned for every
        // event, so this view consumes the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPlaying() && controller != null) {
                toggleMediaControlsVisiblity();
            }
        }
        return true;
    }

    private void toggleMediaControlsVisiblity() {
        if (controller.isShowing()) {
            controller.hide();
        } else {
            controller.show();
        }
    }

    @Override
    public void setMediaController(MediaController controller) {
        super.setMediaController(controller);
        this.controller = controller;
    }

    private void init(){
        mPlaybackState = PlaybackState.STOPPED;

        mMediaController = new MediaController(getContext());
        mMediaController.setAnchorView(this);

        // Listeners for media player state changes
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player goes back to its idle state and this view's surface holder is
                // attached again before the callbacks run.
                mp.reset();
                mp.setDisplay(getHolder());
                mPlaybackState = PlaybackState.STOPPED;
                for(PlayerCallback callBack : mVideoPlayerCallbacks) {
                    callBack.onCompleted();
                }
            }
        });


        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlaybackState = PlaybackState.STOPPED;
                for(PlayerCallback callBack : mVideoPlayerCallbacks) {
                    callBack.onError();
                }

                // Returning true marks the error as handled, so VideoView does not show its
                // default error dialog.
                return true;
            }
        });
    }


    @Override
    public void start() {
        super.start();
        // First start from STOPPED fires onPlay, start after pause fires onResume, and start while
        // already PLAYING fires nothing; the state becomes PLAYING in every case.
        switch(mPlaybackState) {
            case STOPPED:
                for(PlayerCallback callBack : mVideoPlayerCallbacks) {
                    callBack.onPlay();
                }
                break;
            case PAUSED:
                for(PlayerCallback callBack : mVideoPlayerCallbacks) {
                    callBack.onResume();
                }
                break;
            case PLAYING:
                break;
        }
        mPlaybackState = PlaybackState.PLAYING;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Unlike pause, completion and error, no callback is notified here.
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public void play() {
        // Goes through start, so callbacks and state change exactly as for a direct start call.
        start();
    }

    @Override
    public void pause() {
        super.pause();
        // onPause fires on every call, even when playback was already paused or stopped.
        mPlaybackState = PlaybackState.PAUSED;
        for(PlayerCallback callBack : mVideoPlayerCallbacks) {
            callBack.onPause();
        }
    }


    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }
}
