/*
 * Shows the posts of a Facebook feed, for the id passed to newInstance, in a RecyclerView, or a
 * login prompt when the Graph API returns no JSON. onCreateView sets up the Facebook helper, the
 * login button and view references. onResume and onActivityResult then start the feed request,
 * whose callback either fills the list through loadNoticias or shows the login container. The
 * imageClicked flag, shared by the adapter listener and onResume, makes the first resume after an
 * image click skip the reload.
 */
package com.ralvirix.generica.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.ralvirix.generica.R;
import com.ralvirix.generica.adapter.FacebookFeedAdapter;
import com.ralvirix.social.FacebookHelper;
import com.ralvirix.social.FacebookUser;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookFeedFragment extends Fragment {
    private RecyclerView mRecyclerView;
    FacebookFeedAdapter adapter;
    private ProgressBar progressBar;
    View view;
    private ProgressDialog dialog;
    private FacebookFeedAdapter.FacebookFeedListener mFacebookFeedListener;
    /**
     * Set true by the image-click listener and cleared by onResume; it starts false in
     * onCreateView, before any onResume reads it.
     */
    private Boolean imageClicked;

    /**
     * Shows a cancelable dialog and keeps it in dialog so dismissWaitDialog can close it; any
     * exception is only logged.
     */
    public void showWaitDialog(String txtDialog){
        try {
                dialog = ProgressDialog.show(getActivity(), "", txtDialog);
                dialog.setCancelable(true);
                Log.d("dialog", "show wait dialog");


        }
        catch (Exception e) {
            Log.e("HomeFragment", "showWaitDialog", e);
        }
    }

    /**
     * Dismisses only the last dialog shown; if none has been shown it does nothing.
     */
    public void dismissWaitDialog(){
        Log.d("dialog", "mProgressDialog " + (dialog != null));

        try {
            if (dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();
            }


        }
        catch (Exception e) {
            Log.e("HomeFragment", "dismissWaitDialog", e);
        }
    }


    public static FacebookFeedFragment newInstance(String id) {

        FacebookFeedFragment ff=new FacebookFeedFragment();

        Bundle args=new Bundle();
        args.putString("id", id);

        ff.setArguments(args);
        return ff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_noticias_facebook, container, false);

        // These callbacks only log the login outcome; nothing here reloads the feed.
        FacebookHelper.initializeFacebook(getActivity(), new FacebookHelper.FacebookUserCallback(){

            @Override
            public void onFinishRequest(FacebookUser user) {
                Log.d("FacebookLogin", "OK");
            }

            @Override
            public void onFailureRequest(FacebookException exception) {
                Log.d("FacebookLogin", "failure ->" + exception);
            }

            @Override
            public void onCancel() {
                Log.d("FacebookLogin", "Cancel");
            }

        });


        view.findViewById(R.id.facebook_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookHelper.registerWithFacebook(getActivity());

            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.contextsList);

        imageClicked = false;

        return view;
    }

    /**
     * Needs onCreateView to have run, because it uses progressBar, mRecyclerView and view.
     */
    private void findAndInitView() {


        String id = getArguments().getString("id", "");

        // For id "123" the Graph path is "/123/feed"; the fields parameter limits each post to id,
        // link, from, message, story and picture.
        String url = "/" + id + "/feed";

        Log.d("FacebookFeed", "url: " + url);
        progressBar.setVisibility(View.VISIBLE);
        String Fields = "id,link,from,message,story,picture";

        try {
            Bundle parameters = new Bundle();
            parameters.putString("fields", Fields);
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    url,
                    parameters,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        // A JSON body fills the list and hides the login prompt. Without one, the
                        // list is hidden and the login prompt shown. The spinner is hidden in both
                        // cases.
                        public void onCompleted(GraphResponse response) {
                            Log.d("FacebookFeed", "" + response.getError());
                            if (response.getJSONObject() != null) {
                                loadNoticias(response.getJSONObject());
                                view.findViewById(R.id.facebook_login_container).setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                                view.findViewById(R.id.facebook_login_container).setVisibility(View.VISIBLE);
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }
            );
            // executeAsync returns at once; the callback above runs when the response arrives.
            request.executeAsync();
        } catch (Exception e) {
            mRecyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.facebook_login_container).setVisibility(View.VISIBLE);
            Log.d("Facebook_error", e.getMessage());
        }
    }

    @Override
    public void onResume() {

        // After an image click the next resume only clears the flag, so the list keeps its adapter
        // and scroll position instead of being fetched and rebuilt.
        if (imageClicked == true){
            imageClicked = false;
        }
        else{
            findAndInitView();
        }

        super.onResume();
    }

    private void loadNoticias(JSONObject obj) {
        FragmentActivity act = getActivity();
        // The response can arrive after the fragment is detached; getActivity is then null and
        // nothing is drawn.
        if (obj == null || act == null) {
            return;
        }

        LinearLayoutManager layout = new LinearLayoutManager(act);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setHasFixedSize(true);
        // optJSONArray gives null when the "data" key is missing or not an array.
        JSONArray array = obj.optJSONArray("data");
        // Each load builds a fresh layout manager and adapter over the new array.
        adapter = new FacebookFeedAdapter(array , act, new FacebookFeedAdapter.FacebookFeedListener() {
            @Override
            public void onImageClick(String url) {
                // The flag is set before forwarding so the next onResume does not reload.
                // setFacebookFeedListener must have been called by then, because
                // mFacebookFeedListener is used without a null check.
                imageClicked = true;
                mFacebookFeedListener.onImageClick(url);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the Facebook helper first, then the feed is fetched again with
        // whatever access token is now current.
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
        findAndInitView();
        Log.d("Facebook_Result", "Facebook Req: " + requestCode +" Res:"+resultCode);
    }

    public void setFacebookFeedListener(FacebookFeedAdapter.FacebookFeedListener facebookFeedListener) {
        mFacebookFeedListener = facebookFeedListener;
    }

    public void goToFirstPosition() {
        // Before onCreateView there is no list, so the call does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public String getFragmentPageName(){
        return "facebookFeedFragment";
    }
}
