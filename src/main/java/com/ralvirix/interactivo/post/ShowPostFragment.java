/*
 * Shows a post card built from a JSON string in the fragment arguments: a title, a description, an
 * image taken from "image", and a video play marker. A tap on any of these is reported to one
 * listener along with the whole JSON item. newInstance stores the JSON under "args" and a room
 * under "room". onCreateView parses the JSON and binds the views, refreshFragment binds them again
 * on the saved root view, and any exception during creation shows the error layout instead.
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

public class ShowPostFragment extends BaseFragment {
    /**
     * Called with the full JSON item when the title, the description or the image is tapped.
     */
    public interface OnPostSelectedListener {
        void OnPostSelected(JSONObject data);
    }

    private OnPostSelectedListener mOnPostSelectedListener;
    /**
     * Root view from onCreateView, either the post layout or the error layout; refreshFragment
     * binds against it.
     */
    private View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("sh_card","onCreateView");
        // Any exception thrown by inflating or binding, such as one from a missing data object,
        // falls to the error layout below.
        try {
            View view = inflater.inflate(R.layout.fragment_show_post, container, false);
            JSONObject dataArg = getDataArguments();
            myView = view;
            findAndInitViews(view, dataArg);
            if (getArguments() != null) {
                getArguments().getString("room");
            }
            return view;
        }
        catch (Exception ex) {
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowTextFragment", ex);
        }
        return myView;
    }

    /**
     * Binding is skipped entirely when the fragment has no activity, since Glide is started from
     * that activity. Each view is filled only if the layout contains it.
     */
    private void findAndInitViews(View view, final JSONObject historyItem) {
        if (getActivity() != null) {
            try {
                JSONObject historyData = historyItem.optJSONObject("data");
                TextView titleView = (TextView) view.findViewById(R.id.post_title);
                TextView detailView = (TextView) view.findViewById(R.id.post_detail);

                if (titleView != null) {
                    titleView.setText(historyData.optString("title"));
                    // The listener is read when the click happens, so a listener set after binding
                    // is still called; it receives the outer item, not just "data".
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPostSelectedListener != null)
                                mOnPostSelectedListener.OnPostSelected(historyItem);
                        }
                    });
                }
                if (detailView != null) {
                    detailView.setText(historyData.optString("description"));
                    detailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPostSelectedListener != null)
                                mOnPostSelectedListener.OnPostSelected(historyItem);
                        }
                    });
                }
                final ImageView imgView = (ImageView) view.findViewById(R.id.sh_main_image);
                // The image URL comes from image.base at the "medium" size. Glide bypasses the
                // memory cache, stores the source on disk, and shows placeholders while loading
                // and on error.
                if (historyData.has("image")) {
                    String mediaUrl = ImageHelper.getURLfromBaseImage(historyData.optJSONObject("image").optJSONObject("base"), "medium");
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
                                if (mOnPostSelectedListener != null)
                                    mOnPostSelectedListener.OnPostSelected(historyItem);
                            }
                        });
                    }
                }

                // The play marker depends only on a "video" key, whether or not an image is
                // present.
                if (historyData.has("video")) {
                    View videoPlay = view.findViewById(R.id.iv_play);
                    if (videoPlay != null) {
                        videoPlay.setVisibility(View.VISIBLE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnPostSelectedListener(OnPostSelectedListener listener) {
        this.mOnPostSelectedListener = listener;
    }

    /**
     * Parses the "args" string. On a JSON parse error the failure is logged and null is returned,
     * which later binding cannot use.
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
     * Rebinds from the arguments into the saved root view before the base refresh. Views are never
     * hidden again here, so a marker that is already visible stays visible.
     */
    @Override
    public void refreshFragment() {
        JSONObject dataArg = getDataArguments();
        findAndInitViews(myView, dataArg);
        super.refreshFragment();
    }

    /**
     * The JSON and the room are kept as plain strings in the argument bundle and parsed only when
     * views are bound.
     */
    public static ShowPostFragment newInstance(String dataConfig, String room) {
        ShowPostFragment fragment = new ShowPostFragment();
        Bundle args = new Bundle();
        args.putString("args", dataConfig);
        args.putString("room", room);
        fragment.setArguments(args);
        Log.d("sh_card","newInstance");
        return fragment;
    }

    @Override
    public String getFragmentPageName() {
        return "ShowPostFragment";
    }
}
