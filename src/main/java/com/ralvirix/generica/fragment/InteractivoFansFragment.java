/*
 * Hosts a timeline screen for an atcode under a title and a subtitle; tapping the subtitle sends
 * its text to other apps. onCreateView reads atcode, room, tags, events, title and subtitle from
 * the arguments and calls showInteractivo. That fetches the atcode's info and, on success, builds
 * a TimeLineFragment from it and places it in the frame as a child fragment. Callbacks, listeners
 * and ads settings are only stored by their setters and handed over when that fragment is built,
 * so they must be set before the fetch returns. The refresh, add, scroll and likes methods do
 * nothing until the timeline or its adapter exists.
 */
package com.ralvirix.generica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class InteractivoFansFragment extends Fragment {

    TimeLineFragment timeLineFragment;
    /**
     * Replaced by the argument list in onCreateView, which may be null if no tags were passed.
     */
    ArrayList<String> mTags = new ArrayList<>();
    View mView;
    String[] mEvents;
    String mAtcodeName;
    /**
     * Read with a default of "", so a missing or null room argument still yields an empty string.
     */
    String mRoom = "";
    Callback mCallback;
    TweetActionCallback mTweetCallback;
    FeaturedItemCallback mFeaturedItemCallback;
    private String shareLink;
    private String mTitle,mSubtitle;
    private AdsConfiguration mAdsConfiguration;
    private TimeLineViewModel.HistoryListener mHistoryListener;
    private HistoryAdapter adapter;
    TimeLineFragment.TimeLineScrollListener timeLineScrollListener;

    public static InteractivoFansFragment newInstance(String atcode, ArrayList<String> tags, String room, String[] events,String title,String subtitle) {

        InteractivoFansFragment interactivoFansFragment = new InteractivoFansFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putString("room", room);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putStringArrayList("tags", tags);
        args.putStringArray("events", events);
        interactivoFansFragment.setArguments(args);
        return interactivoFansFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Any exception while reading arguments or starting the fetch swaps in the error layout
        // instead.
        try {
            mView = inflater.inflate(R.layout.fragment_interactivo_fans, container, false);
            mAtcodeName = getArguments().getString("atcode");
            mRoom = getArguments().getString("room", "");
            mTags = getArguments().getStringArrayList("tags");
            mEvents = getArguments().getStringArray("events");
            mTitle = getArguments().getString("title");
            mSubtitle = getArguments().getString("subtitle");
            ((TextView)mView.findViewById(R.id.title)).setText(mTitle);
            TextView subtitle = (TextView) (mView.findViewById(R.id.subtitle));
            subtitle.setText(mSubtitle);
            subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareHashtag(mSubtitle);
                }
            });
            showInteractivo();
            return mView;
        } catch (Exception e) {
            Log.e("Interactivo", e.getMessage(), e);
        }
        mView = inflater.inflate(R.layout.fragment_show_error, container, false);
        return mView;
    }

    /**
     * Sends the text as a plain-text ACTION_SEND without a chooser, so the system picks or asks
     * for the target app.
     */
    private void shareHashtag(String sendText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);

        startActivity(sendIntent);
    }

    /**
     * onCreateView overwrites mTags from the arguments, so this only matters between view creation
     * and a successful fetch.
     */
    public void setTags(ArrayList<String> tags) {
        mTags = tags;
    }

    /**
     * Like setTags, onCreateView overwrites the room from the arguments.
     */
    public void setRoom(String room) {
        mRoom = room;
    }

    public void setShareLink(String link) {
        this.shareLink = link;
    }

    public String getShareLink() {
        return shareLink;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void showInteractivo() {
        // Cleared so the share-button decision below reflects only this atcode's config, not a
        // link set earlier.
        shareLink = "";
        Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(), mAtcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                if (atcode.config != null) {
                    if (atcode.config.has("share_url")) {
                        shareLink = atcode.config.get("share_url").getAsString();
                    }
                }

                // Stays false when the config or its "history_comments" key is absent.
                boolean showComments = false;
                if (atcode.config != null)
                    if (atcode.config.has("history_comments"))
                        showComments = atcode.config.get("history_comments").getAsBoolean();


                // The events array becomes the keyword list for the timeline.
                ArrayList<String> keywords=new ArrayList<>();
                for(String k: mEvents){
                    keywords.add(k);
                }
                timeLineFragment = TimeLineFragment.newInstance(mAtcodeName, 10, mRoom, mTags,keywords);

                timeLineFragment.setShowBtnLike(true);
                timeLineFragment.setShowBtnDislike(false);
                timeLineFragment.setShowBtnDenuncia(false);
                timeLineFragment.setShowBtnComment(showComments);

                // The share button shows only when "share_url" was found, e.g. a config without it
                // leaves "" and hides the button.
                timeLineFragment.setShowBtnShare(!shareLink.isEmpty());

                adapter = new HistoryAdapter();
                adapter.setIsFan(true);
                adapter.setAnimateItems(false);

                // The adapter is kept in a field so changeLikes can reach it later.
                timeLineFragment.setAdapter(adapter);
                timeLineFragment.setFeaturedItemCallback(mFeaturedItemCallback);
                timeLineFragment.setTweetActionCallback(mTweetCallback);
                timeLineFragment.setCallback(mCallback);
                timeLineFragment.setTimeLineScrollListener(timeLineScrollListener);
                timeLineFragment.setHistoryListener(mHistoryListener);

                // Without an ads configuration the timeline keeps its own defaults.
                if(mAdsConfiguration != null){
                    timeLineFragment.setAdsConfiguration(mAdsConfiguration);
                }

                // The response arrives asynchronously, possibly after the fragment's state is
                // saved, when commit can throw; the error is only logged and no timeline is shown.
                try {
                    getChildFragmentManager().beginTransaction().replace(R.id.frameInteractivo,timeLineFragment).commit();
                }catch (Exception e){
                    Log.e("GSFM_ERROR",e.getMessage());
                }
            }
            // On failure nothing is shown and timeLineFragment stays null, so later refresh and
            // add calls do nothing.
            @Override
            public void OnError(RetrofitError error) {
            }
        });

    }

    public void refreshFragment() {
        Log.d("Refresh","Vertical");
        if(timeLineFragment != null){
            timeLineFragment.reloadHistory();
        }
    }

    /**
     * The timestamp is only logged; the reload is the same full reload as the no-argument version.
     */
    public void refreshFragment(String timestamp) {
        Log.d("Refresh","Vertical with timestamp "+timestamp);
        if(timeLineFragment != null){
            timeLineFragment.reloadHistory();
        }
    }

    /**
     * Items sent before the fetch succeeds are dropped.
     */
    public void addItem(String item){
        if(timeLineFragment != null){
            timeLineFragment.addItem(item);
        }
    }

    public ArrayList<String> getTags() {
        return mTags;
    }

    public void setGeneralCallback(Callback callback){
        mCallback = callback;
    }

    public void setTweetActionCallback(TweetActionCallback tweetActionCallback){
        mTweetCallback = tweetActionCallback;
    }

    public void setFeaturedItemCallback(FeaturedItemCallback featuredItemCallback) {
        mFeaturedItemCallback = featuredItemCallback;
    }

    public void setTimeLineScrollListener(TimeLineFragment.TimeLineScrollListener timeLineScrollListener) {
        this.timeLineScrollListener = timeLineScrollListener;
    }

    public void setAdsConfig(AdsConfiguration adsConfig){
        mAdsConfiguration = adsConfig;
    }

    public void goToFirstPosition() {
        if(timeLineFragment != null)
            timeLineFragment.goToFirstPosition();
    }

    public void setHistoryListener(TimeLineViewModel.HistoryListener historyListener) {
        this.mHistoryListener = historyListener;
    }

    /**
     * Handled by the adapter created in showInteractivo; ignored until then.
     */
    public void changeLikes(LikesEvent model) {
        if (adapter != null) {
            adapter.changeLikes(model);
        }
    }
}
