/*
 * Shows a full-screen, swipeable gallery of images whose URLs and starting index come from the
 * fragment arguments. onCreateView reads those arguments before initializeViews, which needs both
 * the list and the index to build the pager. Each page is a zoomable PhotoView filled by Glide
 * from one URL. The pager is a HackyViewPager whose locked flag is written in onSaveInstanceState
 * and restored in initializeViews when the fragment is recreated.
 */
package com.ralvirix.generica.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvirix.generica.HackyViewPager;
import com.ralvirix.generica.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreateView; ISLOCKED_ARG is used only in the saved
     * instance state.
     */
    private static final String ARG_ATCODE_NAME = "atcode_name" ;
    private static final java.lang.String ARG_URLS = "urls";
    private static final java.lang.String ARG_CURRENT_INDEX = "current_index";
    private static final String ISLOCKED_ARG = "isLocked";
    View view;
    List<String> urls;
    String atcodeName;
    int currentIndex;
    private ViewPager mViewPager;

    public static PhotoPagerFragment newInstance(String atcodeName, ArrayList<String> urls, int selectedPhoto) {
        Bundle args = new Bundle();

        // ArrayList is Serializable, so the list goes in with putSerializable and is read back as
        // a List.
        args.putSerializable(ARG_URLS, urls);
        args.putString(ARG_ATCODE_NAME, atcodeName);
        args.putInt(ARG_CURRENT_INDEX, selectedPhoto);

        PhotoPagerFragment fragment = new PhotoPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photos_pager, container, false);
        urls = (List<String>) getArguments().getSerializable(ARG_URLS);
        atcodeName = getArguments().getString(ARG_ATCODE_NAME);
        currentIndex = getArguments().getInt(ARG_CURRENT_INDEX);
        initializeViews(savedInstanceState);
        return view;
    }

    private void initializeViews(Bundle savedInstanceState) {
        mViewPager = (HackyViewPager) view.findViewById(R.id.view_pager);
        // savedInstanceState is null on first creation, so the lock state is restored only on
        // recreation.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
        mViewPager.setAdapter(new PhotosPagerAdapter(getContext(), urls));

        // Must follow setAdapter, because the pager has no pages to select before an adapter is
        // set.
        mViewPager.setCurrentItem(currentIndex);
    }

    private boolean isViewPagerActive() {
        // True only once initializeViews has found the pager, so saving state before the view
        // exists writes nothing.
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            // Keeps the current lock state so initializeViews can restore it after recreation.
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates one PhotoView per page as the pager asks for it and removes it when the pager
     * discards that page.
     */
    class PhotosPagerAdapter extends PagerAdapter {

        List<String> mData;
        private final Context mContext;

        public PhotosPagerAdapter(Context context, List<String> data) {
            this.mData = data;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // One page per URL.
            return mData.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            // skipMemoryCache keeps the full images out of Glide's memory cache, while
            // DiskCacheStrategy.SOURCE keeps the downloaded data on disk; the placeholder shows
            // while loading and the error drawable if the load fails.
            Glide.with(getContext())
                    .load(mData.get(position))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);

            // The page fills the whole container.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so identity comparison is enough.
            return view == object;
        }
    }

}
