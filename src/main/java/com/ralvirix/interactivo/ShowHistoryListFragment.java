/*
 * Hosts a TimelineLayout and sets it up from the fragment arguments and from listeners supplied by
 * the owner. The newInstance overloads pack atcode, pageSize, tags and, optionally, room, like
 * flag, share link, banner flag and events into a Bundle. onCreateView inflates the layout, reads
 * the tags and finds the progress and no-data views. Every onResume rebuilds the timeline by
 * calling initializeTimeline, which reads the Bundle, attaches every stored listener and starts
 * loading. onPause, onStop and onDestroy pause and clear it. Most listener setters both store the
 * listener and pass it to an existing timeline, so they work before or after the view exists.
 */
package com.ralvirix.interactivo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.interactivo.deeplink.DeeplinkViewModel;
import com.ralvirix.interactivo.image.ShowImageFragment;
import com.ralvirix.interactivo.polls.ShowPoll2Fragment;
import com.ralvirix.interactivo.post.ShowPost2Fragment;
import com.ralvirix.interactivo.post.ShowPostFragment;

import java.util.ArrayList;

public class ShowHistoryListFragment extends BaseFragment {

	/**
	 * Stays null until the first onResume runs initializeTimeline; the null checks in the setters
	 * and lifecycle methods depend on this.
	 */
	TimelineLayout timelineLayout;
	private View mView;
	/**
	 * The listener fields below are kept so initializeTimeline can hand them to the timeline on
	 * every resume. Any listener never set is passed on as null.
	 */
	protected ShowYoutubeFragment.OnVideoSelectedListener mOnVideoSelectedListener;
	private ShowPost2Fragment.OnPost2SelectedListener mOnPost2SelectedListener;
	protected ShowVideoFragment.OnVideoSelectedAllDataListener mOnVideoUserSelectedAllDataListener;

	protected ShowYoutubeFragment.OnVideoSelectedAllDataListener mOnVideoSelectedAllDataListener;
	private ShowImageFragment.OnImageSelectedAllDataListener mOnImageSelectedAllDataListener;
	private ShowPostFragment.OnPostSelectedListener mOnPostSelectedListener;
	private ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor;
	private FragmentInteractivoCard.InfoUserClickListener mInfoUserClickListener;
	private FragmentInteractivoCard.OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;
	private ShowTweetActionFragment.OnTweetActionListener mOnTweetActionListener;
	private ShowAudioFragment.IOnAudioActionListener mOnAudioActionListener;
    ShowPoll2Fragment.OnVoteListener mOnVoteListener;
    ShowPoll2Fragment.OnVoteSMSListener mOnVoteSMSListener;

    /**
     * Defaults to true. It is sent to the timeline on each resume and kept across recreation
     * through onSaveInstanceState.
     */
    private boolean mAllowUserInfo = true;
	private DeeplinkViewModel.DataListener mCallToAction;
	protected FragmentInteractivoCard.OnCommentRequestedListener mOnCommentRequestedListener;
	protected FragmentInteractivoCard.IActionFragmentCardListener mActionFragmentCardListener;
    protected FragmentInteractivoCard.OnLikeEvent mOnLikeEvent;
	private View noData;
	private View progress;
    /**
     * Filled from the "tags" argument in onCreateView, which overwrites anything setTagsFilter
     * stored before the view was created. This field, not the argument, is what initTimeline
     * receives.
     */
    ArrayList<String> mTags;
    /**
     * Set through setEvents. When it is non-empty it replaces the "events" argument in
     * initializeTimeline.
     */
    String[] mEvents;

