/*
 * Feeds a RecyclerView with ranking rows, one per RankingItem in the list given at construction.
 * onCreateViewHolder inflates a row and ViewHolder caches its views; onBindViewHolder then fills
 * position, points, name and avatar for an index, fading a row in the first time a higher index is
 * bound. The list is held by reference, so getItemCount and binding always read its current
 * contents.
 */
package com.ralvirix.generica.ranking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.core.models.RankingResponse;
import com.ralvirix.generica.R;
import com.ralvirix.peoples.util.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {


    /**
     * Rows to show, in display order; the constructor stores the caller's list itself, so later
     * changes to it appear on the next bind.
     */
    ArrayList<RankingResponse.RankingItem> mRankingResponse;
    Context mContext;
    /**
     * Highest index bound so far; it starts at -1 so that index 0 counts as new.
     */
    int lastPosition = -1;

    public RankingAdapter(Context context, ArrayList<RankingResponse.RankingItem> rankingResponse) {
        this.mRankingResponse = rankingResponse;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankingResponse.RankingItem item = mRankingResponse.get(position);
        // Only positions beyond the highest one bound so far fade in, so scrolling back redraws
        // rows without animation; e.g. after binding 0..5, rebinding 3 skips this block.
        if (position > lastPosition) {
            holder.itemContainer.setAlpha(0.0f);
            holder.itemContainer.animate().alpha(1.0f);
            lastPosition = position;
        }

        holder.position.setText("#" + item.position);
        holder.points.setText("" + item.points);
        holder.userName.setText(item.data.name);

        // The placeholder is set first so that a recycled holder does not keep showing the avatar
        // of the row it last held.
        holder.ivAvatar.setImageResource(R.drawable.avatar_usuario_anonimo);
        // Scales the image to fill the view exactly, shows the placeholder for an empty URL, and
        // caches on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        ImageHelper.getImage(mContext, item.data.photo_url, holder.ivAvatar, options);

    }

    @Override
    public int getItemCount() {
        return mRankingResponse.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding needs no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        TextView position;
        TextView userName;
        TextView points;
        ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_ranking_container);
            position = (TextView) itemView.findViewById(R.id.tvPosition);
            userName = (TextView) itemView.findViewById(R.id.tvUserName);
            points = (TextView) itemView.findViewById(R.id.tvPuntos);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
        }
    }
}
