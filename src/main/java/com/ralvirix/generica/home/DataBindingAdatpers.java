package com.ralvirix.generica.home;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Data-binding adapters for images given as a resource id (the tutorial backgrounds) or as a
 * drawable (the camera's flash button).
 */
public class DataBindingAdatpers {

    /**
     * Shows the drawable resource; 0 clears the image.
     */
    @BindingAdapter("android:src")
    public static void setImageResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }

    /**
     * Shows the drawable; null clears the image.
     */
    @BindingAdapter("android:src")
    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
