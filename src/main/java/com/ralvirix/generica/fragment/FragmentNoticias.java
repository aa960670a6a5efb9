/*
 * Builds a tabbed screen of social and news feeds from a JSON menu description. The factory
 * methods put an atcode and the menu JSON text into the arguments. onCreateView parses them, fills
 * a ViewPagerAdapter with one child fragment per recognised entry of the "items" array and binds
 * the pager to the TabLayout. If any step throws, it falls back to an error layout. The YouTube
 * and Facebook listeners reach child fragments only while the pager is built, so they must be set
 * before the view is created; activity results are passed on to the page on screen.
 */
package com.ralvirix.generica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ralvirix.generica.IamatApplication;
import com.ralvirix.generica.R;
import com.ralvirix.generica.adapter.FacebookFeedAdapter;
import com.ralvirix.generica.adapter.ViewPagerAdapter;
import com.ralvirix.generica.youtube.ShowYoutubeListFragment;
import com.ralvirix.generica.youtube.YoutubeListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNoticias extends Fragment {
    private View mView;
    private String mAtcode;
    private JSONObject mParameter;
    private YoutubeListAdapter.OnVideoSelectedListener listener;
    private FacebookFeedAdapter.FacebookFeedListener mFbFeedListener;
    TabLayout tabLayout;

    /**
     * The listener is kept in a field, not in the arguments Bundle, so a fragment recreated by the
     * system from its arguments will not have it.
     */
    public static FragmentNoticias newInstance(String atcode,JsonObject parameter, YoutubeListAdapter.OnVideoSelectedListener listener){
        Log.d("FragmentNoticias", atcode);
        FragmentNoticias noticiasFragment = new FragmentNoticias();
        Bundle bundle = new Bundle();
        bundle.putString("atcode",atcode);
        // Stored as JSON text; loadAtcode parses it back with org.json.
        bundle.putString("parameterMenu",parameter.toString());
        noticiasFragment.setArguments(bundle);
        noticiasFragment.listener  = listener;
        return noticiasFragment;
    }
    public static FragmentNoticias newInstance(String atcode,JsonObject parameter){
        Log.d("FragmentNoticias", atcode);
        FragmentNoticias noticiasFragment = new FragmentNoticias();
        Bundle bundle = new Bundle();
        bundle.putString("atcode",atcode);
        bundle.putString("parameterMenu",parameter.toString());
        noticiasFragment.setArguments(bundle);
        return noticiasFragment;
    }
    /**
     * Takes the menu already as JSON text instead of a Gson object.
     */
    public static FragmentNoticias newInstance(String feed,String atcode){
        FragmentNoticias noticiasFragment = new FragmentNoticias();
        Bundle bundle = new Bundle();
        bundle.putString("parameterMenu",feed);
        bundle.putString("atcode",atcode);
        noticiasFragment.setArguments(bundle);
        return noticiasFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any failure during setup lands here, e.g. unparsable menu text leaves mParameter null
        // and setupViewPager then throws; the error layout is returned instead.
        try {
            mView = inflater.inflate(R.layout.fragment_noticias_2, container, false);
            setupTablayout();
            return mView;
        } catch (Exception e) {
            Log.e("FragmentNoticias","inflate error",e);
        }
        mView = inflater.inflate(R.layout.fragment_show_error,container,false);
        return mView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * A JSONException is only printed, leaving mParameter null for the caller to trip over.
     */
    private void loadAtcode(){
        mAtcode = getArguments().getString("atcode");
        String parameter = getArguments().getString("parameterMenu");
        try {
            mParameter = new JSONObject(parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupTablayout(){
        loadAtcode();
        ViewPager viewPager = (ViewPager) mView.findViewById(R.id.view_pager_container);
        final ViewPagerAdapter adapter = setupViewPager(viewPager);
        tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was set from the adapter's analytics name in the loop below, so every
                // tab reaching this point carries one.
                IamatApplication.sendViewFragment("FeedSocial/" + tab.getTag().toString());
                Fragment fragment = adapter.getFragment(tab.getPosition());
                // Selecting a Facebook page scrolls its feed back to the top.
                if(fragment instanceof FacebookFeedFragment){
                    ((FacebookFeedFragment)fragment).goToFirstPosition();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setupWithViewPager has created one tab per page; each is replaced by the tab_text custom
        // view and gets its title and analytics tag.
        for(int i=0;i<adapter.getCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab !=null) {
                tab.setCustomView(R.layout.tab_text);
                tab.setText(adapter.getPageTitle(i));
                tab.setTag(adapter.getAnalyticsNameView(i));
            }
        }
        // Posted so it runs on the UI thread after the current pass, once all tabs exist.
        tabLayout.post(mTabLayout_config);
    }

    // Tabs are fixed when they all fit on screen at 80dp each, scrollable otherwise
    Runnable mTabLayout_config = new Runnable() {
        @Override
        public void run() {
            Log.d("TabRun","yes");
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Screen width converted to dp, e.g. 1080 px at density 3.0 gives 360 dp.
            float dpWidth  = displayMetrics.widthPixels / displayMetrics.density;
            int tabWidth = 80;
            tabLayout.setMinimumWidth(tabWidth);
            // With 360 dp, 360/80 = 4.5: four tabs are below it and fill the width in fixed mode,
            // five or more scroll.
            if(tabLayout.getTabCount() < (dpWidth/tabWidth)) {
                Log.d("TabRun","MODE_FIXED");
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                Log.d("TabRun","MODE_SCROLLABLE");
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    };

    /**
     * Tabs appear in the order of the "items" array. optString yields "" for a missing type, so
     * entries with an absent or unknown type get no page. An element that is not an object throws
     * JSONException and only that entry is skipped.
     */
    private ViewPagerAdapter setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        JSONArray itemsMenu = null;
        itemsMenu = mParameter.optJSONArray("items");
        for(int i=0;i<itemsMenu.length();i++){
            try {
                JSONObject itemFragment = itemsMenu.getJSONObject(i);
                if(itemFragment.optString("type").equals("facebook")){
                    FacebookFeedFragment fbFragment = FacebookFeedFragment.newInstance(itemFragment.optString("search"));
                    // Takes whatever listener was set before onCreateView, possibly null.
                    fbFragment.setFacebookFeedListener(mFbFeedListener);
                    adapter.addFrag(fbFragment, itemFragment.optString("name"),"Facebook");
                }
                if(itemFragment.optString("type").equals("twitter"))
                    adapter.addFrag(TwitterFeedsFragment.newInstance(itemFragment.optString("search")),itemFragment.optString("name"),"Twitter");
                if(itemFragment.optString("type").equals("newsfeed")){
                    adapter.addFrag(NewsFeedFragment.newInstance(itemFragment.optString("urlJSON")), itemFragment.optString("name"), "Feed");
                }
                if(itemFragment.optString("type").equals("youtube")){
                    // The item's "parameters", "apiType" and "featured" strings are passed through
                    // unparsed.
                    ShowYoutubeListFragment showYoutubeListFragment =ShowYoutubeListFragment.newInstance(itemFragment.optString("parameters"),itemFragment.optString("apiType"),false, "", itemFragment.optString("featured"));
                    showYoutubeListFragment.setOnVideoSelectedListener(listener);
                    adapter.addFrag(showYoutubeListFragment,itemFragment.optString("name"),"Youtube");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The pager owns the adapter from here; onActivityResult reads it back from the pager.
        viewPager.setAdapter(adapter);
        return adapter;
    }

    /**
     * Takes effect only if called before onCreateView builds the YouTube pages.
     */
    public void setListener(YoutubeListAdapter.OnVideoSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Like setListener, only Facebook pages built after this call receive it.
     */
    public void setFacebookFeedListener(FacebookFeedAdapter.FacebookFeedListener mFbFeedListener) {
        this.mFbFeedListener = mFbFeedListener;
    }

    public static String getFragmentPageName()
    {
        return "fragmentNoticias";
    }

    /**
     * Assumes the tab layout was inflated, not the error layout; the result goes to the page
     * currently showing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Facebook_Result", " Feed Req: "+requestCode+" Res:"+resultCode);
        ViewPager viewPager = (ViewPager) mView.findViewById(R.id.view_pager_container);
        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        Fragment fragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.onActivityResult(requestCode,resultCode,data);
    }


}
