/*
 * Shows a timeline for one atcode, with an optional row of filter tabs above it. The factory
 * methods pack the atcode, room, tags, events and filter settings into arguments, and onCreateView
 * reads them back and then requests the atcode info. When that info arrives, a TimeLineFragment is
 * built, given the callbacks and listeners stored earlier through setters, and placed into the
 * frame as a child fragment. Callbacks are copied only at that moment, so setters called later do
 * not reach the timeline. The public refresh, add, scroll and likes methods forward to the
 * timeline or adapter and do nothing while those are still null.
 */
package com.ralvirix.generica.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.R;
import com.ralvirix.generica.home.model.LikesEvent;
import com.ralvirix.generica.timeline.HistoryAdapter;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.model.AdsConfiguration;
import com.ralvirix.interactivo_v2.timeline.TimeLineFragment;
import com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class InteractivoVerticalFragment extends Fragment {

    /**
     * Used as the tag set when filters are on and the title tab is selected. onCreateView
     * overwrites this initial list with the "defaultTags" argument, which is null when the shorter
     * factory was used.
     */
    ArrayList<String> mDefaultTags = new ArrayList<>();
    /**
     * Labels of the filter tabs, and the timeline's tags when filters are off. onCreateView
     * replaces this with the "tags" argument, so a setTags call made before the view is created is
     * lost.
     */
    ArrayList<String> mTags = new ArrayList<>();
    String mRoom = "";
    String mAtcodeName;
    Boolean mHasFilters;
    String[] mEvents;
    String menuItemID;
    String mTitle;

    View mView;

    Callback mCallback;
    TweetActionCallback mTweetCallback;
    TimeLineFragment.TimeLineScrollListener timeLineScrollListener;
    FeaturedItemCallback mFeaturedItemCallback;
    private AdsConfiguration mAdsConfiguration;
    private TimeLineViewModel.HistoryListener historyListener;
    private HistoryAdapter adapter;

    TimeLineFragment timeLineFragment;

    private String shareLink;

    TabLayout mFilterTabLayout;

    public InteractivoVerticalFragment() {
    }

    /**
     * Writes no "hasFilters", "defaultTags", "title" or "menuItemID" keys, so the fragment later
     * reads filters as off and those values as null.
     */
    public static InteractivoVerticalFragment newInstance(String atcode, ArrayList<String> tags, String room, String[] events) {
        InteractivoVerticalFragment fragment = new InteractivoVerticalFragment();

        Bundle bundle = new Bundle();
        bundle.putString("atcode", atcode);
        bundle.putString("room", room);
        bundle.putStringArrayList("tags", tags);
        bundle.putStringArray("events", events);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * hasFilters is unboxed by putBoolean, so passing null throws here.
     */
    public static InteractivoVerticalFragment newInstance(String atcode, String title, String menuItemID,
                                                          Boolean hasFilters, ArrayList<String> defaultTags,
                                                          ArrayList<String> tags, String room, String[] events) {
        InteractivoVerticalFragment fragment = new InteractivoVerticalFragment();

        Bundle bundle = new Bundle();
        bundle.putString("atcode", atcode);
        bundle.putString("room", room);
        bundle.putBoolean("hasFilters", hasFilters);
        bundle.putStringArrayList("defaultTags", defaultTags);
        bundle.putStringArrayList("tags", tags);
        bundle.putStringArray("events", events);
        bundle.putString("menuItemID", menuItemID);
        bundle.putString("title", title);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception while reading arguments or building the tabs is logged, and the error
        // layout is returned instead. Failures inside the later atcode callback run outside this
        // try.
        try {
            mView = inflater.inflate(R.layout.fragment_interactivo, container, false);
            mAtcodeName = getArguments().getString("atcode");
            // Room falls back to "" when the key is absent.
            mRoom = getArguments().getString("room", "");
            mHasFilters = getArguments().getBoolean("hasFilters");
            mDefaultTags = getArguments().getStringArrayList("defaultTags");
            mTags = getArguments().getStringArrayList("tags");
            mEvents = getArguments().getStringArray("events");
            menuItemID = getArguments().getString("menuItemID");
            mTitle = getArguments().getString("title");


            // The tab layout must be found before showFilters, and before the load listener that
            // later re-enables it.
            mFilterTabLayout = (TabLayout) mView.findViewById(R.id.filters_layout);
            showFilters(mHasFilters);
            showInteractivo();
            return mView;
        } catch (Exception e) {
            Log.e("Interactivo", e.getMessage(), e);
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            return mView;
        }

    }

    private void showFilters(boolean visibility) {
        if (visibility) {
            mFilterTabLayout.setVisibility(View.VISIBLE);
            loadFilters();
        } else {
            mFilterTabLayout.setVisibility(View.GONE);
        }
    }

    private void loadFilters() {
        mFilterTabLayout.addTab(mFilterTabLayout.newTab().setText(mTitle));
        for (String tag: mTags) {
            mFilterTabLayout.addTab(mFilterTabLayout.newTab().setText(tag));
        }

        mFilterTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before the atcode info has arrived there is no timeline, so the selection
                // changes visually but nothing reloads.
                if (timeLineFragment == null) {
                    return;
                }
                // Stays disabled until the timeline's onLoadComplete runs.
                mFilterTabLayout.setEnabled(false);
                ArrayList<String> tags = new ArrayList<>();
                // Matching is by text, so a tag equal to the title also maps to the default tags.
                // Selecting "a" in the example gives [a].
                if (mTitle.equals(tab.getText()) ) {
                    tags.addAll(mDefaultTags);
                } else {
                    tags.add(tab.getText().toString());
                }
                timeLineFragment.setTags(tags);
                timeLineFragment.reloadHistory(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setTags(ArrayList<String> tags){
        mTags = tags;
    }

    public void setRoom(String room){
        mRoom = room;
    }

    public void setShareLink(String share) {
        shareLink = share;
    }

    public String getShareLink() {
        return shareLink;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * shareLink is cleared before the request, so the share button stays hidden unless this
     * atcode's config supplies "share_url".
     */
    public void showInteractivo() {
        shareLink = "";
        Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), this.mAtcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {

                if(atcode.config != null && atcode.config.has("share_url")) {
                    shareLink = atcode.config.get("share_url").getAsString();
                }

                boolean showComments = false;
                if(atcode.config != null && atcode.config.has("history_comments")) {
                    showComments = atcode.config.get("history_comments").getAsBoolean();
                }

                ArrayList<String> events = new ArrayList<>();

                // mEvents must be non-null; a null array throws inside this callback.
                for(String event : mEvents) {
                    events.add(event);
                }

                // With filters on, the timeline starts with the default tags, matching the title
                // tab that is already selected. The value 10 is passed as is.
                timeLineFragment = TimeLineFragment.newInstance(mAtcodeName,
                        10, mRoom, mHasFilters ? mDefaultTags : mTags, events);

                timeLineFragment.setShowBtnLike(true);
                timeLineFragment.setShowBtnDislike(false);
                timeLineFragment.setShowBtnDenuncia(false);
                timeLineFragment.setShowBtnComment(showComments);
                timeLineFragment.setShowBtnShare(!shareLink.isEmpty());

                adapter = new HistoryAdapter();
                adapter.setAnimateItems(false);

                timeLineFragment.setAdapter(adapter);

                timeLineFragment.setFeaturedItemCallback(mFeaturedItemCallback);
                timeLineFragment.setTweetActionCallback(mTweetCallback);
                timeLineFragment.setCallback(mCallback);
                timeLineFragment.setTimeLineScrollListener(timeLineScrollListener);
                timeLineFragment.setHistoryListener(historyListener);

                // An ads configuration set after this point never reaches the timeline.
                if (mAdsConfiguration != null) {
                    timeLineFragment.setAdsConfiguration(mAdsConfiguration);
                }

                // This is the only place the tab bar is re-enabled after a filter selection
                // disabled it.
                timeLineFragment.setLoadListener(new TimeLineFragment.LoadListener() {
                    @Override
                    public void onLoadComplete() {
                        mFilterTabLayout.setEnabled(true);
                    }
                });

                // Replacing reuses frameInteractivo, so a repeated call swaps in a fresh timeline.
                // A commit that throws is only logged, leaving the frame empty.
                try {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.frameInteractivo, timeLineFragment)
                            .commit();

                } catch (Exception e) {
                    Log.e("GSFM_ERROR", e.getMessage());
                }
            }

            @Override
            public void OnError(RetrofitError error) {

            }
        });

    }

    /**
     * Both overloads call reloadHistory without an argument, unlike tab selection, which passes
     * true.
     */
    public void refreshFragment(){
        Log.d("Refresh", "Vertical");
        if(timeLineFragment!= null) {
            timeLineFragment.reloadHistory();
        }
    }

    public void refreshFragment(String timestamp) {
        Log.d("Refresh", "Vertical with timestamp "+ timestamp);
        if(timeLineFragment!= null) {
            timeLineFragment.reloadHistory();
        }

    }

    public void addItem(String item) {
        if(timeLineFragment != null) {
            timeLineFragment.addItem(item);
        }
    }

    public ArrayList<String> getTags() {
        return mTags;
    }

    public void setGeneralCallback(Callback callback) {
        mCallback = callback;
    }

    public void setTweetActionCallback(TweetActionCallback callback) {
        mTweetCallback = callback;
    }

    public void setFeaturedItemCallback(FeaturedItemCallback featuredItemCallback) {
        mFeaturedItemCallback = featuredItemCallback;
    }

    public void setTimeLineScrollListener(TimeLineFragment.TimeLineScrollListener timeLineScrollListener) {
        this.timeLineScrollListener = timeLineScrollListener;
    }

    public void setAdsConfig(AdsConfiguration configuration) {
        mAdsConfiguration = configuration;
    }

    public void goToFirstPosition() {
        if (timeLineFragment != null) {
            timeLineFragment.goToFirstPosition();
        }
    }

    public void setHistoryListener(TimeLineViewModel.HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    /**
     * The adapter exists only after the atcode info has arrived, so likes events that come earlier
     * are dropped.
     */
    public void changeLikes(LikesEvent likesEvent) {
        if (this.adapter != null) {
            this.adapter.changeLikes(likesEvent);
        }
    }
}
