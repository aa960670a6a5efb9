// Stand-in for Twitter Kit (not served): keeps the items read from a timeline and tells its
// observers when more arrive.
package com.twitter.sdk.android.tweetui.internal;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.tweetui.Timeline;

import java.util.ArrayList;
import java.util.List;

public class TimelineDelegate<T> {

    private final Timeline<T> timeline;
    private final List<T> items = new ArrayList<>();
    private final DataSetObservable observable = new DataSetObservable();
    private boolean loading;
    private boolean ended;

    public TimelineDelegate(Timeline<T> timeline) {
        this.timeline = timeline;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Reads the next page of older items, unless one is on its way or the timeline has ended.
     */
    public void previous(final Callback<List<T>> callback) {
        if (loading || ended) {
            return;
        }
        loading = true;
        timeline.previous(new Callback<List<T>>() {
            @Override
            public void success(Result<List<T>> result) {
                loading = false;
                ended = result.data.isEmpty();
                items.addAll(result.data);
                observable.notifyChanged();
                callback.success(result);
            }

            @Override
            public void failure(TwitterException exception) {
                loading = false;
                callback.failure(exception);
            }
        });
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}
