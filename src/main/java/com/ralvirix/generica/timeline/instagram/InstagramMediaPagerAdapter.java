/*
 * Pages through a list of InstagramMedia, inflating an item_image view for each page and loading
 * its image with Glide. With a single item the view is always inflated, and a video gets a visible
 * play icon whose click passes the video URL to MediaClickListener. With several items only images
 * get views; videos get a bare Object that is never added to the container, so those pages stay
 * empty. destroyItem and isViewFromObject only ever act on the views returned from inflateImage.
 */
package com.ralvirix.generica.timeline.instagram;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.SquareImageView;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramMedia;

import java.util.ArrayList;

public class InstagramMediaPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<InstagramMedia> mInstagramMedia;
    private MediaClickListener mMediaClickListener;


    public interface MediaClickListener{
        void onClickVideo(String url);
    }

    public InstagramMediaPagerAdapter(Context context, ArrayList<InstagramMedia> instagramMedia, MediaClickListener mediaClickListener) {
        mContext = context;
        mInstagramMedia = instagramMedia;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMediaClickListener = mediaClickListener;
    }

    @Override
    public int getCount() {
        // The count includes videos even when they produce no view.
        return mInstagramMedia.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final InstagramMedia media = mInstagramMedia.get(position);
        if(getCount() == 1){
            return inflateImage(container, media, true);
        }else{
            if (!media.isVideo()){
                return inflateImage(container, media, false);
            }
            // Videos are not inflated when there are several items
            return  new Object();
        }
    }


    /**
     * Inflates the view without attaching it, loads the image with placeholder and error
     * drawables, and sets the play icon. It then adds the view to the container itself, since
     * PagerAdapter expects instantiateItem to do so, and returns the view as the page key.
     */
    private Object inflateImage(ViewGroup container, final InstagramMedia media, boolean singleImage){
        View view = mLayoutInflater.inflate(R.layout.item_image, container, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        Glide.with(mContext)
                .load(media.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder_error)
                .into(holder.squareImageView);
        if(singleImage) {
            if (media.isVideo()) {
                holder.playIconImageView.setVisibility(View.VISIBLE);
                holder.playIconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediaClickListener.onClickVideo(media.getVideoUrl());
                    }
                });
            } else {
                holder.playIconImageView.setVisibility(View.GONE);
            }
        }else{
            // In the multi-item case only images reach this method, so the icon is always hidden.
            holder.playIconImageView.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This skips the bare Object returned for videos, which was never added to the container.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches only the exact view instance returned for it, so the bare Object for a
        // video matches no view.
        return view == o;
    }

    /**
     * Only caches the two child views for one inflate call; holders are not kept or reused.
     */
    private class ImageViewHolder {

        SquareImageView squareImageView;
        ImageView playIconImageView;

        ImageViewHolder(View root) {
            squareImageView = (SquareImageView) root.findViewById(R.id.sh_main_image);
            playIconImageView = (ImageView) root.findViewById(R.id.play_icon);
        }
    }

}
