/*
 * Shows a post card built from a JSON string in the fragment arguments: a title, a description, an
 * image taken from "highlight", and a video play marker. A click on any of these is reported to
 * one listener along with the whole JSON item. newInstance stores the JSON under "args" and a room
 * under "room". onCreateView parses "args" through getDataArguments and binds the views with
 * findAndInitViews, and refreshFragment repeats that binding on the saved root view. Any exception
 * while the view is being created swaps in the error layout instead.
 */
package com.ralvirix.interactivo.post;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPost2Fragment extends BaseFragment {
    /**
     * Receives the full JSON item whenever the title, the description or the image is tapped.
     */
    public interface OnPost2SelectedListener {
        void OnPost2Selected(JSONObject data);
    }
    private OnPost2SelectedListener mOnPost2SelectedListener;
    /**
     * Root view kept from onCreateView, either the post layout or the error layout, so that
     * refreshFragment can bind against it again.
     */
    private View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("sh_card", "onCreateView");
        // Any exception here, including one thrown while reading a null or malformed data object,
        // leads to the error layout below.
        try {
            View view = inflater.inflate(R.layout.fragment_show_post2, container, false);
            JSONObject dataArg = getDataArguments();
            myView = view;
            findAndInitViews(view, dataArg);

            if (getArguments() != null) {
                getArguments().getString("room");
            }
            return view;
        } catch (Exception ex) {
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowTextFragment", ex);
        }
        return myView;
    }

    /**
     * Parses the "args" string. A JSON parse failure is only logged, and null is returned to the
     * caller.
     */
    protected JSONObject getDataArguments() {
        String dataConfig = getArguments() != null ? getArguments().getString("args") : null;
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(dataConfig);
        } catch (JSONException e) {
            Log.e("ShowPostFragment", "error", e);
        }
        return dataObject;
    }

    /**
     * Reads the nested "data" object and touches each view only if the layout contains it. Each
     * click listener looks up mOnPost2SelectedListener at click time, so a listener set after
     * binding still receives clicks; it is passed the outer item, not just "data".
     */
    private void findAndInitViews(View view, final JSONObject historyItem) {
        try {
            if (getActivity() != null) {
                JSONObject historyData = historyItem.optJSONObject("data");
                TextView titleView = (TextView) view.findViewById(R.id.post_title);
                TextView detailView = (TextView) view.findViewById(R.id.post_detail);

                if (titleView != null) {
                    titleView.setText(historyData.optString("title"));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPost2SelectedListener != null)
                                mOnPost2SelectedListener.OnPost2Selected(historyItem);
                        }
                    });
                }
                if (detailView != null) {
                    detailView.setText(historyData.optString("description"));
                    detailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPost2SelectedListener != null)
                                mOnPost2SelectedListener.OnPost2Selected(historyItem);
                        }
                    });
                }
                final ImageView imgView = (ImageView) view.findViewById(R.id.sh_main_image);
                // The image URL comes from highlight.base at the "medium" size. Glide skips the
                // memory cache, keeps the source on disk, and shows placeholder drawables while
                // loading and on error.
                if (historyData.has("highlight")) {

                    String mediaUrl = ImageHelper.getURLfromBaseImage(historyData.optJSONObject("highlight").optJSONObject("base"), "medium");

                    if (imgView != null) {
                        imgView.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load(mediaUrl)
                                .placeholder(R.drawable.placeholder)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.placeholder_error)
                                .into(imgView);
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPost2SelectedListener != null)
                                    mOnPost2SelectedListener.OnPost2Selected(historyItem);
                            }
                        });
                    }

                    // The play marker is checked only inside the highlight branch, so a post with
                    // "video" but no "highlight" shows no marker.
                    if (historyData.has("video")) {
                        View videoPlay = view.findViewById(R.id.iv_play);
                        if (videoPlay != null) {
                            videoPlay.setVisibility(View.VISIBLE);
                        }
                    }

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshFragment() {
        JSONObject dataArg = getDataArguments();
        findAndInitViews(myView, dataArg);
        super.refreshFragment();
    }

    /**
     * Stores the raw JSON and the room as strings in the argument bundle; the JSON is not parsed
     * until onCreateView or refreshFragment.
     */
    public static ShowPost2Fragment newInstance(String dataConfig, String room) {
        ShowPost2Fragment fragment = new ShowPost2Fragment();
        Bundle args = new Bundle();
        args.putString("args", dataConfig);
        args.putString("room", room);
        fragment.setArguments(args);
        Log.d("sh_card", "newInstance");
        return fragment;
    }

    public void setOnPost2SelectedListener(OnPost2SelectedListener listener) {
        this.mOnPost2SelectedListener = listener;
    }

    @Override
    public String getFragmentPageName() {
        return "ShowPost2Fragment";
    }
}
