/*
 * Holds the comment count of one HistoryItem as a string for binding. setModel swaps in the item
 * and reloads the count through loadComments.
 */
package com.ralvirix.interactivo_v2.viewModel;

import android.content.Context;
import android.databinding.ObservableField;

import com.ralvirix.interactivo_v2.model.HistoryItem;

public class CommentViewModel {

    String atcode;
    Context context;

    String parentId;
    private HistoryItem historyItem;

    public ObservableField<Boolean> hasError;
    public ObservableField<String> errorMessage;
    public ObservableField<String> cantComments;

    private int totalLikes;

    /**
     * cantComments stays "0" until setModel or loadComments runs; the constructor does not read
     * historyItem.comments.
     */
    public CommentViewModel(String atcode, Context context, HistoryItem historyItem) {
        this.atcode = atcode;
        this.context = context;
        this.parentId = historyItem.id;
        this.historyItem = historyItem;
        this.cantComments = new ObservableField<>("0");

        errorMessage = new ObservableField<>("0");
        hasError = new ObservableField<>(false);
    }

    public void setModel(HistoryItem historyItem) {
        this.parentId = historyItem.id;
        this.historyItem = historyItem;
        loadComments();
    }

    /**
     * A null item shows a count of 0.
     */
    public void loadComments() {

        if ( this.historyItem != null ) {
            setCantComments(historyItem.comments);
        } else {
            setCantComments(0);
        }
    }

    /**
     * Negative counts are clamped to 0, so -3 shows "0". The clamped value is also kept in
     * totalLikes.
     */
    public void setCantComments(int cantComments) {
        totalLikes = Math.max(cantComments, 0);
        this.cantComments.set(String.valueOf(totalLikes));
    }

}
