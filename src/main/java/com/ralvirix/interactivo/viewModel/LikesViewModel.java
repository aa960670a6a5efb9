/*
 * Backs a like/dislike control through data binding: the observable fields hold both counts as
 * text, the user's current choice, and an error flag with its message. doLike and doDislike first
 * tell the DataListener about the press. Then, unless a request is already out, they send the vote
 * through Iamat and change counts and choice only when the server reports success. flagGanzabal is
 * the shared gate: both press methods close it and every callback reopens it, so only one vote
 * request is in flight at a time. Call setParentId before a press so the request and the listener
 * get the target id.
 */
package com.ralvirix.interactivo.viewModel;

import android.content.Context;
import android.databinding.ObservableField;
import android.util.Log;
import android.view.View;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.LikePutResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LikesViewModel {
    private final String atcode;
    private final Context context;

    /**
     * Closed while a vote request is out; presses during that time still reach the listener but
     * send nothing.
     */
    boolean flagGanzabal = true;
    public ObservableField<Boolean> isLike;
    public ObservableField<Boolean> isDislike;
    public ObservableField<String> cantLikes;
    public ObservableField<String> cantDislikes;
    public ObservableField<String> errorMessage;
    public ObservableField<Boolean> hasError;
    public ObservableField<Boolean> allowLikes;

    /**
     * Integer copies of the counts; the cant* fields only show them as text.
     */
    private int totalLikes;
    private int totalDislikes;

    private String parentId;
    private DataListener dataListener;

    public LikesViewModel(Context context, String atcode, DataListener dataListener) {
        this.atcode = atcode;
        this.context = context;

        isLike = new ObservableField<>();
        isLike.set(false);

        isDislike = new ObservableField<>();
        isDislike.set(false);

        cantLikes = new ObservableField<>();
        cantLikes.set("");

        cantDislikes = new ObservableField<>();
        cantDislikes.set("");

        errorMessage = new ObservableField<>();
        errorMessage.set("");

        hasError = new ObservableField<>();
        hasError.set(false);

        allowLikes = new ObservableField<>();
        allowLikes.set(false);

        this.dataListener = dataListener;
    }

    /**
     * Negative input is clamped to 0, so the shown count never drops below zero when a previous
     * vote is taken back.
     */
    public void setCantLikes(int cantLikes) {
        this.totalLikes = Math.max(cantLikes, 0);
        this.cantLikes.set(String.valueOf(totalLikes));
    }

    public void setCantDislikes(int cantDislikes) {
        this.totalDislikes = Math.max(cantDislikes, 0);
        this.cantDislikes.set(String.valueOf(totalDislikes));
    }

    public void doLike(View view) {

        // The listener hears every press, even one that is ignored below because a request is
        // already out.
        if(dataListener != null) {
            dataListener.onLikePress(view, parentId);
        }

        if(flagGanzabal) {
            flagGanzabal = false;

            Iamat.getInstance(context).like(atcode, "historyLike", parentId, new Callback<LikePutResponse>() {
                @Override
                public void success(LikePutResponse likePutResponse, Response response) {
                    flagGanzabal = true;
                    try {
                        // Example: 5 likes and 2 dislikes with isDislike true become 6 and 1, then
                        // the choice flips to like.
                        setCantLikes(totalLikes + 1);
                        if (isDislike.get()) setCantDislikes(totalDislikes - 1);
                        isLike.set(true);
                        isDislike.set(false);

                    } catch (Exception e) {
                        // Errors while updating the fields are shown through hasError and
                        // errorMessage instead of escaping the callback.
                        Log.e("Like", e.getMessage(), e);
                        hasError.set(true);
                        errorMessage.set(e.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The gate is reopened first so a failed request does not block later presses;
                    // counts and choice stay as they were.
                    flagGanzabal = true;
                    hasError.set(true);
                    errorMessage.set(error.getMessage());
                }
            });
        }
    }

    public void doDislike(View view) {

        if(dataListener != null) {
            dataListener.onDislikePress(view, parentId);
        }

        if(flagGanzabal) {
            flagGanzabal = false;

            Iamat.getInstance(context).dislike(atcode, "historyLike", parentId, new Callback<LikePutResponse>() {
                @Override
                public void success(LikePutResponse likePutResponse, Response response) {
                    flagGanzabal = true;
                    try {
                        setCantDislikes(totalDislikes + 1);
                        if (isLike.get()) setCantLikes(totalLikes - 1);
                        isLike.set(false);
                        isDislike.set(true);

                    } catch (Exception e) {
                        Log.e("Dislike", e.getMessage(), e);
                        hasError.set(true);
                        errorMessage.set(e.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    flagGanzabal = true;
                    hasError.set(true);
                    errorMessage.set(error.getMessage());
                }
            });
        }
    }

    /**
     * Taking back a like is sent as a dislike, with the same gate and the same listener call as
     * doDislike.
     */
    public void undoLike(View view) {
        doDislike(view);
    }

    public void undoDislike(View view) {
        doLike(view);
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public interface DataListener {
        void onLikePress(View view, String parentId);
        void onDislikePress(View view, String parentId);
    }
}
