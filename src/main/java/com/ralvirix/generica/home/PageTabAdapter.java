/*
 * Supplies a pager with one fragment per TabModel, built by FactoryTabAdapter. The adapter only
 * stores the callbacks and listeners given to its setters; each getItem call copies all of them
 * into the factory instance for this context and atcode before asking it for a fragment, so a
 * setter called later affects only fragments created after it. A PageAdapterListener, if set,
 * hears about each fragment getItem creates. getFragment takes a separate factory path and pushes
 * no callbacks.
 */
package com.ralvirix.generica.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvirix.generica.adapter.FacebookFeedAdapter;
import com.ralvirix.generica.home.model.TabModel;
import com.ralvirix.generica.ranking.RankingFragment;
import com.ralvirix.generica.youtube.YoutubeListAdapter;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.timeline.TimeLineFragment;
import com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel;

import java.util.List;

public class PageTabAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount reports this regardless of the size of tabModels; it must not exceed that size, or
     * getItem fails in tabModels.get.
     */
    int mNumOfTabs;
    List<TabModel> tabModels;
    PageAdapterListener listener;
    Context context;
    String atcodeName;
    Callback historyCallbackGeneral;
    TweetActionCallback historyTweetCallback;
    FeaturedItemCallback historyFeaturedItemCallback;
    private YoutubeListAdapter.OnVideoSelectedListener youtubeListAdapterListener;
    private FacebookFeedAdapter.FacebookFeedListener facebookFeedListener;
    TimeLineFragment.TimeLineScrollListener timeLineScrollListener;
    RankingFragment.IRankingListener rankingListener;
    private TimeLineViewModel.HistoryListener historyListener;

    public void setListener(PageAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, so getItem sees later changes to it, while getCount stays at
     * NumOfTabs.
     */
    public PageTabAdapter(FragmentManager fm, int NumOfTabs, List<TabModel> tabModels, Context context, String atcodeName) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.tabModels = tabModels;
        this.context = context;
        this.atcodeName = atcodeName;
    }

    /**
     * FragmentStatePagerAdapter calls this whenever it needs a fragment for a position, including
     * after discarding an earlier one, so onFragmentAdd can fire more than once for a position.
     * All eight setters run before getFragment, so the factory builds with this adapter's current
     * values, including null for any not yet set.
     */
    @Override
    public Fragment getItem(int position) {
        TabModel tabModel = tabModels.get(position);

        FactoryTabAdapter factoryTabAdapter = FactoryTabAdapter.getInstance(context, atcodeName);

        factoryTabAdapter.setHistoryFeaturedItemCallback(historyFeaturedItemCallback);

        factoryTabAdapter.setHistoryTweetCallback(historyTweetCallback);

        factoryTabAdapter.setHistoryCallbackGeneral(historyCallbackGeneral);

        factoryTabAdapter.setYoutubeListAdapterListener(youtubeListAdapterListener);

        factoryTabAdapter.setFacebookFeedListener(facebookFeedListener);

        factoryTabAdapter.setTimeLineScrollListener(timeLineScrollListener);

        factoryTabAdapter.setRankingListener(rankingListener);

        factoryTabAdapter.setHistoryListener(historyListener);

        Fragment fragment = factoryTabAdapter.getFragment(tabModel);
        if (listener != null) {
            listener.onFragmentAdd(fragment);
        }
        return fragment;
    }

    /**
     * Unlike getItem, this uses getFragmentByType and neither pushes the stored callbacks into the
     * factory nor notifies the listener.
     */
    public Fragment getFragment(TabModel tabModel){
        return FactoryTabAdapter.getInstance(context, atcodeName).getFragmentByType(tabModel);
    }


    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    public void setHistoryCallbackGeneral(Callback historyCallbackGeneral) {
        this.historyCallbackGeneral = historyCallbackGeneral;
    }

    public void setHistoryTweetCallback(TweetActionCallback historyTweetCallback) {
        this.historyTweetCallback = historyTweetCallback;
    }

    public void setHistoryFeaturedItemCallback(FeaturedItemCallback historyFeaturedItemCallback) {
        this.historyFeaturedItemCallback = historyFeaturedItemCallback;
    }

    public void setYoutubeListAdapterListener(YoutubeListAdapter.OnVideoSelectedListener youtubeListAdapterListener) {
        this.youtubeListAdapterListener = youtubeListAdapterListener;
    }

    public void setFacebookFeedListener(FacebookFeedAdapter.FacebookFeedListener facebookFeedListener) {
        this.facebookFeedListener = facebookFeedListener;
    }

    public void setTimeLineScrollListener(TimeLineFragment.TimeLineScrollListener timeLineScrollListener) {
        this.timeLineScrollListener = timeLineScrollListener;
    }

    public void setRankingListener(RankingFragment.IRankingListener rankingListener) {
        this.rankingListener = rankingListener;
    }

    public void setHistoryListener(TimeLineViewModel.HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    /**
     * Receives each fragment getItem creates, after the factory has returned it.
     */
    public interface PageAdapterListener {
        void onFragmentAdd(Fragment fragment);
    }
}
