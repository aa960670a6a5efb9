/*
 * Tracks the like and dislike counts of one HistoryItem and the current user's choice, exposing
 * them as observable strings, flags and button visibilities. loadLikes reads these from the item's
 * like data. doLike, doDislike and undoLike notify the DataListener and send the change through
 * Iamat. On success they update both the bound fields and the item's like object, so a later
 * loadLikes shows the same state. The shared flagGanzabal lets only one of these requests be
 * pending at a time.
 */
package com.ralvirix.interactivo_v2.viewModel;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.Log;
import android.view.View;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.LikeDeleteResponse;
import com.ralvirix.core.LikePutResponse;
import com.ralvirix.interactivo_v2.model.HistoryItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LikesViewModel {

    /**
     * atcode and context are passed to Iamat. parentId is the item id sent as the target of each
     * request.
     */
    String atcode;
    Context context;

    String parentId;
    private HistoryItem historyItem;

    /**
     * Set by failed or throwing callbacks; nothing in this class clears them again.
     */
    public ObservableField<Boolean> hasError;
    public ObservableField<String> errorMessage;
    /**
     * Mirror the item's like.me. The success handlers read them to decide whether the other count
     * must be lowered.
     */
    public ObservableField<Boolean> isLike;
    public ObservableField<Boolean> isDislike;
    public ObservableField<String> cantLikes;
    public ObservableField<String> cantDislikes;

    /**
     * Each choice has a plain and a pressed button, and setVisibilityButtos switches between them.
     */
    public ObservableInt showLikeButton;
    public ObservableInt showLikedButton;
    public ObservableInt showDislikeButton;
    public ObservableInt showDislikedButton;


    /**
     * Last clamped counts. The dislike count and the local adjustments in doLike and doDislike
     * start from these.
     */
    private int totalLikes;
    private int totalDislikes;


    private DataListener dataListener;

    /**
     * These defaults last only until setModel calls loadLikes, which replaces every flag and
     * count.
     */
    public LikesViewModel(String atcode, Context context, HistoryItem historyItem) {
        this.atcode = atcode;
        this.context = context;
        this.parentId = historyItem.id;
        this.historyItem = historyItem;

        isLike = new ObservableField<>(false);
        isDislike = new ObservableField<>(true);

        showDislikeButton = new ObservableInt(View.VISIBLE);
        showDislikedButton = new ObservableInt(View.GONE);

        showLikeButton = new ObservableInt(View.VISIBLE);
        showLikedButton = new ObservableInt(View.GONE);

        cantLikes = new ObservableField<>("0");
        cantDislikes = new ObservableField<>("0");

        errorMessage = new ObservableField<>("0");
        hasError = new ObservableField<>(false);

    }

    /**
     * Also resets the counts, flags and buttons from the new item through loadLikes.
     */
    public void setModel(HistoryItem historyItem) {
        this.parentId = historyItem.id;
        this.historyItem = historyItem;
        loadLikes();
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Negative values are clamped to 0, so lowering a count of 0 by one still shows "0".
     */
    public void setCantLikes(int cantLikes) {
        totalLikes = Math.max(cantLikes, 0);
        this.cantLikes.set(String.valueOf(totalLikes));
    }

    public void setCantDislikes(int cantDliske) {
        totalDislikes = Math.max(cantDliske, 0);
        this.cantDislikes.set(String.valueOf(totalDislikes));
    }

    /**
     * me is compared with "like" and "dislike", and any other value, such as "none", clears both
     * flags. A null item or missing like data shows zero counts and no choice.
     */
    public void loadLikes() {

        if ( this.historyItem != null && this.historyItem.like != null ) {
            setCantLikes(historyItem.like.up);
            setCantDislikes(historyItem.like.down);

            isLike.set(historyItem.like.me.equals("like"));
            isDislike.set(historyItem.like.me.equals("dislike"));

            setVisibilityButtos(historyItem.like.me.equals("like"), historyItem.like.me.equals("dislike"));

        } else {
            setCantLikes(0);
            setCantDislikes(0);
            isLike.set(false);
            isDislike.set(false);

            setVisibilityButtos(false, false);
            Log.d("MEMO" ,"NO LIKES ON HISTORY ITEM");
        }
    }

    /**
     * value1 means liked and value2 means disliked. For example, (true, false) hides
     * showLikeButton and shows showLikedButton, while (false, false) shows only the plain like
     * button of that pair.
     */
    private void setVisibilityButtos(boolean value1, boolean value2) {
        showLikeButton.set(value2 || !value1 ? View.VISIBLE : View.GONE);
        showLikedButton.set(value1 ? View.VISIBLE : View.GONE);
        showDislikeButton.set(value2 || !value2 ? View.VISIBLE : View.GONE);
        showDislikedButton.set(value2 ? View.VISIBLE : View.GONE);
    }

    //region Likes
    public void doLike(View view) {
        // The listener hears about the press even when a request is already pending and this press
        // sends nothing.
        if ( dataListener != null ) {
            dataListener.onLikePress(view, historyItem);
        }
        // The flag is cleared before the request and set again first thing in both success and
        // failure, so presses made while a call is pending are ignored.
        if ( flagGanzabal ) {
            flagGanzabal = false;
            Iamat.getInstance(context).like(atcode, "historyLike", parentId, new Callback<LikePutResponse>() {
                @Override
                public void success(LikePutResponse likePutResponse, Response response) {
                    flagGanzabal = true;
                    try {
                        // The like count comes from the server response, while a replaced dislike
                        // is taken off locally by one. For example, counts of 5/2 with a prior
                        // dislike and a response of 6 likes end as 6/1.
                        setCantLikes(likePutResponse.stats.likes);
                        historyItem.like.up = totalLikes;
                        historyItem.like.me = "like";
                        // a previous dislike is replaced by the like
                        if ( isDislike.get() ) {
                            setCantDislikes(totalDislikes-1);
                            historyItem.like.down = totalDislikes;
                        }
                        isLike.set(true);
                        isDislike.set(false);
                        setVisibilityButtos(true, false);
                    } catch ( Exception ex ) {
                        // Any exception, such as missing stats or like data, is caught here and
                        // shown through hasError.
                        Log.e("Like", ex.getMessage(), ex);

                        hasError.set(true);
                        errorMessage.set(ex.getMessage());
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
    //endregion

    //region Dislikes
    @Deprecated
    public void doDislike(View view) {
        if ( dataListener != null ) {
            dataListener.onDislikePress(view, historyItem);
        }
        if ( flagGanzabal ) {
            flagGanzabal = false;
            Iamat.getInstance(context).dislike(atcode, "historyLike", parentId,  new Callback<LikePutResponse>() {
                @Override
                public void success(LikePutResponse likePutResponse, Response response) {
                    flagGanzabal = true;
                    try {
                        // Unlike doLike, both counts change locally by one and the response body
                        // is not read. For example, 5/2 with a prior like become 4/3.
                        setCantDislikes(totalDislikes + 1);
                        historyItem.like.down = totalDislikes;
                        historyItem.like.me = "dislike";

                        // a previous like is replaced by the dislike
                        if ( isLike.get() ) {
                            setCantLikes(totalLikes - 1);
                            historyItem.like.up = totalLikes;
                        }

                        isLike.set(false);
                        isDislike.set(true);

                        setVisibilityButtos(false, true);
                    } catch ( Exception ex ) {
                        Log.e("Dislike", ex.getMessage(), ex);

                        hasError.set(true);
                        errorMessage.set(ex.getMessage());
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

    @Deprecated
    public void undoDislike(View view) {
        // Sends a like, whose success path in doLike also takes the dislike off.
        doLike(view);
    }
    //endregion

    //region Undo
    boolean flagGanzabal = true;
    /**
     * The server's like count after the delete is used, and the dislike count is left as it was.
     */
    public void undoLike(View view) {
        if ( dataListener != null ) {
            dataListener.onUndoLikePress(view, historyItem);
        }
        if ( flagGanzabal ) {
            flagGanzabal = false;
            Iamat.getInstance(context).deleteLike(atcode, "historyLike", parentId, new Callback<LikeDeleteResponse>() {
                @Override
                public void success(LikeDeleteResponse likeDeleteResponse, Response response) {
                    flagGanzabal = true;
                    try {
                        setCantLikes(likeDeleteResponse.stats.likes);
                        historyItem.like.up = totalLikes;
                        historyItem.like.me = "none";

                        // Returns to the same flags and buttons as loadLikes for a "none" choice.
                        isLike.set(false);
                        isDislike.set(false);
                        setVisibilityButtos(false, false);
                    } catch ( Exception ex ) {
                        Log.e("Undo Like", ex.getMessage(), ex);
                        hasError.set(true);
                        errorMessage.set(ex.getMessage());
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
    //endregion

    //region Interface
    public interface DataListener {
        /**
         * Called before any request is sent, with the item as it was before the response changes
         * it.
         */
        void onLikePress(View view, HistoryItem historyItem);
        void onDislikePress(View view, HistoryItem historyItem);
        void onUndoLikePress(View view, HistoryItem historyItem);
    }


    //endregion
}
