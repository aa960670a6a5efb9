/*
 * Image view whose height is always set from its measured width at a 9:16 ratio, whatever height
 * the layout asks for; for example, a width of 1080 gives 1080 * 9 / 16 = 607 after integer
 * division.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LandscapeImageView extends ImageView {

    public LandscapeImageView(Context context) {
        super(context);
    }

    public LandscapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandscapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        setMeasuredDimension(width, width * 9 / 16); // 16:9
    }
}
