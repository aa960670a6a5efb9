/*
 * ViewPager that watches horizontal drags in its intercept hook and tells a listener when the user
 * drags rightward on the first page or leftward on the last one. Normal paging is still left to
 * the superclass. Failures while restoring saved state are logged and not rethrown.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that reports swipes past its first and last page.
 */
public class VivoPager extends ViewPager {

    float mStartDragX;

    /**
     * Listener that receives the swipe-out calls. onInterceptTouchEvent calls it without a null
     * check, so it must be set before the first drag.
     */
    OnSwipeOutListener mListener;

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    public interface OnSwipeOutListener {
        public void onSwipeOutAtStart();

        public void onSwipeOutAtEnd();
    }

    public VivoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("VivoPager", "constructor2");
    }

    public VivoPager(Context context) {
        super(context);
        Log.d("VivoPager", "constructor1");
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            // Any exception from the superclass restore is logged and swallowed here rather than
            // propagated to the caller.
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            Log.e("VivoPager","onRestoreInstanceState", e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float x = ev.getX();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The down position is the reference point for every later move in the same
                // gesture.
                mStartDragX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // This runs on each move event that meets the condition, so one drag can notify
                // the listener many times.
                if (mStartDragX < x && getCurrentItem() == 0)
                    mListener.onSwipeOutAtStart();
                else if (mStartDragX > x
                        && getCurrentItem() == getAdapter().getCount() - 1)
                    mListener.onSwipeOutAtEnd();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // The superclass decision is always returned, so reporting a swipe-out never consumes the
        // touch itself.
        return super.onInterceptTouchEvent(ev);
    }

}
