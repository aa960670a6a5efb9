/*
 * Displays one image with an optional caption, taken from a JSON string in the fragment arguments.
 * newInstance stores the string under "args". findAndInitViews parses it with Gson into a ShImg,
 * loads the medium image URL with Glide, and shows the caption when it is not empty. The URL and
 * caption are kept in fields so the share methods can return them, and a tap on the image passes
 * the parsed object to the registered listener. If inflating or parsing fails in onCreateView, an
 * error layout is shown instead, and refreshFragment repeats the parse on the stored view.
 */
package com.ralvirix.interactivo.image;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.R;

public class ShowImageFragment extends BaseFragment {

    protected String base64Image;
    protected String mImageID;
    protected ImageView recievedImage;
    protected boolean isUrl;
    protected boolean mFullScreen = false;
    String mImageText;
    String mURL;
    private TextView imageText;
    private View myView;
    private OnImageSelectedAllDataListener mOnImageSelectedAllDataListener;
    ShImg mSocketCommandShImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        try {
            rootView = inflater.inflate(R.layout.fragment_show_image, container, false);
            myView = rootView;
            findAndInitViews(rootView);
        } catch (Exception e) {
            rootView = inflater.inflate(R.layout.fragment_show_error, container, false);
            myView = rootView;
            Log.e("CreateViewError", "ShowImageFragment", e);
        }
        return rootView;
    }

    protected void findAndInitViews(View rootView) {
        recievedImage = (ImageView) rootView.findViewById(R.id.sh_main_image);
        imageText = (TextView) rootView.findViewById(R.id.imageText);

        // Without arguments, the views stay as inflated and the share URL and caption stay null.
        String data = getArguments() != null ? getArguments().getString("args") : null;

        if (data == null)
            return;
        Gson g = new GsonBuilder().create();
        mSocketCommandShImg = g.fromJson(data, ShImg.class);


        if (mSocketCommandShImg.data.base != null) {
            mURL = mSocketCommandShImg.data.base.getURL("medium");

            // skipMemoryCache makes each load bypass the in-memory cache, while the disk cache
            // still keeps the downloaded original.
            Glide.with(getActivity())
                    .load(mURL)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(recievedImage);
            recievedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after view creation still
                    // receives clicks.
                    if (mOnImageSelectedAllDataListener != null)
                        mOnImageSelectedAllDataListener.OnImageSelectedAllDataListener(mSocketCommandShImg, v);
                }
            });
        }

        String text = mSocketCommandShImg.data.text;

        // Caption fields are only ever set, never cleared, so a refresh with empty text leaves the
        // earlier caption visible and shared.
        if (text != null && !text.equals("")) {
            if (imageText != null) {
                imageText.setText(text);
                imageText.setVisibility(View.VISIBLE);
            }
            mImageText = text;
        }
    }

    @Override
    public void refreshFragment() {
        // Rebinds from the same arguments onto the view kept by onCreateView.
        findAndInitViews(myView);
        super.refreshFragment();
    }

    public static ShowImageFragment newInstance(String data) {
        ShowImageFragment f = new ShowImageFragment();
        Bundle b = new Bundle();
        b.putString("args", data);
        f.setArguments(b);
        return f;
    }

    @Override
    public String getFragmentPageName() {
        return "";
    }

    @Override
    public boolean canShareContent() {
        return true;
    }

    @Override
    public String getShareImageURL() {
        return mURL;
    }

    @Override
    public String getShareCaption() {
        return mImageText;
    }

    public void setOnImageSelectedAllDataListener(OnImageSelectedAllDataListener onImageSelectedAllDataListener) {
        mOnImageSelectedAllDataListener = onImageSelectedAllDataListener;
    }

    public interface OnImageSelectedAllDataListener {
        void OnImageSelectedAllDataListener(ShImg s, View v);
        void OnImageSelectedAllDataListener(ShImg imgParam);
    }
}
