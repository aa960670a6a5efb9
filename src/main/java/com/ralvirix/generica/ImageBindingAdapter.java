/*
 * Data-binding adapter that loads an image URL into an ImageView with Glide. It takes an
 * animated-GIF path or a plain path depending on how the URL ends.
 */
package com.ralvirix.generica;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapToGlideDrawableTranscoder;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageBindingAdapter {

    /**
     * loads our account image from network with Glide
     */
    @BindingAdapter("loadMessiImage")
    public static void loadMessiImage(ImageView iv, String url) {
        // The url must be non-null. Any URL ending in "gif", such as "a.gif" or "agif", takes the
        // GIF path.
        if (url.endsWith("gif")) {
            // Circular views keep their own scale type.
            if (!(iv instanceof CircleImageView)) {
                iv.setScaleType(ImageView.ScaleType.CENTER);
            }
            GlideDrawableImageViewTarget view = new GlideDrawableImageViewTarget(iv);

            // The thumbnail is the first frame decoded as a bitmap and transcoded to a
            // GlideDrawable so it can stand in for the GIF request. It is cached neither in memory
            // nor on disk.
            BitmapRequestBuilder thumbnailRequest = Glide
                    .with(iv.getContext())
                    .load(url)
                    .asBitmap()
                    .transcode(new BitmapToGlideDrawableTranscoder(iv.getContext()), GlideDrawable.class)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // The full GIF caches only its source data on disk and skips the memory cache. The
            // placeholder shows until the thumbnail or the GIF arrives.
            Glide.with(iv.getContext())
                    .load(url)
                    .placeholder(R.drawable.gif_placeholder)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(true)
                    .thumbnail(thumbnailRequest)
                    .into(view);
        } else {
            // Other images are cached on disk in every form but still skip the memory cache.
            Glide.with(iv.getContext())
                    .load(url)
                    .listener(null)
                    .thumbnail(null)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(iv);
        }

    }
}
