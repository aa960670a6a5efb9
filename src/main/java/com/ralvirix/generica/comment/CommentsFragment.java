/*
 * Shows the comment thread for one parent item. The first page is fetched on every resume; on
 * success the write box is shown and a fresh list is built, with an infinite-scroll listener that
 * fetches later pages. New comments are posted and inserted at the top of the list, while replies
 * are posted against a parent comment and appended to that comment's nested adapter. Anonymous
 * users are sent to login instead of posting. The four identifiers come from the arguments set in
 * newInstance and go into every server call.
 */
package com.ralvirix.generica.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.CommentPost;
import com.ralvirix.core.CommentResponse;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.IamatApplication;
import com.ralvirix.generica.R;
import com.ralvirix.generica.navigation.Navigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentsFragment extends Fragment {

    private String mType;
    private String mParentId;
    private String mAtcodeName;
    private String mCommentType;
    private FrameLayout mWriteCommentLayout;
    private EditText mCommentEditText;
    private ImageView mAvatarImageView, mSendCommentImageView;
    private RecyclerView mCommentRecyclerView;
    private UserData mUserData;

    /**
     * onCreateView reads these four keys back. A fragment built without this method has no
     * arguments to read.
     */
    public static CommentsFragment newInstance(String type, String parentId, String atcodename, String commentType) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("parentId", parentId);
        args.putString("atcodename", atcodename);
        args.putString("ctype", commentType);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        mType = getArguments().getString("type");
        mParentId = getArguments().getString("parentId");
        mAtcodeName = getArguments().getString("atcodename");
        mCommentType = getArguments().getString("ctype");

        mWriteCommentLayout = (FrameLayout) view.findViewById(R.id.write_comment_layout);
        mCommentEditText = (EditText) view.findViewById(R.id.comment_edit_text);
        mAvatarImageView = (ImageView) view.findViewById(R.id.avatar_image_view);
        mSendCommentImageView = (ImageView) view.findViewById(R.id.send_image_view);

        mCommentRecyclerView = (RecyclerView) view.findViewById(R.id.comment_list);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here means each return to the fragment fetches page 1 again and rebuilds the
        // list.
        loadComments();
    }

    private void loadComments() {
        // The write box stays hidden until the first page arrives, so nothing can be posted before
        // the list and its adapter exist.
        mWriteCommentLayout.setVisibility(View.GONE);

        // Page 1 is the start. The scroll listener's counter also starts at 1 and is incremented
        // before each call, so its first request is page 2.
        IamatServerApi.getInstance().service.getCommentsByPage(mAtcodeName, mType, mParentId, 1, new Callback<CommentResponse>() {
            @Override
            public void success(CommentResponse commentResponse, Response response) {
                Log.d("LoadComment", "" + response);
                showCommentBox();
                setupCommentList(convertComments(commentResponse.comments));
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error is only logged, so the write box stays hidden.
                Log.e("LoadCommentError", "" + error);
            }
        });
    }

    private void showCommentBox() {
        DisplayImageOptions commentImageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        // mUserData is assigned only in the send handler below, so this loads an avatar only after
        // a send has looked up the user, for example on a later resume.
        if (mUserData != null) {
            if (mUserData.photo_url != null && !mUserData.photo_url.isEmpty()) {
                ImageHelper.getImage(getActivity(), mUserData.photo_url, mAvatarImageView, commentImageOptions);
            }
        }

        mSendCommentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only text shows a hint instead. Other text is trimmed
                // before posting.
                if (!mCommentEditText.getText().toString().trim().isEmpty()) {
                    // The user is fetched at tap time so that a login finished since the last
                    // check is seen.
                    mUserData = Iamat.getInstance(getActivity()).getUser(getActivity());
                    if (mUserData.anonymous) {
                        Navigator.getInstance().showLogin(getActivity(), mAtcodeName);
                    } else {
                        // The input is cleared right away, without waiting for the server. The new
                        // comment appears through addFirst once the post succeeds.
                        postComment(mCommentEditText.getText().toString().trim());
                        mCommentEditText.setText("");
                    }
                } else {
                    Snackbar.make(mCommentRecyclerView, getString(R.string.comment_write_message), Snackbar.LENGTH_LONG).show();
                }
                // Runs on every tap, including blank input and the login path.
                hideSoftKeyboard();
            }
        });

        mWriteCommentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called on each successful first-page load, replacing the adapter and any data shown before.
     */
    private void setupCommentList(ArrayList<Comment> comments) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mCommentRecyclerView.setLayoutManager(mLayoutManager);
        CommentsAdapter mCommentsAdapter = new CommentsAdapter(comments, getActivity(), new CommentsAdapter.ReplyOnClickListener() {

            @Override
            public void showLogin() {
                Navigator.getInstance().showLogin(getActivity(), mAtcodeName);
            }

            @Override
            public void onReplyClickListener(CommentsAdapter adapter, CommentResponse.Comment comment, String reply) {
                hideSoftKeyboard();

                postReply(adapter, comment, reply);
            }
        });

        mCommentRecyclerView.setAdapter(mCommentsAdapter);

        // With the listener's threshold of 5, a list of 20 rows asks for the next page once the
        // last visible position reaches 16, since 16 + 5 > 20.
        mCommentRecyclerView.addOnScrollListener(new LoadMoreScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                loadMoreComments(page);
            }
        });
    }

    /**
     * Each result is wrapped as a top-level comment, and each wrapper's constructor wraps that
     * comment's replies in turn.
     */
    private ArrayList<Comment> convertComments(ArrayList<CommentResponse.Comment> comments) {
        ArrayList<Comment> resultComments = new ArrayList<>();

        for (CommentResponse.Comment comment : comments) {
            resultComments.add(new Comment(comment, false));
        }

        return resultComments;
    }

    private void loadMoreComments(int page) {
        IamatServerApi.getInstance().service.getCommentsByPage(mAtcodeName, mType, mParentId, page, new Callback<CommentResponse>() {
            @Override
            public void success(CommentResponse commentResponse, Response response) {
                // The count before appending is the first inserted position. For example, 20 rows
                // plus 10 fetched notifies positions 20 to 29.
                int previousSize = mCommentRecyclerView.getAdapter().getItemCount();
                ((CommentsAdapter) mCommentRecyclerView.getAdapter()).addAll(convertComments(commentResponse.comments), previousSize);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void postComment(String commentMessage) {
        CommentPost mComment = new CommentPost();
        mComment.comment = commentMessage;
        Log.d("Comment_ParentId", "" + mParentId);
        // Posted to the same atcode, type and parent used for loading, so the result belongs to
        // this thread.
        IamatServerApi.getInstance().service.postComment(mAtcodeName, mType, mParentId, mComment, new Callback<CommentResponse.Comment>() {
            @Override
            public void success(CommentResponse.Comment comment, Response response) {

                Log.d("PostCommentMetric", mCommentType + "_" + mParentId);
                // The analytics label joins the comment type and the parent id with an underscore,
                // so type event with parent 42 gives event_42.
                IamatApplication.sendEvent("Social", "Comments", mCommentType + "_" + mParentId);

                CommentsAdapter commentsAdapter = (CommentsAdapter) mCommentRecyclerView.getAdapter();
                // Wrapped as a top-level comment, so it gets a reply button, and placed first in
                // the list.
                commentsAdapter.addFirst(new Comment(comment, false));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Comment_Error", "" + error);
            }
        });
    }

    private void postReply(final CommentsAdapter replyAdapter, CommentResponse.Comment parentComment, final String replyMessage) {
        CommentPost mReply = new CommentPost();
        mReply.comment = replyMessage;

        // The reply goes under the parent comment's _id within the same atcode, type and parent.
        IamatServerApi.getInstance().service.postReply(mAtcodeName, mType, mParentId, parentComment._id, mReply, new Callback<CommentResponse.Comment>() {
            @Override
            public void success(CommentResponse.Comment comment, Response response) {
                Log.d("ReplyCommentMetric", mCommentType + "_" + mParentId);
                IamatApplication.sendEvent("Social", "Comments", mCommentType + "_" + mParentId);

                // A null body is skipped. Otherwise the reply is appended to the nested adapter,
                // whose list is the parent Comment's mReplies, so it persists across rebinds.
                if (comment != null) {
                    replyAdapter.addLast(new Comment(comment, true));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Reply_Error", "" + error);
            }
        });
    }

    public void hideSoftKeyboard() {
        // Only runs when a view has focus, since that view's window token is needed to dismiss the
        // keyboard.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
