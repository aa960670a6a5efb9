/*
 * Shows a list of videos as tabs, one per distinct evento value, and switches to a single flat
 * list when filter is given a speaker query. loadAtcode reads the arguments from newInstance into
 * mVideos, the full list, and mVideosSearch, a working copy. setupViewPager builds the tabs from
 * that copy, each tab being a FragmentListVideo over its group. filter rewrites mVideosSearch and
 * calls setupViewPager again, which either rebuilds the tabs or hands the copy to a VideoAdapter
 * in the search RecyclerView.
 */
package com.ralvirix.generica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.generica.VideoDetalleActivity;
import com.ralvirix.generica.adapter.VideoAdapter;
import com.ralvirix.generica.adapter.ViewPagerAdapter;
import com.ralvirix.generica.model.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class FragmentGroupVideos extends Fragment {

    private View mView;
    private String mAtcode;
    /**
     * Full list from the arguments; after loadAtcode this class only reads it.
     */
    private ArrayList<Video> mVideos;
    /**
     * The list currently shown. filter clears and refills it in place, so anything holding this
     * same list sees the change.
     */
    private ArrayList<Video> mVideosSearch;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter adapter;

    public static FragmentGroupVideos newInstance(String atcode, ArrayList<Video> videos) {
        Log.d("OpenVideoFmt", "YES");
        FragmentGroupVideos fmtVideo = new FragmentGroupVideos();

        Bundle args = new Bundle();

        args.putString("atcode", atcode);
        args.putSerializable("videos", videos);

        fmtVideo.setArguments(args);
        return fmtVideo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception while building the tabs or the toolbar swaps in the error layout.
        // setupTablayout runs first, so a toolbar failure also discards the tabs already built.
        try {
            mView = inflater.inflate(R.layout.fragment_group_video, container, false);
            setupTablayout();
            setupToolbar();
        }catch (Exception e){
            Log.d("Error_Set", e+"");
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
        }
        return mView;
    }



    protected void setupToolbar(){

        // Assumes the host is an AppCompatActivity with a support action bar; otherwise the
        // exception lands in the catch in onCreateView.
        AppCompatActivity app = (AppCompatActivity)getActivity();
        ActionBar supportActionBar = app.getSupportActionBar();

        supportActionBar.setDisplayShowCustomEnabled(false);
        supportActionBar.setTitle("Charlas");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks from the host.
        setHasOptionsMenu(true);

    }

    private void loadAtcode(){
        mAtcode = getArguments().getString("atcode");
        mVideos = (ArrayList<Video>) getArguments().getSerializable("videos");
        // mVideosSearch starts as a separate copy of the full list, so filtering can clear it
        // without emptying mVideos.
        mVideosSearch = new ArrayList<>();
        mVideosSearch.addAll(mVideos);
    }

    private void setupTablayout(){
        loadAtcode();
        viewPager = (ViewPager) mView.findViewById(R.id.view_pager_container);
        tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
        setupViewPager(false);

    }



    private void setupViewPager(boolean isSerarchResult) {

        // Tab mode shows the grouped container, hides the search list and builds one tab per
        // category from mVideosSearch.
        if (isSerarchResult == false){
            mView.findViewById(R.id.list_goup_container).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.videoListSearch).setVisibility(View.GONE);
            adapter = new ViewPagerAdapter(getChildFragmentManager());
            // Each category scans the whole list once; for events A, B, A the tabs are A with two
            // videos and B with one.
            for (String category : getVideoCategory(mVideosSearch)) {
                ArrayList<Video> videos = new ArrayList<Video>();
                for (Video video : mVideosSearch) {
                    if (video.evento.equals(category)) {
                        videos.add(video);
                    }
                }
                FragmentListVideo mFragment = FragmentListVideo.newInstance(mAtcode, videos);
                adapter.addFrag(mFragment, category, category);
                adapter.notifyDataSetChanged();
            }
            viewPager.setAdapter(adapter);
            // With no videos the pager gets an empty adapter and the tab strip is not linked to
            // it.
            if (mVideosSearch.size() > 0){
                tabLayout.setupWithViewPager(viewPager);
            }
        }
        else{
            // Search mode hides the tabs and shows the filtered list in the RecyclerView.
            mView.findViewById(R.id.list_goup_container).setVisibility(View.GONE);
            loadSerachResult();

        }


    }

    /**
     * Returns each distinct evento once, in order of first appearance: A, B, A, C gives A, B, C.
     * The linear scan over the categories found so far keeps that order.
     */
    private ArrayList<String> getVideoCategory(ArrayList<Video> videos) {

        ArrayList<String> categories = new ArrayList<>();
        for (Video v : videos) {
            boolean add = true;
            for (String category : categories) {
                if (category.equals(v.evento)) {
                    add = false;
                    break;
                }
            }
            if (add){
                categories.add(v.evento);
            }
        }

        return categories;
    }


    /**
     * Needs onCreateView to have run, because it uses mVideos and mView. An empty query restores
     * the full list in tab mode. Any other query keeps only videos whose orador contains it,
     * ignoring case, and shows them flat: "ana" matches "Mariana" and "ANA".
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        mVideosSearch.clear();
        boolean isSerarchResult = false;
        if (query.length() == 0) {
            mVideosSearch.addAll(mVideos);

        }
        else {
            for (Video video : this.mVideos) {

                String orador = video.orador;
                // Videos with no speaker never match a non-empty query.
                if (orador == null)
                    continue;
                orador = orador.toLowerCase(Locale.getDefault());
                if (!orador.contains(query))
                    continue;
                mVideosSearch.add(video);
            }
            isSerarchResult = true;

        }

        setupViewPager(isSerarchResult);


    }

    private void loadSerachResult(){
        final RecyclerView list = (RecyclerView) mView.findViewById(R.id.videoListSearch);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);
        Log.d("loadSearch_1", mVideosSearch.size()+"");
        // The adapter is set on the main thread: a view may not be touched from another one.
        list.post(new Runnable() {
            // This adapter lives only in the runnable; the fragment's adapter field remains the
            // pager adapter.
            VideoAdapter adapter;

            @Override
            public void run() {
                Log.d("loadSearch_2", mVideosSearch.size()+"");
                adapter = new VideoAdapter(getActivity(), mVideosSearch);
                adapter.setClickListener(new VideoAdapter.IRecyclerClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The clicked position indexes mVideosSearch, and the whole result list
                        // goes along as related videos together with the atcode.
                        Log.d("ClickVideo", "YES");
                        Intent it_video_detalle = new Intent(getActivity(), VideoDetalleActivity.class);
                        it_video_detalle.putExtra("video", (Serializable) mVideosSearch.get(position));
                        it_video_detalle.putExtra("commentParentId", "55d39076db61660d2800171c");
                        it_video_detalle.putExtra("relacionados",mVideosSearch);
                        it_video_detalle.putExtra("atcodeName", mAtcode);
                        startActivity(it_video_detalle);
                    }
                });
                list.setAdapter(adapter);
            }
        });
    }
}
