/*
 * Shows a tweet prompt built from a JSON argument string: a text line, a button labelled with the
 * hashtag and, when an image id is given, a server-fetched image that replaces the text.
 * newInstance bundles the JSON and the atcode. onCreateView inflates the layout and hands it to
 * findAndInitViews, which parses the JSON, starts getImage and wires the button. The button opens
 * a PostDialog prefilled with the tweet; finishing it notifies the OnTweetActionListener and
 * reports the action id over the socket for the atcode. refreshFragment reruns the same setup on
 * the stored view.
 */
package com.ralvirix.interactivo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.socketIO.SocketSingleton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
*
* show fragment_show_tweet_action
* */
public class ShowTweetActionFragment extends BaseFragment {
    /**
     * Text view for the "text" argument; it is hidden once an image loads, so the image takes its
     * place.
     */
    protected TextView shTextCommand;
    protected String textToShow;
    /**
     * Atcode from the arguments, used both for the media request and for picking the socket to
     * report on.
     */
    String mAtcode;
    /**
     * Receives tweet and image clicks; it may stay null, and every use checks for that.
     */
    OnTweetActionListener mOnTweetActionListener;
    String mImageFileName = "temporary_twitt_action";
    /**
     * Spinner made visible when getImage starts its request and hidden by the success path or by
     * failure.
     */
    ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView;
        try {
            // parentActivity is set before findAndInitViews because the media callback checks it
            // and hands it to Glide.
            parentActivity=getActivity();
            rootView = inflater.inflate(R.layout.fragment_show_tweet_action, container, false);
            myView=rootView;
            findAndInitViews(rootView);
        }
        catch(Exception e){
            rootView= inflater.inflate(R.layout.fragment_show_error, container, false);
            myView=rootView;
            Log.e("CreateViewError", "ShowTweetActionFragment", e);
        }
        return rootView;
    }
    /**
     * Asks the server for the media with this id under mAtcode, then loads its data.src URL into
     * imView with Glide. It needs mProgressBar and mAtcode already set, which findAndInitViews
     * does before it parses the arguments.
     */
    protected void getImage(String imgId, final ImageView imView){

        mProgressBar.setVisibility(View.VISIBLE);
        if(imgId!=null) {
            IamatServerApi.getInstance().service.getMediaById(mAtcode, imgId,
                    new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject model, Response response) {
                            JsonObject splash = model.getAsJsonObject("data");

                            Log.d("imageId", ""+splash);
                            String URL = null;

                            if (splash != null) {
                                URL = splash.get("src").getAsString();

                                Log.d("imageId", "out = " + splash);
                                // Views are only touched when parentActivity has been set by
                                // onCreateView.
                                if (parentActivity != null) {
                                    Log.d("imageId", "in = "+URL);

                                    imView.setVisibility(View.VISIBLE);
                                    mProgressBar.setVisibility(View.GONE);
                                    shTextCommand.setVisibility(View.GONE);
                                    try {
                                        // The image skips the memory cache, and only the fetched
                                        // source is kept in Glide's disk cache.
                                        Glide.with(parentActivity).load(URL)
                                                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder_error)
                                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                                into(imView);

                                        // Copied into a final local so the click listener can
                                        // capture it; a tap passes the URL to OnImageClick.
                                        final String finalURL = URL;
                                        imView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mOnTweetActionListener != null) {
                                                    mOnTweetActionListener.OnImageClick(finalURL);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.e("LoadTweet", e.getMessage(), e);
                                    }

                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure only the spinner is hidden; the text stays visible and no
                            // click handler is set on the image.
                            Log.e("LoadTweet", "getMediaById failed", error);
                            if (parentActivity != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }
    /**
     * Missing JSON keys keep their defaults: an empty hashtag and tweet, and a null text and
     * action id. A JSONException, for example from a malformed args string, is only printed, and
     * the button is still labelled and wired with whatever was read before it.
     */
    protected void findAndInitViews(View rootView){

        shTextCommand=(TextView) rootView.findViewById(R.id.sh_text_recieved);
        final Button shopButton = (Button) rootView.findViewById(R.id.twitter_button);
        mProgressBar=(ProgressBar)rootView.findViewById(R.id.progress_bar);
        String hashtag="";
        String tweet="";
        mAtcode=getArguments().getString("atcode");
        String actionId=null;

        try {
            JSONObject newJsonObject=new JSONObject(getArguments().getString("args"));
            if (newJsonObject.has("actionId"))
                actionId=newJsonObject.getString("actionId");
            if (newJsonObject.has("text"))
                textToShow = newJsonObject.getString("text");
            if (newJsonObject.has("hashtag"))
                hashtag = newJsonObject.getString("hashtag");
            // getImage starts its asynchronous request here, while parsing is still under way.
            if (newJsonObject.has("img_id"))
                getImage(newJsonObject.getString("img_id"),
                        (ImageView) rootView.findViewById(R.id.sh_image_received));
            if (newJsonObject.has("tweet"))
                tweet = newJsonObject.getString("tweet");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shopButton.setText(hashtag);
        shTextCommand.setText(textToShow);
        // Final copies let the click listener capture the parsed values.
        final String finalTweet = tweet;
        final String finalActionId = actionId;
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The dialog is built with the tweet text and no image path; its callback returns
                // the edited text and any chosen image path.
                PostDialog dialog=new PostDialog(parentActivity,getString(R.string.share_twitter),finalTweet,null,R.drawable.sharetw,
                        new PostDialog.PostDialogCallBack() {
                    @Override
                    public void onFinishEditDialog(String inputText,String ImagePath) {
                        Log.d("TwjtterAction", "" + mOnTweetActionListener);

                        // The listener is told first; the socket report follows whether or not a
                        // listener is set.
                        if (mOnTweetActionListener != null) {
                                mOnTweetActionListener.OnTweetAction(inputText, ImagePath);
                        }

                        // With no "actionId" argument finalActionId is null, and org.json's put
                        // with a null value leaves "id" out, so the order is sent as an empty
                        // object.
                        JSONObject orderAction=new JSONObject();
                        try {
                            orderAction.put("id", finalActionId);
                            SocketSingleton.getInstance(mAtcode).sendOrder("tweet_action_done", orderAction.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        });

    }
    private View myView;
    @Override
    public void refreshFragment() {
        // Reparses the arguments and rewires the existing views before the base refresh. Each call
        // sets fresh click listeners and, when there is an image id, issues another media request.
        findAndInitViews(myView);
        super.refreshFragment();
    }
    public void setOnTweetActionListener(OnTweetActionListener listener) {
        this.mOnTweetActionListener = listener;
    }

    /**
     * Stores both strings under "args" and "atcode", the keys that findAndInitViews reads.
     */
    public static ShowTweetActionFragment newInstance(String args, String atcode){
        ShowTweetActionFragment fragment=new ShowTweetActionFragment();
        Bundle bundle=new Bundle();
        bundle.putString("args", args);
        bundle.putString("atcode", atcode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Host activity captured in onCreateView; the media callback checks it before touching views.
     */
    Activity parentActivity;

    @Override
    public String getFragmentPageName() {
        return "";
    }

    /**
     * Callbacks for the host: OnTweetAction gets the dialog's text and image path, and
     * OnImageClick gets the loaded image URL.
     */
    public interface OnTweetActionListener {
        void OnTweetAction(String text, String imgPath);
        void OnImageClick(String imgPath);
    }
}
