// Stand-in for Twitter Kit (not served): a list adapter over a timeline of tweets, each shown as a
// CompactTweetView. It reads the first page when built and the next one when the last tweet is
// shown. Load failures go to the action callback, the one callback the app hands it.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.internal.TimelineDelegate;

import java.util.List;

public class TweetTimelineListAdapter extends BaseAdapter {

    private final Context context;
    private final TimelineDelegate<Tweet> delegate;
    private final Callback<List<Tweet>> pageCallback;

    private TweetTimelineListAdapter(Context context, Timeline<Tweet> timeline, final Callback<Tweet> actionCallback) {
        this.context = context;
        delegate = new TimelineDelegate<>(timeline);
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        pageCallback = new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
            }

            @Override
            public void failure(TwitterException exception) {
                // Twitter Kit does not hand page load failures to the action callback, which in
                // the kit gets the outcome of the like actions taken on the shown tweets.
                if (actionCallback != null) {
                    actionCallback.failure(exception);
                }
            }
        };
        delegate.previous(pageCallback);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Tweet getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1) {
            delegate.previous(pageCallback);
        }
        if (convertView instanceof CompactTweetView) {
            ((CompactTweetView) convertView).setTweet(getItem(position));
            return convertView;
        }
        return new CompactTweetView(context, getItem(position));
    }

    public static class Builder {
        private final Context context;
        private Timeline<Tweet> timeline;
        private Callback<Tweet> actionCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(Timeline<Tweet> timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setOnActionCallback(Callback<Tweet> actionCallback) {
            this.actionCallback = actionCallback;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(context, timeline, actionCallback);
        }
    }
}
