/*
 * Binds wrapped comments into rows and nests another instance of itself in each row to list that
 * comment's replies. Top-level rows show a reply button that opens an inline reply box. Sending
 * hands the text, the parent comment and the nested adapter to the host's listener so the posted
 * reply can be appended. Reply rows hide both the button and the nested list. A box's open state
 * lives on the Comment, so a recycled row restores it when rebound.
 */
package com.ralvirix.generica.comment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.CommentResponse;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder> {

    private List<Comment> mComments;

    private ReplyOnClickListener mReplyListener;

    private DisplayImageOptions commentImageOptions;

    private Activity mActivity;

    CommentsAdapter(List<Comment> comments, Activity activity, ReplyOnClickListener replyListener) {
        this.mActivity = activity;
        this.mComments = comments;
        this.mReplyListener = replyListener;

        // Avatars get rounded corners of radius 100, are decoded at a power-of-two subsample, and
        // are cached on disk but not in memory. An empty URI falls back to the anonymous avatar.
        commentImageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public CommentsAdapter.CommentsViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_2, viewGroup, false);
        return new CommentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentsViewHolder holder, int position) {
        final Comment item = mComments.get(position);


        // Every branch sets both the name and the avatar, because a recycled row still holds the
        // previous item's values.
        if (item.mComment.userData != null) {
            // Anonymous authors get the localized placeholder name instead of their stored name.
            String userName = item.mComment.userData.anonymous ? mActivity.getString(R.string.comment_anonymous_user) : item.mComment.userData.name;
            holder.mUsernameTextView.setText(userName);

            if (item.mComment.userData.photo_url != null && !item.mComment.userData.photo_url.isEmpty()) {
                ImageHelper.getImage(mActivity, item.mComment.userData.photo_url, holder.mAvatarImageVew, commentImageOptions);
            } else {
                holder.mAvatarImageVew.setImageResource(R.drawable.avatar_usuario_anonimo);
            }
        } else {
            holder.mUsernameTextView.setText("");
            holder.mAvatarImageVew.setImageResource(R.drawable.avatar_usuario_anonimo);
        }


        if (item.isReply) {
            holder.mReplyImageView.setVisibility(View.GONE);
        } else {
            holder.mReplyImageView.setVisibility(View.VISIBLE);
            holder.mReplyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current user is looked up at tap time, so a login finished after binding
                    // counts. An anonymous user is sent to login instead of opening the box.
                    UserData mUserData = Iamat.getInstance(mActivity).getUser(mActivity);
                    if (mUserData.anonymous) {
                        mReplyListener.showLogin();
                    } else {
                        item.hasClickedReply = true;
                        showReplyBox(holder, item);
                    }
                }
            });

            // hasClickedReply survives recycling, so a row scrolled away and back reopens its box.
            // Otherwise the box is hidden to clear a recycled row's state.
            if (item.hasClickedReply) {
                showReplyBox(holder, item);
            } else {
                holder.mReplyBoxFrameLayout.setVisibility(View.GONE);
            }
        }

        holder.mCommentTextView.setText(item.mComment.comment);

        holder.mRepliesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Reply rows get an empty, hidden nested list. A top-level row's nested adapter wraps the
        // same list object as item.mReplies, so replies appended through it land in the model and
        // survive later rebinds.
        if (item.isReply) {
            holder.mRepliesRecyclerView.setAdapter(new CommentsAdapter(new ArrayList<Comment>(), mActivity, null));
            holder.mRepliesRecyclerView.setVisibility(View.GONE);
        } else {
            // Nested adapters get a null listener. Their items were all built as replies, so the
            // reply button that would use the listener stays hidden.
            holder.mRepliesRecyclerView.setAdapter(new CommentsAdapter(item.mReplies, mActivity, null));
            holder.mRepliesRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mComments.size();
    }


    /**
     * startIndex must equal the size before appending. For example, 20 rows plus 10 new ones
     * notifies positions 20 to 29.
     */
    void addAll(List<Comment> eventsList, int startIndex) {
        if (mComments != null) {
            mComments.addAll(eventsList);
            notifyItemRangeInserted(startIndex, eventsList.size());
        }
    }

    /**
     * Inserting at 0 shifts every existing position by one, so all rows are rebound.
     */
    void addFirst(Comment comment) {
        if (mComments != null) {
            mComments.add(0, comment);
            notifyDataSetChanged();
        }
    }

    void addLast(Comment comment) {
        if (mComments != null) {
            mComments.add(comment);
            notifyItemInserted(mComments.size() - 1);
        }
    }

    /**
     * Reached only for top-level rows. The send listener is replaced on each call and captures
     * this holder and comment, so a rebound row sends for its current item.
     */
    private void showReplyBox(final CommentsAdapter.CommentsViewHolder holder, final Comment comment) {
        holder.mReplyBoxFrameLayout.setVisibility(View.VISIBLE);

        UserData mUserData = Iamat.getInstance(mActivity).getUser(mActivity);
        if (mUserData != null) {
            // The reply avatar is only loaded when the user has a non-empty photo URL.
            if (mUserData.photo_url != null && !mUserData.photo_url.isEmpty()) {
                ImageHelper.getImage(mActivity, mUserData.photo_url, holder.mReplyAvatarImageView, commentImageOptions);
            }
        }

        holder.mSendReplyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String message = holder.mReplyEditText.getText().toString();
                // Blank or whitespace-only text is ignored and the box stays open. Otherwise the
                // trimmed text is sent.
                if (!message.trim().isEmpty()) {
                    holder.mReplyEditText.setText("");
                    holder.mReplyBoxFrameLayout.setVisibility(View.GONE);

                    // Cleared so that a later rebind keeps the box closed.
                    comment.hasClickedReply = false;

                    if (mReplyListener != null) {
                        // The nested adapter is passed so the host can append the posted reply to
                        // this comment's reply list.
                        mReplyListener.onReplyClickListener((CommentsAdapter) holder.mRepliesRecyclerView.getAdapter(), comment.mComment, message.trim());
                    }
                }
            }
        });
    }

    static class CommentsViewHolder extends RecyclerView.ViewHolder {
        ImageView mAvatarImageVew;
        ImageView mReplyImageView;
        TextView mUsernameTextView, mCommentTextView;
        RecyclerView mRepliesRecyclerView;
        FrameLayout mReplyBoxFrameLayout;
        EditText mReplyEditText;
        ImageView mReplyAvatarImageView, mSendReplyImageView;

        CommentsViewHolder(View itemView) {
            super(itemView);

            mAvatarImageVew = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mReplyImageView = (ImageView) itemView.findViewById(R.id.iv_reply);
            mUsernameTextView = (TextView) itemView.findViewById(R.id.tv_username);
            mCommentTextView = (TextView) itemView.findViewById(R.id.tv_comment);

            mReplyBoxFrameLayout = (FrameLayout) itemView.findViewById(R.id.reply_box);
            mReplyEditText = (EditText) itemView.findViewById(R.id.comment_edit_text);
            mReplyAvatarImageView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
            mSendReplyImageView = (ImageView) itemView.findViewById(R.id.send_image_view);

            mRepliesRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_replies);
        }
    }

    interface ReplyOnClickListener {
        void onReplyClickListener(CommentsAdapter adapter, CommentResponse.Comment comment, String reply);

        void showLogin();
    }
}
