package com.ralvirix.core.models.history;

import org.parceler.Parcel;

/**
 * A post of the history; HistoryPost$$Parcelable wraps it.
 */
@Parcel
public class HistoryPost {
    public HistoryPost() {
    }
}
