/*
 * Binds NewsFeed items to rows with an HTML-rendered title and description and an image, using a
 * larger layout for the first row. A tap goes from the row to its holder, which passes its
 * position through the callback built in onCreateViewHolder to the listener from setClickListener,
 * if one is set.
 */
package com.ralvirix.generica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.model.NewsFeed;
import com.ralvirix.interactivo.ImageHelper;

import java.util.ArrayList;

public class NoticiaAdapter extends RecyclerView.Adapter<NoticiaAdapter.ViewHolder> {

    private Context mContext;
    private IRecyclerClickListener mClickListener;
    private ArrayList<NewsFeed> noticias;

    public NoticiaAdapter(Context mContext, ArrayList<NewsFeed> noticias) {
        this.noticias = noticias;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        View view;
        // RecyclerView passes the view type as the second argument, and getItemViewType returns
        // the position unchanged. So viewType 0 means position 0, which gets
        // item_noticia_principal, while position 5, for example, gets item_noticia.
        int viewType = getItemViewType(position);
        Log.d("onCreateViewHolder",""+viewType);
        if(viewType == 0){
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_noticia_principal, group, false);
        }else{
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_noticia, group, false);
        }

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
        NewsFeed feed = noticias.get(position);

        // Html.fromHtml turns markup in the feed text into styled text; for example, "<b>x</b>"
        // shows as a bold x.
        CharSequence itemTitle = Html.fromHtml(feed.title);
        CharSequence itemDesc = Html.fromHtml(feed.description);

        holder.title.setText(itemTitle);
        holder.desc.setText(itemDesc);

        // The play icon is hidden on every row.
        holder.ivPlay.setVisibility(View.GONE);

        ImageHelper.getImage(mContext, feed.image, holder.imageView,R.drawable.placeholder_error);
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }


    public void setClickListener(IRecyclerClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, desc;
        ImageView ivPlay,imageView;
        IRecyclerViewHolderClicks mClickListener;

        public ViewHolder(View itemView, IRecyclerViewHolderClicks mClickListener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            desc = (TextView) itemView.findViewById(R.id.tvDescription);
            ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
            imageView = (ImageView) itemView.findViewById(R.id.ivNoticia);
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
     * Every position is a distinct view type, which is what lets onCreateViewHolder pick the
     * principal layout for position 0 alone.
     */
    public int getItemViewType(int position) {
        return position;
    }


}
