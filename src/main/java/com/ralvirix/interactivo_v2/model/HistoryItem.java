package com.ralvirix.interactivo_v2.model;

import com.ralvirix.core.LikeResponse;

import java.util.Locale;

/**
 * One timeline item, read with Gson from {id, event, time, data{...}, ...}; data is the event's
 * own model. The show* flags say which parts of the item's frame are shown.
 */
public class HistoryItem<T> {
    public String id;
    public String event;
    public long time;
    public T data;
    public LikeResponse.Like like;
    public int comments;
    public boolean showInfoUser;
    public boolean showBtnLike;
    public boolean showBtnComment;
    public boolean showBtnDislike;
    public boolean showBtnDenuncia;
    public boolean showBtnShare;
    public Locale locale;
}
