/*
 * Binds a list of Metadata.Atcodes entries to banner rows, each showing a banner image, an
 * optional background colour behind the name text, and the entry's fullname. A tap on a row goes
 * from the item view to its holder, which reports its position to a callback built in
 * onCreateViewHolder; that callback forwards it to whatever listener setClickListener last stored.
 * The listener is read at tap time, so it can be set before or after rows are created.
 */
package com.ralvirix.generica.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.core.models.Metadata;
import com.ralvirix.generica.R;
import com.ralvirix.peoples.util.ImageHelper;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private Context mContext;
    private IRecyclerClickListener mClickListener;
    /**
     * Read by index in onBindViewHolder and sized in getItemCount. The adapter keeps the reference
     * it was given, so changes to the list appear only after the adapter is notified.
     */
    private ArrayList<Metadata.Atcodes> mAtcodes;

    public BannerAdapter(Context mContext, ArrayList<Metadata.Atcodes> mAtcodes) {
        this.mContext = mContext;
        this.mAtcodes = mAtcodes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        View view;

        // The parent is passed with attachToRoot false, so the layout params come from the parent
        // while the RecyclerView attaches the row itself.
        view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_adcode_banner, group, false);
        return new ViewHolder(view, new ViewHolder.IRecyclerViewHolderClicks() {

            @Override
            public void onClick(int position) {
                Log.d("ON_CLICK",""+position);
                if (mClickListener != null) {
                    mClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Metadata.Atcodes atcodes = mAtcodes.get(position);

        // Rows without a banner get no image or colour, only the name.
        if(atcodes.banner!=null){

            String media_url = atcodes.banner.base.getURL("medium");

            ImageHelper.getImage(mContext,media_url,holder.ivBanner);

            if (atcodes.banner.background_color!=null && !atcodes.banner.background_color.isEmpty()){
                String color = atcodes.banner.background_color;

                // Color.parseColor needs the leading '#' for hex, so "ff8800" becomes "#ff8800". A
                // value that still doesn't parse is logged, and the layout's background stays.
                if (!color.startsWith("#")){
                    color = "#"+color;
                }

                try {
                    holder.rlBannerText.setBackgroundColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    Log.w("BannerAdapter", "Unparseable background colour: " + color);
                }
            }

            if (atcodes.banner.text_color!=null && !atcodes.banner.text_color.isEmpty()){

            }

        }


        // The name is set on every bind, outside the banner check, so a rebound row never keeps an
        // earlier entry's name.
        holder.tvAtcodeName.setText(atcodes.fullname);

    }

    @Override
    public int getItemCount() {
        return mAtcodes.size();
    }


    /**
     * The listener may be null; a tap with no listener set is only logged.
     */
    public void setClickListener(IRecyclerClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivBanner;
        TextView tvAtcodeName;
        RelativeLayout rlBannerText;

        IRecyclerViewHolderClicks mClickListener;

        public ViewHolder(View itemView, IRecyclerViewHolderClicks mClickListener) {
            super(itemView);

            ivBanner = (ImageView) itemView.findViewById(R.id.ivBanner);
            tvAtcodeName = (TextView) itemView.findViewById(R.id.tvAtcodeName);
            rlBannerText = (RelativeLayout) itemView.findViewById(R.id.rlBannerText);
            this.mClickListener = mClickListener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mClickListener!=null){
                // getPosition gives the holder's position at the moment of the tap.
                mClickListener.onClick(getPosition());
            }
        }

        public interface IRecyclerViewHolderClicks {
            void onClick(int position);
        }

    }

    public interface IRecyclerClickListener{
        void onClick(int position);
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position; for example, the holder made for position 3 is never rebound to position 4.
     */
    public int getItemViewType(int position) {
        return position;
    }


}