	/**
	 * Each overload builds a new Bundle. Keys an overload leaves out fall back to the defaults
	 * read in initializeTimeline: room "", hasLike false, shareLink "", showBanner false, and
	 * events null.
	 */
	public static ShowHistoryListFragment newInstance(
			String atcode,
			int pageSize,
			ArrayList<String> mTags){
		ShowHistoryListFragment fragment = new ShowHistoryListFragment();
		Bundle args = new Bundle();
		args.putString("atcode", atcode);
		args.putInt("pageSize", pageSize);
		args.putStringArrayList("tags", mTags);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Same as the overload above, plus the room key.
	 */
	public static ShowHistoryListFragment newInstance(
			String atcode,
			int pageSize,
			ArrayList<String> mTags,
			String room){
		ShowHistoryListFragment fragment = new ShowHistoryListFragment();
		Bundle args = new Bundle();
		args.putString("atcode", atcode);
		args.putInt("pageSize", pageSize);
		args.putStringArrayList("tags", mTags);
		args.putString("room", room);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds the hasLike and shareLink keys to the room overload.
	 */
	public static ShowHistoryListFragment newInstance(
			String atcode,
			int pageSize,
			ArrayList<String> mTags,
			String room,
			boolean hasLike,
			String shareLink
			){
		ShowHistoryListFragment fragment = new ShowHistoryListFragment();
		Bundle args = new Bundle();
		args.putString("atcode", atcode);
		args.putInt("pageSize", pageSize);
		args.putStringArrayList("tags", mTags);
		args.putString("room", room);
		args.putBoolean("hasLike", hasLike);
		args.putString("shareLink", shareLink);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds the showBanner key to the previous overload.
	 */
	public static ShowHistoryListFragment newInstance(
			String atcode,
			int pageSize,
			ArrayList<String> mTags,
			String room,
			boolean hasLike,
			String shareLink,
			boolean showBanner
	){
		ShowHistoryListFragment fragment = new ShowHistoryListFragment();
		Bundle args = new Bundle();
		args.putString("atcode", atcode);
		args.putInt("pageSize", pageSize);
		args.putStringArrayList("tags", mTags);
		args.putString("room", room);
		args.putBoolean("hasLike", hasLike);
		args.putBoolean("showBanner", showBanner);
		args.putString("shareLink", shareLink);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The only overload that stores events. They are used only while mEvents is null or empty.
	 */
	public static ShowHistoryListFragment newInstance(
			String atcode,
			int pageSize,
			ArrayList<String> mTags,
			String room,
			boolean hasLike,
			String shareLink,
			boolean showBanner,
			String [] events
	){
		ShowHistoryListFragment fragment = new ShowHistoryListFragment();
		Bundle args = new Bundle();
		args.putString("atcode", atcode);
		args.putInt("pageSize", pageSize);
		args.putStringArrayList("tags", mTags);
		args.putString("room", room);
		args.putBoolean("hasLike", hasLike);
		args.putBoolean("showBanner", showBanner);
		args.putString("shareLink", shareLink);
		args.putStringArray("events", events);
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * Nothing is restored here; startingId and mAllowUserInfo are read back in onActivityCreated,
	 * which runs before the first onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs on every onResume and needs mView from onCreateView and arguments from one of the
	 * factories. Without arguments, getArguments() returns null and the first read throws.
	 */
	private void initializeTimeline() {
		String atcode = getArguments().getString("atcode");
		// getInt returns 0 when the key is missing, but every factory writes pageSize.
		int pageSize = getArguments().getInt("pageSize");
		String room = getArguments().getString("room","");
		boolean hasLike = getArguments().getBoolean("hasLike", false);
		String shareLink = getArguments().getString("shareLink","");
		boolean showBanner = getArguments().getBoolean("showBanner",false);
		String [] events = getArguments().getStringArray("events");
		timelineLayout = (TimelineLayout) mView.findViewById(R.id.linearlayout_container);

        // The timeline calls this once loading finishes. A count of 3 hides the progress and
        // no-data views and shows the timeline. A count of 0 hides progress and shows no-data, and
        // leaves the timeline's own visibility unchanged.
        timelineLayout.setLoadComplete(new TimelineLayout.ILoadComplete(){

            @Override
            public void onLoadComplete(int count) {
                Log.d("InteractivoComplete", "Finish");
                if(count > 0) {
                    progress.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    timelineLayout.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }

            }
        });

		// Events set on the fragment take precedence over the ones passed as arguments
		if(mEvents!=null&&mEvents.length>0) timelineLayout.setEvents(mEvents);
		else {
            timelineLayout.setEvents(events);
        }
		// Room, share link, like and banner settings are applied before initTimeline, so they are
		// in place when the first items load.
		timelineLayout.setRoom(room);
		timelineLayout.setShareLink(shareLink);
		timelineLayout.setHasLike(hasLike);
		timelineLayout.setShowBanner(showBanner);
        timelineLayout.setOnVoteSMSListener(mOnVoteSMSListener);
        timelineLayout.setOnVoteListener(mOnVoteListener);


		timelineLayout.setOnVideoSelectedListener(mOnVideoSelectedListener);
		timelineLayout.setOnVideoSelectedAllDataListener(mOnVideoSelectedAllDataListener);
		timelineLayout.setOnUserVideoSelectedAllDataListener(mOnVideoUserSelectedAllDataListener);

		timelineLayout.setOnImageSelectedAllDataListener(mOnImageSelectedAllDataListener);
		timelineLayout.setOnPostSelectedListener(mOnPostSelectedListener);
		timelineLayout.setTwitterInteractor(mTwitterInteractor);
		timelineLayout.setOnCommentRequestedListener(mOnCommentRequestedListener);
		timelineLayout.setOnLikeEvent(mOnLikeEvent);
		timelineLayout.setOnTweetActionListener(mOnTweetActionListener);
		timelineLayout.setOnPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
		timelineLayout.setOnAudioActionListener(mOnAudioActionListener);
		timelineLayout.setInfoUserClickListener(mInfoUserClickListener);
		// Sent on every resume, so a call to setAllowUserInfo takes effect at the next resume, not
		// immediately.
		timelineLayout.setAllowUserInfo(mAllowUserInfo);
		timelineLayout.setScrollViewEnd(new TimelineLayout.ScrollViewEndInterface() {
			@Override
			public void reachedEnd(boolean arg) {

			}
		});
		timelineLayout.setDeepLinkCallToActionListener(mCallToAction);
		timelineLayout.setOnPost2SelectedListener(mOnPost2SelectedListener);
		timelineLayout.setActionFragmentCardListener(mActionFragmentCardListener);
		// mViewName and startingId come only from their setters or from restored state, never from
		// the arguments.
		timelineLayout.setmViewName(mViewName);
		timelineLayout.setStartingId(startingId);
		// Passing mTags rather than the argument means a setTagsFilter call made after
		// onCreateView changes the filter at the next resume.
		timelineLayout.initTimeline(atcode, getActivity(), pageSize,mTags);
	}

    public void setAllowUserInfo(boolean allowUserInfo) {
        mAllowUserInfo = allowUserInfo;
    }

    /**
     * timelineLayout is assigned only in onResume, so this must be called after the first resume.
     */
    public void removeCard(String resourceId){
        timelineLayout.removeChildItem(resourceId);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getView and initializeView are overridable hooks. This method only reads tags and
		// returns the inflated view.
		mView = getView(inflater, container);
		mTags = getArguments().getStringArrayList("tags");
		initializeView(mView);
		return mView;
	}

	/**
	 * The returned view must contain linearlayout_container for initializeTimeline. Unless
	 * initializeView is also overridden, it must contain the progress and no-data layouts as well.
	 */
	protected View getView(LayoutInflater inflater, ViewGroup container){
		return inflater.inflate(R.layout.fragment_show_vivo_pager_vertical, container, false);
	}
	/**
	 * progress and noData are used only inside the load-complete callback, so they must be found
	 * before the first resume.
	 */
	protected void initializeView(View v){
		progress = v.findViewById(R.id.progress_layout);
		noData = v.findViewById(R.id.no_data_layout);
	}

	/**
	 * Values set before onCreateView are overwritten there by the "tags" argument.
	 */
	public void setTagsFilter(ArrayList<String> tags){
        mTags = tags;
    }

	public void setEvents(String[] event){ mEvents = event;}

	/**
	 * Pairs with the clearHistoryTimeline call in onPause, so the timeline is rebuilt and reloaded
	 * each time the fragment comes back to the foreground.
	 */
	@Override public void onResume() {
		super.onResume();
		Log.d("history", "onResume");

		initializeTimeline();
	}

	@Override
	public void onPause() {
		Log.d("resourse_ID", "paused");
		// onStop and onDestroy repeat this same pause-and-clear pair, so after a normal shutdown
		// the pair runs up to three times on the same timeline.
		if (timelineLayout != null) {
			timelineLayout.onPause();
			timelineLayout.clearHistoryTimeline();
		}
		super.onPause();
	}

	/**
	 * The same pattern repeats in the setters below. The field is stored so the next
	 * initializeTimeline reuses it, and the timeline is updated at once when it already exists.
	 */
	public void setOnVoteListener(ShowPoll2Fragment.OnVoteListener OnVoteListener) {
		this.mOnVoteListener = OnVoteListener;
		if (timelineLayout != null) {
			timelineLayout.setOnVoteListener(mOnVoteListener);
		}
	}
    public void setOnVoteSMSListener(ShowPoll2Fragment.OnVoteSMSListener OnVoteSMSListener) {
        this.mOnVoteSMSListener = OnVoteSMSListener;
        if (timelineLayout != null) {
            timelineLayout.setOnVoteSMSListener(mOnVoteSMSListener);
        }
    }


	public void setOnVideoSelectedListener(ShowYoutubeFragment.OnVideoSelectedListener onVideoSelectedListener) {
		this.mOnVideoSelectedListener = onVideoSelectedListener;
		if (timelineLayout != null) {
			timelineLayout.setOnVideoSelectedListener(mOnVideoSelectedListener);
		}
	}


	public void setmOnVideoSelectedAllDataListener(ShowYoutubeFragment.OnVideoSelectedAllDataListener mOnVideoSelectedAllDataListener) {
		this.mOnVideoSelectedAllDataListener = mOnVideoSelectedAllDataListener;
		if (timelineLayout != null) {
			timelineLayout.setOnVideoSelectedAllDataListener(mOnVideoSelectedAllDataListener);
		}
	}

	/**
	 * The field keeps the listener for the next resume, as in the other setters.
	 */
	public void setOnUserVideoSelectedAllDataListener(ShowVideoFragment.OnVideoSelectedAllDataListener mOnVideoUserSelectedAllDataListener){
		Log.d("uservideo","entra setOnUserVideoSelectedAllDataListener show history "+mOnVideoUserSelectedAllDataListener);
		this.mOnVideoUserSelectedAllDataListener  = mOnVideoUserSelectedAllDataListener;
		if (timelineLayout != null) {
			timelineLayout.setOnUserVideoSelectedAllDataListener(mOnVideoUserSelectedAllDataListener);
		}
	}






	public void setOnImageSelectedAllDataListener(ShowImageFragment.OnImageSelectedAllDataListener mOnImageSelectedAllDataListener) {
		this.mOnImageSelectedAllDataListener = mOnImageSelectedAllDataListener;
		if (timelineLayout != null) {
			timelineLayout.setOnImageSelectedAllDataListener(mOnImageSelectedAllDataListener);
		}
	}

	public void setOnPostSelectedListener(ShowPostFragment.OnPostSelectedListener onPostSelectedListener) {
		this.mOnPostSelectedListener = onPostSelectedListener;
		if (timelineLayout != null) {
			timelineLayout.setOnPostSelectedListener(mOnPostSelectedListener);
		}
	}

	public void setTwitterInteractor(ShowFeaturedItemFragment.TwitterInteractor mTwitterInteractor) {
		this.mTwitterInteractor = mTwitterInteractor;
		if (timelineLayout != null) {
			timelineLayout.setTwitterInteractor(mTwitterInteractor);
		}
	}

	public void setOnCommentRequestedListener(FragmentInteractivoCard.OnCommentRequestedListener mOnCommentRequestedListener) {
		this.mOnCommentRequestedListener = mOnCommentRequestedListener;
		if (timelineLayout != null) {
			timelineLayout.setOnCommentRequestedListener(mOnCommentRequestedListener);
		}
	}

	public void setOnLikeEvent(FragmentInteractivoCard.OnLikeEvent mOnLikeEvent) {
		this.mOnLikeEvent = mOnLikeEvent;
		if (timelineLayout != null) {
			timelineLayout.setOnLikeEvent(mOnLikeEvent);
		}
	}

	public void setOnPost2SelectedListener(ShowPost2Fragment.OnPost2SelectedListener mOnPost2SelectedListener){
		this.mOnPost2SelectedListener = mOnPost2SelectedListener;
		if (timelineLayout != null) {
			timelineLayout.setOnPost2SelectedListener(mOnPost2SelectedListener);
		}
	}
	/**
	 * Passes the parameter directly, which is the same object just stored in the field.
	 */
	public void setOnAudioActionListener(ShowAudioFragment.IOnAudioActionListener OnAudioActionListener) {
		this.mOnAudioActionListener = OnAudioActionListener;
		if (timelineLayout != null) {
			timelineLayout.setOnAudioActionListener(OnAudioActionListener);
		}
	}

	public void setDeepLinkCallToActionListener(DeeplinkViewModel.DataListener callToAction) {
		this.mCallToAction = callToAction;
		if (timelineLayout != null) {
			timelineLayout.setDeepLinkCallToActionListener(callToAction);
		}
	}

	public void setOnTweetActionListener(ShowTweetActionFragment.OnTweetActionListener OnTweetActionListener) {
		this.mOnTweetActionListener = OnTweetActionListener;
		if (timelineLayout != null) {
			timelineLayout.setOnTweetActionListener(mOnTweetActionListener);
		}
	}

	public void setActionFragmentCardListener(FragmentInteractivoCard.IActionFragmentCardListener listener){
		this.mActionFragmentCardListener = listener;
		if (timelineLayout != null) {
			timelineLayout.setActionFragmentCardListener(mActionFragmentCardListener);
		}

	}

	/**
	 * The null check covers a fragment that is destroyed without ever reaching onResume.
	 */
	@Override
	public void onDestroy() {
		Log.d("ShowHistory", "life cycle: onDestroy");
		if (timelineLayout != null) {
			timelineLayout.onPause();
			timelineLayout.clearHistoryTimeline();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
        Log.d("ShowHistory", "life cycle: onStop");
		if (timelineLayout != null) {
			timelineLayout.onPause();
			timelineLayout.clearHistoryTimeline();
		}
		super.onStop();
	}

    public void setOnPopupMenuItemClickListener(FragmentInteractivoCard.OnPopupMenuItemClickListener onPopupMenuItemClickListener) {
        mOnPopupMenuItemClickListener = onPopupMenuItemClickListener;
		if (timelineLayout != null) {
			timelineLayout.setOnPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
		}
    }

	/**
	 * Unlike the other listener setters, this only stores the listener; the timeline receives it
	 * at the next resume.
	 */
	public void setInfoUserClickListener(FragmentInteractivoCard.InfoUserClickListener listener){
		mInfoUserClickListener = listener;
	}

	/**
	 * Empty by default and sent to the timeline on each resume.
	 */
	private String mViewName = "";

	public void setmViewName(String name) {
		this.mViewName = name;
	}

	/**
	 * Returns null; ShowRankingFragment returns a fixed name instead.
	 */
	@Override
	public String getFragmentPageName() {
		return null;
	}

	/**
	 * Defaults to 1000. It is saved in onSaveInstanceState and restored in onActivityCreated, so a
	 * recreated fragment passes the same value to the timeline.
	 */
	private int startingId = 1000;

	public void setStartingId(int id) {
		startingId = id;
	}

	/**
	 * Only the two values that the arguments do not carry are saved. Tags and listeners are not
	 * kept here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STARTING_ID", startingId);
		outState.putBoolean("ALLOW_USER_INFO", mAllowUserInfo);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restoring only with a saved state keeps any setter values on a first creation. The
		// defaults 1000 and false apply if a key is absent.
		if (savedInstanceState != null) {
			startingId = savedInstanceState.getInt("STARTING_ID", 1000);
			mAllowUserInfo = savedInstanceState.getBoolean("ALLOW_USER_INFO", false);
		}
	}
}
