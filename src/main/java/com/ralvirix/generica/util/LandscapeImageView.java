/*
 * An ImageView whose height is always 9/16 of its measured width, with the drawable scaled to fill
 * that width. onMeasure fixes the 16:9 box, and setFrame, which runs when layout assigns bounds,
 * rebuilds the image matrix from the new width. Every constructor sets MATRIX scale type, because
 * without it the matrix passed to setImageMatrix would not be used for drawing.
 */
package com.ralvirix.generica.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Landscape aspect ratio (16:9) Image View
 */

public class LandscapeImageView extends ImageView {
    public LandscapeImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public LandscapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public LandscapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // With no drawable yet there is nothing to scale, so the matrix is left as it is.
        if (getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            // Uses a single factor for both axes to keep the aspect ratio, anchored at the
            // top-left. For example, a 1080-pixel-wide frame and a 540-pixel-wide drawable give
            // 2.0; any part taller than the 16:9 box is clipped at the bottom.
            float scaleFactor = (r - l) / (float) getDrawable().getIntrinsicWidth();
            matrix.setScale(scaleFactor, scaleFactor, 0, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure supplies the width, and the height is then replaced by 9/16 of it
        // using integer division, so 1080 gives 607. The height spec from the layout is ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //lets make this 16:9
        setMeasuredDimension(getMeasuredWidth(), 9 * getMeasuredWidth() / 16);
    }
}
