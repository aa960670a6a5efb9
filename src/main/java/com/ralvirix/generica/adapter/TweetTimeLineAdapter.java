/*
 * Shows tweets held by a Twitter Kit TimelineDelegate. It reads the count and the items from the
 * delegate on each call rather than keeping its own list. Each bind replaces the contents of the
 * row's container with a new CompactTweetView for the tweet at that position.
 */
package com.ralvirix.generica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvirix.generica.R;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CompactTweetView;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.internal.TimelineDelegate;

public class TweetTimeLineAdapter extends RecyclerView.Adapter<TweetTimeLineAdapter.ViewHolder> {

    Context mContext;
    /**
     * Declared with a raw type, so getItem results are cast to Tweet in onBindViewHolder.
     */
    TimelineDelegate mTimelineDelegate;

    public TweetTimeLineAdapter(Context context, TimelineDelegate<Tweet> timeLine) {
        Log.d("TweetsL",""+timeLine.getCount());
        mContext = context;
        mTimelineDelegate = timeLine;
    }

    public TweetTimeLineAdapter(Context context, Timeline<Tweet> timeLine, TimelineDelegate<Tweet> timeLine2) {
        Log.d("TweetsL",""+timeLine2.toString());
        mTimelineDelegate = timeLine2;
        mContext = context;
    }

    @Override
    public TweetTimeLineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tweet_list, parent, false);
        TweetTimeLineAdapter.ViewHolder vh = new TweetTimeLineAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TweetTimeLineAdapter.ViewHolder holder, int position) {
        Tweet tweet = (Tweet)mTimelineDelegate.getItem(position);
        Log.d("TweetsL",tweet.text);
        // Cleared first so a rebound holder shows only the new tweet, not one added on an earlier
        // bind.
        holder.tweet_container.removeAllViews();
        holder.tweet_container.addView(new CompactTweetView(mContext,tweet));
    }

    @Override
    public int getItemCount() {
        // The row count always matches the delegate's current count, so tweets the delegate loads
        // appear once the adapter is notified.
        return mTimelineDelegate.getCount();
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tweet_container;

        public ViewHolder(View itemView) {
            super(itemView);
            tweet_container = (LinearLayout) itemView.findViewById(R.id.tweet_container);
        }


    }
}
