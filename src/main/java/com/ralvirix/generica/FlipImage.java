/*
 * Image view that spins about its vertical axis for as long as it is attached to a window. Every
 * constructor calls flipit, which builds and starts the animator on the UI thread. The attach and
 * detach hooks then start and cancel that same animator field.
 */
package com.ralvirix.generica;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlipImage extends ImageView {

    private ObjectAnimator imageViewObjectAnimator;

    public FlipImage(Context context) {
        super(context);
        flipit();
    }

    public FlipImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        flipit();
    }

    public FlipImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flipit();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FlipImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        flipit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check covers an attach that comes before flipit's runnable has run. isStarted
        // prevents restarting a turn that is already running from zero.
        if (imageViewObjectAnimator != null && !imageViewObjectAnimator.isStarted()) {
            imageViewObjectAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageViewObjectAnimator != null) {
            imageViewObjectAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void flipit() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageViewObjectAnimator = ObjectAnimator.ofFloat(FlipImage.this,
                        "rotationY", 0.0f, 360f);
                // One full turn (0 to 360 degrees) every 2000 ms, repeating indefinitely. The
                // animator is cancelled on detach from the window and restarted on reattach.
                imageViewObjectAnimator.setDuration(2000);
                imageViewObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                imageViewObjectAnimator.start();
            }
        });
    }

}
