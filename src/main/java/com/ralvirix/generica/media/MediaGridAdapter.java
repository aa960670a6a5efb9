/*
 * Shows a JSON array of media items in a RecyclerView grid and binds each one by its "type"
 * member. "image" items get a small rendition loaded with Glide and a caption, and "youtube" items
 * get a thumbnail and a play badge. onCreateViewHolder stores the parent's Context, which the bind
 * methods later pass to Glide, so binding depends on a holder having been created first. Taps go
 * to two optional listeners: images report a medium-size zoom URL and videos report their YouTube
 * id. Each tap reads the current listener field, so the listeners can be set at any time.
 */
package com.ralvirix.generica.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirix.generica.R;

public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.ViewHolder> {

    /**
     * Keeps the three child views of one grid cell, so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mImageTitle;
        public ImageView mPlayView;

        public ViewHolder(View v) {
            super(v);
            mImageView = (ImageView) itemView.findViewById(R.id.picture);
            mImageTitle = (TextView) itemView.findViewById(R.id.image_title);
            mPlayView = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * Each element must be a JSON object with a string "type" member.
     */
    private JsonArray mDataset;
    private final int mDisplayWidth;
    Context _Context;

    OnImageSelectedListener mOnImageSelectedListener;
    OnYoutubePlayListener mOnYoutubePlayListener;

    public MediaGridAdapter(JsonArray dataset, int displayWidth) {
        mDataset = dataset;
        mDisplayWidth = displayWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because the load methods receive only the holder but need a Context for
        // Glide.
        _Context = parent.getContext();
        View v = LayoutInflater.from(_Context).inflate(R.layout.square_image_grid_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject itemJobject = mDataset.get(position).getAsJsonObject();
        if(itemJobject != null){
            // Items whose type is neither "image" nor "youtube" are not bound.
            String type = itemJobject.get("type").getAsString();
            if(type.equals("image"))
                loadImageMedia(holder, itemJobject);
            else if(type.equals("youtube"))
                loadImageYoutubeMedia(holder, itemJobject);
        }
    }

    private void loadImageYoutubeMedia(ViewHolder holder, JsonObject JsonMedia) {

        // The badge is shown before any JSON checks, so it stays visible even when no thumbnail is
        // found.
        holder.mPlayView.setVisibility(View.VISIBLE);

        if (JsonMedia.has("youtubeData")) {
            final JsonObject youtubeData = JsonMedia.getAsJsonObject("youtubeData");
            if(youtubeData.isJsonNull())
                return;
            // The id is read inside the handler, so it is looked up only on a tap and goes to
            // whichever listener is set at that moment.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnYoutubePlayListener != null)
                    {
                        String id =youtubeData.get("id").getAsString();
                        mOnYoutubePlayListener.OnPlay(id);
                    }
                }
            });

            if (youtubeData.has("snippet")) {
                JsonObject snippet = youtubeData.getAsJsonObject("snippet");
                if(snippet.isJsonNull())
                    return;


                if (snippet.has("thumbnails")) {

                    JsonObject thumbJStr = snippet.getAsJsonObject("thumbnails");
                    if(thumbJStr.isJsonNull())
                        return;

                    // Takes the first size present in the order default, medium, high, standard,
                    // maxres. For example, when only high and maxres exist, high is used. If none
                    // is found, the image view is left unchanged.
                    JsonObject defaultThumb=null;
                    if (thumbJStr.has("default"))
                    {
                        defaultThumb = thumbJStr.getAsJsonObject("default");
                    }
                    else if (thumbJStr.has("medium"))
                    {
                        defaultThumb = thumbJStr.getAsJsonObject("medium");
                    }
                    else if (thumbJStr.has("high"))
                    {
                        defaultThumb = thumbJStr.getAsJsonObject("high");
                    }
                    else if(thumbJStr.has("standard"))
                    {
                        defaultThumb = thumbJStr.getAsJsonObject("standard");
                    }
                    else if(thumbJStr.has("maxres"))
                    {
                        defaultThumb = thumbJStr.getAsJsonObject("maxres");
                    }

                    if(defaultThumb==null || defaultThumb.isJsonNull())
                        return;


                    String urlVideo = defaultThumb.get("url").getAsString();
                    // skipMemoryCache(true) bypasses Glide's in-memory cache, while
                    // DiskCacheStrategy.SOURCE keeps the downloaded source on disk for repeat
                    // loads.
                    Glide.with(_Context).load(urlVideo).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mImageView);

                }
            }
        }
    }

    private void loadImageMedia(ViewHolder holder, JsonObject JsonMedia) {
        // Hides the play badge that an earlier youtube binding of this recycled holder may have
        // shown.
        holder.mPlayView.setVisibility(View.GONE);

        // A missing caption becomes empty, which hides the title view instead of showing blank
        // space.
        String caption = JsonMedia.has("caption") ? JsonMedia.get("caption").getAsString() : "";
        if (caption.isEmpty()) {
            holder.mImageTitle.setVisibility(View.GONE);
        } else {
            holder.mImageTitle.setVisibility(View.VISIBLE);
        }
        holder.mImageTitle.setText(caption);

        // The "data" member only decides whether loading happens; the URLs come from the "base"
        // object, which must then be present.
        if (JsonMedia.getAsJsonObject("data") != null) {
            JsonObject baseItem = JsonMedia.getAsJsonObject("base");
            // The small rendition fills the grid cell, and the medium one is kept for the zoom
            // callback.
            String urlImage = getBaseUrl(baseItem, "small");
            final String urlZoom = getBaseUrl(baseItem, "medium");

            Glide.with(_Context).load(urlImage).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mImageView);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageSelectedListener != null)
                        mOnImageSelectedListener.OnImageSelected(urlZoom);
                }
            });

        }
    }

    /**
     * Builds a rendition URL from the base fields and uses format only if it appears in the
     * "formats" array, otherwise "original". With basePath "/m/", filename "pic", ext "jpg" and
     * formats ["small"], "small" gives "/m/pic.small.jpg" and "medium" gives
     * "/m/pic.original.jpg".
     */
    private String getBaseUrl(JsonObject baseItem, String format) {

        boolean foundFormat = false;
        if (baseItem.has("formats")) {
            JsonArray formatsJsonArray = baseItem.get("formats").getAsJsonArray();
            for (int i = 0, size = formatsJsonArray.size(); i < size; i++) {

                if (formatsJsonArray.get(i).getAsString().equals(format)) {
                    foundFormat = true;
                }


            }
        }
        // Fall back to the original file when the requested format is not available
        if (!foundFormat)
            format = "original";

        return baseItem.get("basePath").getAsString() + baseItem.get("filename").getAsString() + "." + format + "." + baseItem.get("ext").getAsString();

    }

    @Override
    public int getItemCount() {
        // Every array element counts as a cell, including elements whose type is not rendered.
        return mDataset.size();
    }


    public interface OnImageSelectedListener {
        void OnImageSelected(String imageZoom);
    }

    /**
     * Stores the listener; while none is set, image taps do nothing.
     */
    public void setOnImageSelectedListener(OnImageSelectedListener listener) {

        this.mOnImageSelectedListener = listener;

    }

    public interface OnYoutubePlayListener {
        void OnPlay(String youtubeId);
    }

    /**
     * Stores the listener; while none is set, video taps do nothing.
     */
    public void setOnYoutubePlayListener(OnYoutubePlayListener listener) {

        this.mOnYoutubePlayListener = listener;

    }
}
