/*
 * Loads like data for a list of history items with one request and attaches the results to the
 * items by position. execute records the listener and the list and sends all ids in list order.
 * The success callback pairs the response with the items and then notifies; failure notifies with
 * the list as it was. setContext and setAtcode must be set before execute, since the request uses
 * them.
 */
package com.ralvirix.interactivo_v2;

import android.content.Context;
import android.util.Log;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.LikeResponse;
import com.ralvirix.interactivo_v2.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LikesHistoryController {

    private String atcode;
    private Context context;
    private ArrayList<HistoryItem> mHistoryItems;
    private ArrayList<LikeResponse.Like> mLikes;
    private ArrayList<LikeResponse.Like> mDislikes;
    private LikesControllerListener listener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAtcode(String atcode) {
        this.atcode = atcode;
    }

    public void execute(ArrayList<HistoryItem> historyItems, LikesControllerListener listener) {
        this.listener = listener;

        List<String> items = new ArrayList<>();
        for(HistoryItem historyItem:historyItems) {
            items.add(historyItem.id);
        }

        this.mHistoryItems = historyItems;
        getLikes(items);
    }

    private void getLikes(List<String> ids) {
        Iamat.getInstance(context).getLikes(atcode, "historyLike", ids, new retrofit.Callback<LikeResponse>() {
            @Override
            public void success(LikeResponse likeResponse, Response response) {
                mLikes = likeResponse.likes;
                matchLikes();
            }

            @Override
            public void failure(RetrofitError error) {
                if(listener != null) listener.onLikesLoaded(mHistoryItems);
                Log.e("LikesController", "error", error);
            }
        });
    }

    private void matchLikes() {
        // The i-th response entry goes to the i-th item, so the server must answer in the order
        // the ids were sent; items past the end of the response keep their old values.
        for(int i = 0; i < mHistoryItems.size(); i++) {
            if(mLikes != null && mLikes.size() > i) {
                // A null entry is replaced by a placeholder for that id with zero counts and state
                // none, so the item gets a Like object rather than null.
                if (mLikes.get(i) != null) mHistoryItems.get(i).like = mLikes.get(i);
                else mHistoryItems.get(i).like = new LikeResponse.Like(mHistoryItems.get(i).id, 0, 0, "none");
            }
            if(mDislikes != null && mDislikes.size() > i) {
                if (mDislikes.get(i) != null)
                    mHistoryItems.get(i).dislike = mDislikes.get(i);
                else
                    mHistoryItems.get(i).dislike = new LikeResponse.Like(mHistoryItems.get(i).id, 0, 0, "none");
            }
        }

        if(listener != null) listener.onLikesLoaded(mHistoryItems);
    }

    public interface LikesControllerListener {
        void onLikesLoaded(ArrayList<HistoryItem> historyItems);
    }
}
