/*
 * Displays one history image with an optional caption, reading the data as a Serializable
 * HistoryImage from the fragment arguments rather than parsing JSON. findAndInitViews reads the
 * image's medium URL, hands the load to ImageHelper with a placeholder, and shows the caption only
 * when it is non-empty. The URL and caption are kept for the share methods. A failure during view
 * setup switches to an error layout, and refreshFragment rebinds the kept view from the same
 * arguments.
 */
package com.ralvirix.interactivo.image;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.core.models.history.HistoryImage;
import com.ralvirix.core.models.history.IHistoryData;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;

public class ShowImageFragmentV2 extends BaseFragment {

    protected String base64Image;
    protected String mImageID;
    protected ImageView recievedImage;
    protected boolean isUrl;
    protected boolean mFullScreen = false;
    String mImageText;
    String mURL;
    HistoryImage mHistoryImage;
    private TextView imageText;
    private View myView;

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

        // newInstance accepts any IHistoryData, but this cast requires a HistoryImage; any other
        // type throws ClassCastException, which onCreateView catches and turns into the error
        // layout.
        mHistoryImage = getArguments() != null ? (HistoryImage) getArguments().getSerializable("args") : null;

        if (mHistoryImage == null) return;


        if (mHistoryImage.base != null) {
            mURL = mHistoryImage.base.getURL("medium");
            ImageHelper.getImage(getActivity(), mURL, recievedImage, R.drawable.placeholder);
        }

        String text = mHistoryImage.text;

        // Null or empty text leaves the caption view as inflated and mImageText at its prior
        // value.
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
        findAndInitViews(myView);
        super.refreshFragment();
    }

    public static ShowImageFragmentV2 newInstance(IHistoryData data) {
        ShowImageFragmentV2 f = new ShowImageFragmentV2();
        Bundle b = new Bundle();
        b.putSerializable("args", data);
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
}
