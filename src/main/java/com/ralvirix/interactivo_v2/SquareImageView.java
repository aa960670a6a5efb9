/*
 * Image view whose measured height always equals its measured width, so it is square whatever
 * height the layout asks for.
 */
package com.ralvirix.interactivo_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    /**
     * @see android.widget.ImageView#ImageView(android.content.Context)
     */
    public SquareImageView(Context context) {
        super(context);
    }

    /**
     * @see android.widget.ImageView#ImageView(android.content.Context, android.util.AttributeSet)
     */
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.widget.ImageView#ImageView(android.content.Context, android.util.AttributeSet, int)
     */
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure settles the width from the parent's spec first; the height spec is then
        // ignored, so a 240 px wide cell becomes 240 px tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //set the dimensions
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
