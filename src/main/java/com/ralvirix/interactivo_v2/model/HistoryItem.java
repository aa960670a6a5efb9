package com.ralvirix.interactivo_v2.model;

import com.ralvirix.core.LikeResponse;
import com.ralvirix.core.models.Metadata;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One timeline entry as the history JSON sends it ({id, event, time, data, user, tags}), typed by
 * its data. The like, comment and show flags are filled in by the app after it is read.
 */
public class HistoryItem<T> {

    public String id;
    public String event;
    /**
     * Epoch milliseconds.
     */
    public long time;
    public T data;
    public Metadata.User user;
    public ArrayList<String> tags = new ArrayList<>();

    public LikeResponse.Like like;
    public LikeResponse.Like dislike;
    public int comments;

    public boolean showInfoUser;
    public boolean showBtnLike;
    public boolean showBtnComment;
    public boolean showBtnDislike;
    public boolean showBtnDenuncia;
    public boolean showBtnShare;

    public Locale locale;

    public HistoryItem() {
    }
}
