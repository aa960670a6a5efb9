/*
 * Fetches media for one atcode, type and set of tags, and shows the result as a two-column
 * MediaGridAdapter grid. newInstance packs the three values into the argument Bundle. onCreateView
 * inflates the layout, restores the values and starts the request, and the success callback builds
 * the grid inside the already inflated view. Listeners must be set before the response arrives,
 * because they are copied into the adapter only when it is created.
 */
package com.ralvirix.generica.media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.ralvirix.core.Iamat;
import com.ralvirix.generica.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShowMediaFragment extends Fragment {
    String mAtcodeName;
    ArrayList<String> mTags;
    String mType;
    private View view;
    public static ShowMediaFragment newInstance(String atcode, ArrayList<String> tags, String type) {
        ShowMediaFragment fragment = new ShowMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("atcode", atcode);
        bundle.putStringArrayList("tags", tags);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_show_media_section, container, false);

        mAtcodeName = getArguments().getString("atcode");
        mType = getArguments().getString("type");
        mTags = getArguments().getStringArrayList("tags");
        loadMedia();
        return view;
    }

    private void loadMedia() {
        // Tags are sent as a comma-separated list
        String tags = TextUtils.join(",", mTags);
        // With tags [goal, final] the request receives "goal,final"; an empty list gives an empty
        // string.
        Iamat.getInstance(getActivity()).getMediaByTag(mAtcodeName, mType, tags, new Callback<JsonArray>() {
            @Override
            public void success(JsonArray jArrayResponse, Response response) {
                loadRecycler(jArrayResponse);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    private RecyclerView mRecycler;
    private void loadRecycler(JsonArray jArrayData) {
        // The response can arrive after the fragment is detached; returning here avoids using a
        // null activity.
        if (getActivity() == null) return;

        mRecycler = (RecyclerView) view.findViewById(R.id.media_recycler);


        // Two columns, built on the application context rather than the activity.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);


        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setHasFixedSize(true);

        // The adapter binds directly to the response array, one cell per element.
        MediaGridAdapter mediaGridAdapter = new MediaGridAdapter(jArrayData, 1);
        if (mOnImageSelectedListener != null)
            mediaGridAdapter.setOnImageSelectedListener(mOnImageSelectedListener);
        if (mOnYoutubePlayListener != null)
            mediaGridAdapter.setOnYoutubePlayListener(mOnYoutubePlayListener);
        mRecycler.setAdapter(mediaGridAdapter);
        mediaGridAdapter.notifyDataSetChanged();

    }

    /**
     * Copied into the adapter in loadRecycler, so it must be set before the response arrives.
     */
    MediaGridAdapter.OnImageSelectedListener mOnImageSelectedListener;

    public void setOnImageSelectedListener(MediaGridAdapter.OnImageSelectedListener listener) {
        this.mOnImageSelectedListener = listener;
    }

    /**
     * Copied into the adapter in loadRecycler, so it must be set before the response arrives.
     */
    MediaGridAdapter.OnYoutubePlayListener mOnYoutubePlayListener;
    public void setOnYoutubePlayListener(MediaGridAdapter.OnYoutubePlayListener listener) {
        this.mOnYoutubePlayListener = listener;
    }
}
