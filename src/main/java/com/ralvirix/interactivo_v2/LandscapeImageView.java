/*
 * Image view that keeps the width its parent gives it and sets its height to a 16:9 share of that
 * width.
 */
package com.ralvirix.interactivo_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LandscapeImageView extends ImageView {

    /**
     * @see android.widget.ImageView#ImageView(android.content.Context)
     */
    public LandscapeImageView(Context context) {
        super(context);
    }

    /**
     * @see android.widget.ImageView#ImageView(android.content.Context, android.util.AttributeSet)
     */
    public LandscapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.widget.ImageView#ImageView(android.content.Context, android.util.AttributeSet, int)
     */
    public LandscapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement runs first to settle the width; the height is then replaced
        // with width times 9 over 16 in integer math, so 320 px gives 180 and 100 px gives 56.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //set the dimensions
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 9 / 16);
    }
}
