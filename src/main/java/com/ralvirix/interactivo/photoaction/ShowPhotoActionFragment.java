/*
 * Shows a photo action page: a text, an optional list of photos and a button that starts taking a
 * photo. newInstance packs the action's JSON text and an atcode into the arguments. onCreateView
 * parses them and hands the parsed object to findAndInitViews, which fills the list, the text and
 * the button. If anything fails, an error layout is shown instead. A tap on the button saves the
 * action id through Utilities and then notifies the listener, if one is set.
 */
package com.ralvirix.interactivo.photoaction;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvirix.core.Utilities;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowPhotoActionFragment extends BaseFragment {

    /**
     * Bundle key for the photo action's JSON text; the atcode is stored next to it under "atcode".
     */
    public final static String ARGS = "args";
    protected View myView;
    protected JSONObject mArgs;
    protected Context mContext;
    /**
     * Null until setOnPhotoActionRequestedListener is called; the button then only saves the id.
     */
    OnPhotoActionRequestedListener mOnPhotoActionRequestedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("ShowPhotoActionFragment", "onCreateView");

        // Any failure below, from missing arguments to invalid JSON, goes to the catch block and
        // shows the error layout.
        try {

            final String args       = getArguments().getString(ARGS);
            mContext = getActivity();


            mArgs    = new JSONObject(args);
            myView   = inflater.inflate(R.layout.fragment_show_photo_action, container, false);

            findAndInitViews(myView, mArgs, inflater);
            return myView;

        } catch (Exception ex) {

            // Fallback view; in this case mArgs may stay null and myView holds the error layout.
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("ShowPhotoActionFragment", "onCreateView", ex);
            return myView;
        }
    }

    protected void findAndInitViews(final View myView, final JSONObject oArgs, LayoutInflater inflater) {

        final ListView list = (ListView)myView.findViewById(R.id.list_photo_action);
        // Read from the fragment arguments each time rather than from oArgs, because newInstance
        // stores it outside the JSON.
        final String atcode    = getArguments().getString("atcode");

        if (oArgs != null) {

            JSONArray media = oArgs.optJSONArray("media");

            // The list is shown only when "media" is a non-empty array; otherwise its visibility
            // is left as the layout set it.
            if (media != null && media.length() > 0) {
                list.setVisibility(View.VISIBLE);
                list.setAdapter(new PhotoActionAdapter(mContext, media));
            }

            setPhotoActionText(oArgs,   myView);
            setPhotoActionButton(oArgs, myView, atcode);
        }

    }

    private void setPhotoActionButton(final JSONObject jsonData, final View myView, final String atcode) {

        final Button btn   = (Button)myView.findViewById(R.id.btn_take_photo_action);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes mContext, atcode, the key "idPhotoAction" and the action's "actionId",
                // which optString turns into "" when it is missing. The value is saved before the
                // listener runs.
                Utilities.saveStringToSharedPrefs(mContext, atcode, "idPhotoAction", jsonData.optString("actionId"));
                if (mOnPhotoActionRequestedListener != null) {
                    mOnPhotoActionRequestedListener.OnPhotoActionRequested();
                }
            }

        });
    }

    public void setOnPhotoActionRequestedListener(OnPhotoActionRequestedListener listener) {
        mOnPhotoActionRequestedListener = listener;
    }

    private void setPhotoActionText(JSONObject oArgs, View myView) {

        TextView txt = (TextView)myView.findViewById(R.id.txt_photo_action);
        if (txt != null) {
            // optString gives "" when "text" is missing, which clears the text view.
            txt.setText(oArgs.optString("text"));
        }
    }

    @Override
    public String getFragmentPageName() {
        return "photto_action_page";
    }

    @Override
    public void refreshFragment() {
        // Rebinds the views kept by onCreateView with its stored arguments, so it can only be
        // called after onCreateView has run.
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findAndInitViews(myView, mArgs, inflater);
        super.refreshFragment();
    }

    /**
     * args must be the JSON text of the photo action, since onCreateView parses it with new
     * JSONObject.
     */
    public static ShowPhotoActionFragment newInstance(String args, String atcode) {
        ShowPhotoActionFragment fragment = new ShowPhotoActionFragment();

        Bundle arguments = new Bundle();
        arguments.putString(ARGS, args);
        arguments.putString("atcode", atcode);

        fragment.setArguments(arguments);

        return fragment;
    }

    public interface OnPhotoActionRequestedListener {
        public void OnPhotoActionRequested();
    }
}
