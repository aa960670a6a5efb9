/*
 * Shows a list of image URL strings in a RecyclerView, one data-bound card per string, with Glide
 * loading each image into the card's image view. A placeholder shows while loading and a separate
 * drawable shows on error. Tapping a card passes that row's string to the listener set through
 * setItemListener, if there is one. setRepositories only swaps the list reference and does not
 * notify the RecyclerView itself.
 */
package com.ralvirix.camera_v2.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralvirix.camera_v2.R;
import com.ralvirix.camera_v2.databinding.ItemMediaImageBinding;

import java.util.Collections;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageListAdapterViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so edits
     * the caller makes to the same list appear on the next bind.
     */
    private List<String> itemsMedia;
    /**
     * May be null. The click handler reads it at click time, so a listener set after rows are
     * bound still receives their clicks.
     */
    public IItemListener mItemListener;

    /**
     * An immutable empty list makes getItemCount return 0 before any data is supplied, instead of
     * failing on a null list.
     */
    public ImageListAdapter() {
        itemsMedia = Collections.emptyList();
    }

    public ImageListAdapter(List<String> itemsMedia) {
        this.itemsMedia = itemsMedia;
    }

    public void setRepositories(List<String> requests) {
        itemsMedia = requests;
    }

    @Override
    public ImageListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        ItemMediaImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_media_image,
                parent,
                false);
        return new ImageListAdapterViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(ImageListAdapterViewHolder holder, final int position) {

        holder.bindRepository(itemsMedia.get(position));
        // The string is captured per bind. Each bind installs a new listener, so a recycled holder
        // reports the string of the row it now shows.
        final String url = itemsMedia.get(position);
        holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onSelectedItem(url);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsMedia.size();
    }

    public static class ImageListAdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so that onBindViewHolder can reach cardView and ivMedia without looking views up.
         */
        final ItemMediaImageBinding binding;

        public ImageListAdapterViewHolder(ItemMediaImageBinding binding) {
            // The card view is the item view, so the card's bounds are the row's bounds.
            super(binding.cardView);
            this.binding = binding;


        }

        void bindRepository(String gallery) {
            // Resetting to the placeholder first stops a recycled view from showing the previous
            // row's image while the new load starts.
            binding.ivMedia.setImageDrawable(binding.getRoot().getContext().getResources().getDrawable(R.drawable.placeholder));
            Glide.with(binding.getRoot().getContext())
                    .load(gallery)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                    .into(binding.ivMedia);
        }
    }

    public void setItemListener(IItemListener ItemListener)
    {
        mItemListener = ItemListener;
    }

    /**
     * Callback for card taps. It receives the exact string stored in the list at that position.
     */
    public interface IItemListener
    {
        public void onSelectedItem(String urlMedia);
    }

}
