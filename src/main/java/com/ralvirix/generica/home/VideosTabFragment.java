/*
 * Fetches a JSON object from the "url" argument through VideoController, turns its "charlas" array
 * into Video objects with Gson and puts a FragmentGroupVideos built from them into the
 * videos_container slot. The child fragment manager doubles as the record of whether loading
 * already happened: onCreateView fetches only when that slot is empty, and search text is
 * forwarded to whatever FragmentGroupVideos sits there. The progress view pbLoading is hidden on
 * success, on error, and when a restored child is already present.
 */
package com.ralvirix.generica.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.generica.R;
import com.ralvirix.generica.controller.VideoController;
import com.ralvirix.generica.fragment.FragmentGroupVideos;
import com.ralvirix.generica.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home tab of a "videos_tedx" menu item, as MainActivity opens that section: loads the talks
 * ("charlas") of the item's url, shows them in FragmentGroupVideos and filters them by speaker
 * from the toolbar's search.
 */
public class VideosTabFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Kept so the asynchronous callbacks can still reach pbLoading after onCreateView has
     * returned.
     */
    private View mView;

    /**
     * Both values travel in the arguments bundle so they survive the fragment being recreated;
     * loadVideos reads "url" and the response handler reads "atcode".
     */
    public static VideosTabFragment newInstance(String atcode, String url) {
        VideosTabFragment fragment = new VideosTabFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search box never gets this
        // fragment as its listener.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_videos_tab, container, false);
        // After a configuration change the child fragment manager restores the FragmentGroupVideos
        // by itself, so the network request is skipped and only the spinner is hidden.
        if (getChildFragmentManager().findFragmentById(R.id.videos_container) == null) {
            loadVideos();
        } else {
            mView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        }
        return mView;
    }

    private void loadVideos() {
        VideoController.getVideos(getActivity(), getArguments().getString("url"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response can arrive after the fragment was removed; getArguments and
                // getChildFragmentManager would then act on a detached fragment, so the result is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                mView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
                FragmentGroupVideos fragment = FragmentGroupVideos.newInstance(getArguments().getString("atcode"),
                        parseVideo(response.optJSONArray("charlas")));
                // commitAllowingStateLoss lets the transaction run even when the response arrives
                // after the host saved its state; such a commit can be lost on restore, and then
                // onCreateView finds the slot empty and fetches again.
                getChildFragmentManager().beginTransaction().replace(R.id.videos_container, fragment).commitAllowingStateLoss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the container stays empty; only the spinner goes away, and nothing
                // retries.
                mView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
            }
        });
    }

    private ArrayList<Video> parseVideo(JSONArray videosArray) {
        ArrayList<Video> videos = new ArrayList<>();
        Gson gson = (new GsonBuilder()).create();
        // A missing "charlas" key makes optJSONArray return null, which this condition turns into
        // an empty list. Each element is written back to a JSON string with optString and parsed
        // by Gson, so a three-element array gives three Videos in array order.
        for (int i = 0; videosArray != null && i < videosArray.length(); i++) {
            videos.add(gson.fromJson(videosArray.optString(i), Video.class));
        }
        return videos;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        // The search item's action view must be a SearchView of the support library, or this cast
        // fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering has
        // already happened on each text change.
        return false;
    }

    /**
     * Filtering applies to the talks once they are shown.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // Before the load commits, findFragmentById returns null and the instanceof test is false,
        // so the text is ignored; true marks the change as handled either way.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.videos_container);
        if (fragment instanceof FragmentGroupVideos) {
            ((FragmentGroupVideos) fragment).filter(query);
        }
        return true;
    }
}
