/*
 * Call setContext and setAtcode before execute, since each count request goes through Iamat with
 * that context and atcode under the history type. execute sends one asynchronous request per item
 * and raises the shared pending counter by the list size. Each callback, success or failure,
 * lowers the counter, and on success it first copies the returned count into the item. Because
 * pending spans calls, overlapping execute calls end in a single listener call that carries the
 * latest list.
 */
package com.ralvirix.interactivo_v2;

import android.content.Context;
import android.util.Log;

import com.ralvirix.core.CommentCountResponse;
import com.ralvirix.core.CommentResponse;
import com.ralvirix.core.Iamat;
import com.ralvirix.interactivo_v2.model.HistoryItem;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches a comment count for each history item and writes it into item.comments. The listener
 * is told once every request sent so far has answered.
 */
public class CommentHistoryController {

    private String atcode;
    private Context context;
    private ArrayList<HistoryItem> mHistoryItems;
    private ArrayList<CommentResponse.Comment> mComments;
    private CommentCountResponse mCommentCountResponse;
    private HashMap<String, HistoryItem> historyItemMap;
    private CommentControllerListener listener;
    /**
     * Requests still unanswered across all execute calls; for example, 3 items and then 2 more
     * before any answer give 5, and only the fifth answer calls the listener.
     */
    private int pending;


    public void setContext(Context context) {
        this.context = context;
    }

    public void setAtcode(String atcode) {
        this.atcode = atcode;
    }

    public void execute(ArrayList<HistoryItem> historyItems, CommentControllerListener listener) {
        if(this.historyItemMap == null) {
            this.historyItemMap = new HashMap<>();
        }

        this.listener = listener;
        // An empty list sends nothing, so the listener is called only if earlier requests are
        // still out.
        this.pending += historyItems.size();

        String id;
        for(HistoryItem historyItem: historyItems) {
            id = historyItem.id;
            this.historyItemMap.put(id, historyItem);
            getComments(id, historyItem);
        }

        // Callbacks report whichever list was stored last, not necessarily the one their item came
        // from.
        this.mHistoryItems = historyItems;
    }

    private void getComments(final String parentId, final HistoryItem item) {
        Iamat.getInstance(context).getCommentsCount(atcode, "history", parentId, new retrofit.Callback<CommentCountResponse>() {
            @Override
            public void success(CommentCountResponse commentCountResponse, Response response) {
                mCommentCountResponse = commentCountResponse;
                matchComments(parentId, item);
                if(--pending == 0 && listener != null) listener.onCommentsLoaded(mHistoryItems);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed count leaves the item's count as it was.
                if(--pending == 0 && listener != null) listener.onCommentsLoaded(mHistoryItems);
            }
        });
    }

    private void matchComments(String parentId, HistoryItem item) {
        if(item != null) {
            int comments2Get = 0;
            // An id missing from the response sets the count to 0 rather than keeping the old
            // value.
            if (mCommentCountResponse.comment_count.has(parentId)) {
                comments2Get = mCommentCountResponse.comment_count.get(parentId).getAsInt();
            }

            item.comments = comments2Get;

            historyItemMap.put(parentId, item);

            int index = mHistoryItems.indexOf(item);
            Log.d("CommentController", "matchComments: " + parentId + " count: " + comments2Get);
            if (index > -1) {
                mHistoryItems.get(index).comments = comments2Get;
            }
        }
    }

    public interface CommentControllerListener {
        void onCommentsLoaded(ArrayList<HistoryItem> historyItems);
    }
}
