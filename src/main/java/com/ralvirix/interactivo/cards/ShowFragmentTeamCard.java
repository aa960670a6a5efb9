/*
 * Shows one team card built from a JSON string. newInstance stores the string in the fragment
 * arguments under "args", and onCreateView inflates the card layout and hands it to
 * findAndInitViews, which reads the "fields" object into the name, two images and two HTML panels.
 * If anything throws during that setup, the error layout is shown instead. refreshFragment refills
 * the view kept in myView from the same arguments.
 */
package com.ralvirix.interactivo.cards;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFragmentTeamCard extends BaseFragment {

    /**
     * Root view returned by onCreateView and reused by refreshFragment; it holds the error layout
     * when setup failed.
     */
    private View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("sh_card", "onCreateView");

        try {
            myView = inflater.inflate(R.layout.card_team, container, false);
            findAndInitViews(myView);
        }
        catch (Exception e) {
            // Any exception lands here, not only JSON errors, so a failed lookup or a bad argument
            // still produces a view to return.
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowTextFragment", e);
        }

        return myView;
    }

    protected void findAndInitViews(View view) {

        Bundle extras = getArguments();
        String json = extras.getString("args");
        TextView teamName;
        ImageView teamLogo;
        ImageView teamFlag;
        WebView teamInfo;
        WebView cardBody;
        teamName = (TextView) view.findViewById(R.id.team_name);
        teamLogo = (ImageView) view.findViewById(R.id.team_logo);
        teamFlag = (ImageView) view.findViewById(R.id.team_flag);
        teamInfo = (WebView) view.findViewById(R.id.team_info);
        cardBody = (WebView) view.findViewById(R.id.card_body);


        try {
            // Values come from the nested "fields" object. A JSONException here (invalid text, or
            // no "fields" object) is only printed, and the views keep their inflated state.
            JSONObject obj = (new JSONObject(json)).getJSONObject("fields");
            Log.d("sh_card","fiels arrived="+ obj);
            teamName.setText(obj.optString("team"));

             if(teamLogo != null) {
                 // optString gives an empty string for a missing key, so a card without "image"
                 // hides this view instead of starting a load.
                 String url = obj.optString("image");
                 if(url == null || url.equals("")) {
                     teamLogo.setVisibility(View.GONE);

                 } else {
                     ImageHelper.getImage(getActivity(), url, teamLogo);
                 }
             }
            if(teamFlag != null) {
                String url = obj.optString("logo");
                if(url == null || url.equals("")) {
                    teamFlag.setVisibility(View.GONE);

                } else {
                    ImageHelper.getImage(getActivity(), url, teamFlag);
                }
            }

            String info = obj.optString("info");
            // Empty HTML hides the panel; otherwise the markup is loaded as UTF-8 text/html with
            // no base URL.
            if(!info.equals("")) {
                teamInfo.loadDataWithBaseURL(null, info, "text/html", "utf-8", "");
            } else {
                teamInfo.setVisibility(View.GONE);
            }

            String body = obj.optString("body");
            if(!body.equals("")) {
                cardBody.loadDataWithBaseURL(null, body, "text/html", "utf-8", "");
            } else {
                cardBody.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("sh_card", "json2="+json);
    }

    @Override
    public void refreshFragment() {
        // Refills from the unchanged "args" string before the base refresh runs, so only the data
        // given to newInstance is shown again.
        findAndInitViews(myView);
        super.refreshFragment();
    }

    public static ShowFragmentTeamCard newInstance(String json) {
        ShowFragmentTeamCard fragment = new ShowFragmentTeamCard();

        Bundle args = new Bundle();
        args.putString("args", json);
        fragment.setArguments(args);
        Log.d("sh_card", "newInstance");
        return fragment;
    }

    @Override public String getFragmentPageName() {
        return "";
    }
}
