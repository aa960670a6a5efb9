/*
 * Binds Video items to rows with a thumbnail, the item's video text and its orador text. A tap on
 * a row goes to its holder, which reports the position through the callback from
 * onCreateViewHolder to the listener set by setClickListener. With no listener set, the tap is
 * only logged.
 */
package com.ralvirix.generica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.model.Video;
import com.ralvirix.peoples.util.ImageHelper;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Context mContext;
    private IRecyclerClickListener mClickListener;
    private ArrayList<Video> mVideos;

    public VideoAdapter(Context mContext, ArrayList<Video> mVideos) {
        this.mContext = mContext;
        this.mVideos = mVideos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        View view;

        view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_list_video, group, false);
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
        Video video = mVideos.get(position);

        // A null thumb loads no image, leaving whatever the ImageView already shows.
        if(video.thumb!=null){
            ImageHelper.getImage(mContext,video.thumb,holder.ivSpeaker);
        }


        // Both text fields are set on every bind, so a rebound row shows the new item's values.
        holder.tvVideo.setText(video.video);

        holder.tvSpeaker.setText(video.orador);

    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }


    public void setClickListener(IRecyclerClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivSpeaker;
        TextView tvVideo;
        TextView tvSpeaker;

        IRecyclerViewHolderClicks mClickListener;

        public ViewHolder(View itemView, IRecyclerViewHolderClicks mClickListener) {
            super(itemView);

            ivSpeaker = (ImageView) itemView.findViewById(R.id.ivSpeaker);
            tvVideo = (TextView) itemView.findViewById(R.id.tvVideo);
            tvSpeaker = (TextView) itemView.findViewById(R.id.tvSpeaker);
            this.mClickListener = mClickListener;

            // The whole row is the tap target, with this holder as its OnClickListener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mClickListener!=null){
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
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }


}
