/*
 * Builds a tabbed gallery from a JSON parameters object, turning each element of its "items" array
 * into one ShowMediaFragment page. Each page is configured by that item's type and tags and titled
 * by its title. The atcode and the parameters, stored as JSON text, travel in the argument Bundle
 * and are read back in onCreateView. Image and YouTube listeners are copied into the pages only
 * while the pages are built, so the setters must be called before the view is created to have any
 * effect.
 */
package com.ralvirix.generica.media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirix.core.Utilities;
import com.ralvirix.generica.R;
import com.ralvirix.generica.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class ShowGalleryFragment extends Fragment {
    String mAtcodeName;
    private View view;
    /**
     * The string concatenation stores the JsonObject's JSON text, since the Bundle holds the
     * parameters as a string.
     */
    public static ShowGalleryFragment newInstance(String atcode, JsonObject parameters) {
        ShowGalleryFragment fragment = new ShowGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("atcode", atcode);
        bundle.putString("parameters", "" + parameters);
        fragment.setArguments(bundle);
        return fragment;
    }

    TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_show_gallery, container, false);

        // Read before setupTablayout because both the page fragments and the tab coloring use it.
        mAtcodeName = getArguments().getString("atcode");
        setupTablayout();
        return view;
    }

    private void setupTablayout() {

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager_container);
        // The pager gets its adapter before setupWithViewPager, so the tab layout can build its
        // tabs from the pages.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // GRAVITY_FILL spreads the tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);

        Utilities.replaceColor(getActivity(), mAtcodeName, tabLayout, "#ff");
    }


    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        String parameters = getArguments().getString("parameters");
        // Without parameters or an "items" member, the pager still gets an adapter, only with no
        // pages.
        if (parameters != null && !parameters.isEmpty()) {

            final JsonObject enclosedCharacterJObject = new Gson().fromJson(parameters, JsonObject.class);
            if (enclosedCharacterJObject.has("items")) {


                JsonArray jArrayData = enclosedCharacterJObject.get("items").getAsJsonArray();

                for (int i = 0; i < jArrayData.size(); i++) {
                    // Each item needs "type" and "title" members; "tags" is optional.
                    JsonObject itemJsonObject = jArrayData.get(i).getAsJsonObject();

                    ArrayList<String> tags = getTags(itemJsonObject);
                    String type = itemJsonObject.get("type").getAsString();
                    String title = itemJsonObject.get("title").getAsString();
                    ShowMediaFragment fragment = ShowMediaFragment.newInstance(mAtcodeName, tags, type);
                    // Listeners are handed over here, so listeners set on this fragment later
                    // never reach pages that already exist.
                    if (mOnImageSelectedListener != null)
                        fragment.setOnImageSelectedListener(mOnImageSelectedListener);
                    if (mOnYoutubePlayListener != null)
                        fragment.setOnYoutubePlayListener(mOnYoutubePlayListener);
                    adapter.addFrag(fragment, title, title);
                }
            }
        }
        viewPager.setAdapter(adapter);


    }

    /**
     * Copies the optional "tags" string array into a list, so ["goal","final"] becomes [goal,
     * final]; a missing member gives an empty list.
     */
    private ArrayList<String> getTags(JsonObject itemJsonObject) {

        ArrayList<String> tags = new ArrayList<String>();
        if (itemJsonObject.has("tags")) {
            JsonArray tagsJArray = itemJsonObject.getAsJsonArray("tags");
            for (int i = 0; i < tagsJArray.size(); i++) {
                tags.add(tagsJArray.get(i).getAsString());
            }
        }

        return tags;

    }

    private RecyclerView mRecycler;


    MediaGridAdapter.OnImageSelectedListener mOnImageSelectedListener;

    public void setOnImageSelectedListener(MediaGridAdapter.OnImageSelectedListener listener) {

        this.mOnImageSelectedListener = listener;

    }


    MediaGridAdapter.OnYoutubePlayListener mOnYoutubePlayListener;
    public void setOnYoutubePlayListener(MediaGridAdapter.OnYoutubePlayListener listener) {

        this.mOnYoutubePlayListener = listener;

    }
}
