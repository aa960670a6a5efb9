/*
 * Lists tweets matching a search query, with the query passed in the arguments under "id".
 * onCreateView inflates the timeline layout and calls loadTweets, which builds a Twitter
 * SearchTimeline and sets a TweetTimelineListAdapter as this ListFragment's adapter.
 * loadTweetRecycler builds a RecyclerView-based list for the same query using
 * TweetTimeLineAdapter.
 */
package com.ralvirix.generica.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.generica.adapter.TweetTimeLineAdapter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.internal.TimelineDelegate;

public class TwitterFeedsFragment extends ListFragment {
	TweetTimeLineAdapter adapter;
	View mView;

	/**
	 * The query is stored under the key "id", which both loading methods read back.
	 */
	public static TwitterFeedsFragment newInstance(String query) {
		TwitterFeedsFragment twitf = new TwitterFeedsFragment();

		Bundle args = new Bundle();
		args.putString("id", query);
		twitf.setArguments(args);

		return twitf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.timeline, container, false);
		loadTweets();
		return mView;
	}

	/**
	 * Needs mView to contain a RecyclerView with id contextsList, and needs the "id" argument.
	 */
	private void loadTweetRecycler() {

		RecyclerView recycler = (RecyclerView) mView
				.findViewById(R.id.contextsList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity().getBaseContext());
		recycler.setLayoutManager(layoutManager);
		recycler.setHasFixedSize(true);
		String queryStr = getArguments().getString("id");
		SearchTimeline searchTimeline = new SearchTimeline.Builder().query(
				queryStr).build();
		adapter = new TweetTimeLineAdapter(getActivity(), searchTimeline,
				new TimelineDelegate<Tweet>(searchTimeline));
		recycler.setAdapter(adapter);

	}

	private void loadTweets() {
		try {
			String queryStr = getArguments().getString("id");
			SearchTimeline searchTimeline = new SearchTimeline.Builder()
			.query(queryStr).build();

			// The action callback only logs failures. Successful actions are ignored.
			final TweetTimelineListAdapter adapter2 = new TweetTimelineListAdapter.Builder(
					getActivity())
			.setOnActionCallback(new Callback<Tweet>() {

				@Override
				public void failure(TwitterException e) {
					Log.e("Twitter", e.getMessage(), e);

				}

				@Override
				public void success(Result<Tweet> arg0) {
				}

			})
			.setTimeline(searchTimeline).build();

			setListAdapter(adapter2);
		} catch (Exception e) {
			Log.d("Twitter_error", e.getMessage());
		}
	}
}
