/*
 * Shows a list of CommentResponse.Comment entries, each with the author's name and rounded avatar,
 * the comment text, and its replies stacked in a nested container. onBindViewHolder first builds
 * the image options into a field, then fills the row, then calls loadRepuestas once per reply.
 * loadRepuestas reads that same field, so the options must exist before any reply is loaded. The
 * reply text and reply icon report the bound position to the listener set through
 * setClickListener.
 */
package com.ralvirix.generica.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.CommentResponse;
import com.ralvirix.generica.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Activity             mActivity;
    private IRecyclerClickListener mClickListener;
    private List<CommentResponse.Comment>   comments;
    /**
     * Shared by onBindViewHolder and loadRepuestas for both the main avatar and the reply avatars.
     * It is null until the first bind.
     */
    DisplayImageOptions commentImageOptions;

    public CommentAdapter(List<CommentResponse.Comment> comments, Activity mActivity) {
        this.mActivity = mActivity;
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        View view;

        view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_comment, group, false);
        return new ViewHolder(view, new ViewHolder.IRecyclerViewHolderClicks() {

            @Override
            public void onClick(int position) {
                Log.d("ON_CLICK",""+position);

            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommentResponse.Comment comment = comments.get(position);

        Log.d("Comment",comment.comment);

        // Rebuilt on every bind: a 100 px corner radius, power-of-two sample scaling, and the
        // anonymous-avatar drawable for an empty URI. It caches on disk but not in memory.
        commentImageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        holder.tvComment.setText(comment.comment);

        if(comment.userData!=null){

            holder.tvUserName.setText(comment.userData.name);

            // An avatar is requested only for a non-null, non-empty URL.
            if (comment.userData.photo_url!=null && !comment.userData.photo_url.isEmpty()){

                ImageHelper.getImage(mActivity,comment.userData.photo_url,holder.ivAvatar,commentImageOptions);

            }
        }

        // Cleared before each bind so replies from an earlier bind of this holder are not added to
        // again.
        holder.container_respuestas.removeAllViews();

        // When there are replies, the container is shown and filled in list order. A null or empty
        // list hides it, so it takes no space.
        if(comment.replies!=null && !comment.replies.isEmpty()){
            holder.container_respuestas.setVisibility(View.VISIBLE);
            for(CommentResponse.Comment comment1:comment.replies){
                loadRepuestas(holder.container_respuestas,comment1);
            }
        }else{
            holder.container_respuestas.setVisibility(View.GONE);
        }

        // Both reply controls capture the position as bound, through the final parameter. The
        // listener field is read when tapped, so a listener set later still receives the tap.
        holder.tvResponder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onClick(position);
                }
            }
        });

        holder.ivResponder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mClickListener != null) {
                    mClickListener.onClick(position);
                }
            }
        });

    }

    /**
     * Inflates one include_comment view per reply and appends it to the container. Only the
     * reply's text, author name and avatar are filled, so replies nested inside a reply are not
     * shown. The avatar uses commentImageOptions, so this relies on onBindViewHolder having built
     * it first.
     */
    private void loadRepuestas(LinearLayout container_repuestas, CommentResponse.Comment commentRespondido){

        // The view is inflated with a null parent, so the layout's own root params are dropped and
        // addView gives it the container's default params.
        LinearLayout linearLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.include_comment, null);

        TextView tvCommentResponse = (TextView) linearLayout.findViewById(R.id.tvComment);
        tvCommentResponse.setText(commentRespondido.comment);

        if(commentRespondido.userData!=null){

            TextView tvUserName = (TextView) linearLayout.findViewById(R.id.tvUserName);
            tvUserName.setText(commentRespondido.userData.name);

            if (commentRespondido.userData.photo_url!=null && !commentRespondido.userData.photo_url.isEmpty()){

                ImageView ivAvatar = (ImageView) linearLayout.findViewById(R.id.ivAvatar);
                ImageHelper.getImage(mActivity,commentRespondido.userData.photo_url,ivAvatar,commentImageOptions);

            }
        }

        container_repuestas.addView(linearLayout);


    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    public void setClickListener(IRecyclerClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvUserName,tvComment,tvResponder;
        ImageView ivAvatar,ivResponder;
        LinearLayout container_respuestas;

        IRecyclerViewHolderClicks mClickListener;

        public ViewHolder(View itemView, IRecyclerViewHolderClicks mClickListener) {
            super(itemView);
            tvUserName = (TextView)itemView.findViewById(R.id.tvUserName);
            tvComment = (TextView)itemView.findViewById(R.id.tvComment);
            tvResponder = (TextView)itemView.findViewById(R.id.tvResponder);
            ivAvatar = (ImageView)itemView.findViewById(R.id.ivAvatar);
            ivResponder = (ImageView)itemView.findViewById(R.id.ivResponder);
            container_respuestas = (LinearLayout)itemView.findViewById(R.id.container_respuestas);
            this.mClickListener = mClickListener;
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
     * Identity view type, as in the other adapters: each position gets its own holder type.
     */
    public int getItemViewType(int position) {
        return position;
    }


}
