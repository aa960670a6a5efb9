package com.ralvirix.generica;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A VideoView whose size comes only from setDimensions, not from the video or the parent's measure
 * specs.
 */
public class VideoViewCustom extends VideoView {
    private int videoForceHeight = 0;
    private int videoForceWidth = 0;
    private MediaController controller;

    private static final String TAG = "VideoViewCustom";
    public VideoViewCustom(Context context) {
        super(context);
    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Force the video to resize so that it can override a parent layout.
     *
     * @param forceWidth The desired width of the view.
     * @param forceHeight The desired height of the view.
     */
    public void setDimensions(final int forceWidth, final int forceHeight) {
        videoForceHeight = forceHeight;
        videoForceWidth = forceWidth;
    }

    /**
     * Until setDimensions is called, the view measures 0×0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The call to the super's method is removed so it doesn't determine the size of the view.
        setMeasuredDimension(videoForceWidth, videoForceHeight);
    }

    /**
     * Every touch is consumed. A tap toggles the controller only while playing; taps while paused
     * are swallowed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isPlaying())
                    return true;
                if (controller != null) {
                    toggleMediaControlsVisiblity();
                }
                break;
        }
        return true;
    }

    private void toggleMediaControlsVisiblity() {
        if (controller.isShowing())
            controller.hide();
        else
            controller.show();
    }

    /**
     * Keeps its own reference so that taps can toggle it; passing null disables toggling.
     */
    @Override
    public void setMediaController(final MediaController controller) {
        super.setMediaController(controller);
        this.controller = controller;
    }
}
