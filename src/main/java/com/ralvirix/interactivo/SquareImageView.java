/*
 * Image view whose measured height is forced to equal its measured width, so it always draws as a
 * square sized by the width its parent grants.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that is always square: its height follows the measured width.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The width comes from the parent's measure spec through super; reusing it as the height
		// discards whatever height the spec asked for.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
