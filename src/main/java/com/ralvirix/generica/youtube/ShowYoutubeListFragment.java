/*
 * Shows a list of YouTube videos built from the fragment arguments, with an optional featured
 * video above it and a footer that loads more pages. newInstance packs the arguments. onCreateView
 * reads them, measures the screen width and calls findAndInitViews, which builds the list URL once
 * into mSearchURL, may request the featured video, and starts loadVideos with an empty page token.
 * Each loadVideos response does one of three things: it shows the no-data view, creates a new
 * adapter, or appends to the existing adapter. It also records mNextPageToken, which the footer
 * click uses for the next request. When showProgress is set, the dialog is shown before a request
 * and dismissed in both the response handler and the error handler.
 */
package com.ralvirix.generica.youtube;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvirix.generica.R;
import com.ralvirix.generica.util.VolleySingleton;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowYoutubeListFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreateView and findAndInitViews, so
     * both sides must use these same constants.
     */
    private static final String API_TYPE_ARGUMENT = "apiType";
    private static final String PARAMETERS_ARGUMENT = "parameters";
    private static final String SHOW_PROGRESS_ARGUMENT = "showProgress";
    private static final String SEARCH_ARGUMENT = "search";
    private static final String FEATURED_ARGUMENT = "featured";
    /**
     * Holds the last dialog created by showWaitDialog. A new call replaces this reference, so
     * dismissWaitDialog closes only the most recent dialog.
     */
    private ProgressDialog dialog;
    FragmentActivity mMainActivity;
    View mView;
    /**
     * Copied from the arguments. It gates both showing and dismissing the dialog, which keeps the
     * two calls paired.
     */
    boolean showProgress = false;
    /**
     * Screen width in pixels, measured in onCreateView. It picks the thumbnail size here and is
     * passed to each new adapter.
     */
    int mDisplayWidth = 0;
    /**
     * Base list request, built once. loadVideos appends a pageToken to it for later pages.
     */
    private String mSearchURL;
    private String mMenuId = "";
    private String mNoDataText = "";
    /**
     * Holds the token from the latest list response, and is empty when the API sent none.
     */
    private String mNextPageToken;
    /**
     * Footer added by setLoadMoreView, kept so it can be removed once no next page exists.
     */
    private View mLoadMoreView;
    YoutubeListAdapter.OnVideoSelectedListener mOnVideoSelectedListener;
    YoutubeListAdapter mYoutubeListAdapter;

    /**
     * setCancelable(true) lets the user close the dialog with back. Failures while creating the
     * dialog are logged, not thrown.
     */
    public void showWaitDialog(String message) {
        try {
            dialog = ProgressDialog.show(mMainActivity, "", message);
            dialog.setCancelable(true);

            Log.d("dialog", "show wait dialog");
        } catch (Exception e) {
            Log.e("HomeFragment", "showWaitDialog", e);
        }
    }

    /**
     * Does nothing when no dialog was shown. Errors from dismiss are logged.
     */
    public void dismissWaitDialog() {
        Log.d("dialog", "mProgressDialog " + (dialog != null));
        try {
            if (dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "dismissWaitDialog", e);
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d("ShowYoutubeListFragment","onCreateView");

        try {
            mView = inflater.inflate(R.layout.fragment_feeds_youtube, container, false);
            mMainActivity=getActivity();
            // getArguments() is only filled by newInstance. Without it this line throws, and the
            // catch below returns the error layout.
            showProgress = getArguments().getBoolean(SHOW_PROGRESS_ARGUMENT);
            Display display = mMainActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            // getSize fills the point with the display size in pixels, and only the width is kept.
            display.getSize(size);
            mDisplayWidth = size.x;

            findAndInitViews(mView, inflater);
            return mView;
        } catch (Exception e) {
            // Any exception escaping the setup above falls back to the error layout, so the
            // fragment still returns a view.
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowPeopleListFragment", e);
            return mView;
        }
    }



    /**
     * Builds the list URL from the JSON parameters argument, then starts the optional featured
     * request and the first page request. If an exception is thrown here, it is logged and the
     * requests after it are not sent.
     */
    public void findAndInitViews(final View view, final LayoutInflater inflater) {
        String search = getArguments().getString(SEARCH_ARGUMENT);
        try {
            JSONObject parameters = new JSONObject(getArguments().getString(PARAMETERS_ARGUMENT));

            mSearchURL = getURLList(parameters, getArguments().getString(API_TYPE_ARGUMENT),search);


            if (showProgress) {
                showWaitDialog(mMainActivity.getString(R.string.loading));
            }

            // The featured video is requested only when an id is given and no search term is set.
            String featuredID=getArguments().getString(FEATURED_ARGUMENT);
            if(featuredID!=null && !featuredID.isEmpty())
                //featured is set and searchTerm is empty
                if(search==null || search.isEmpty())
                    getFeaturedItem(inflater,featuredID);

            // Must run before any response arrives, because the response handler reads
            // mNoDataText.
            setNoDataText(parameters);


            // An empty token asks for the first page and makes the response build a new adapter.
            loadVideos(inflater,"");
        } catch (Exception e) {
            Log.e("youtube","featured error",e);
        }
    }

    /**
     * The live message is chosen only when parameters has eventType equal to live; any other
     * value, or none, gets the general one.
     */
    private void setNoDataText(JSONObject parameters) {
        if(parameters.optString("eventType").equals("live"))
            mNoDataText =mMainActivity.getString(R.string.youtube_no_data_live);
        else mNoDataText =mMainActivity.getString(R.string.youtube_no_data);
    }

    /**
     * Builds host + endpoint + part=snippet + key, then each parameter as key=value in names()
     * order, then the encoded search term. playlist maps to playlistItems, videos to videos, and
     * anything else to search. Example: apiType playlist with {playlistId: P} gives host +
     * playlistItems?part=snippet&key=K&playlistId=P.
     */
    private String getURLList(final JSONObject parameters, final String apiType, String searchTerm) throws JSONException {
        String url = getString(R.string.youtube_api_host);
        if (apiType.equals("playlist"))
            url += "playlistItems";
        else if (apiType.equals("videos"))
            url += "videos";

        else url += "search";
        url += "?part=snippet";
        url += "&key=" + getString(R.string.google_browser_api_key);

        // names() returns null for an empty object, so the loop then adds nothing.
        for (int i = 0; parameters.names() != null && i < parameters.names().length(); i++) {
            String key = parameters.names().getString(i);
            // This reduces to: keep every key except q, and keep q only when there is no search
            // term. With a search term, the stored q is dropped and the term appended below takes
            // its place.
            if((!key.equals("q") || (searchTerm==null || searchTerm.equals("")))  || !key.equals("q") )
                url += "&" + key + "=" + parameters.getString(key);
        }


        if (searchTerm!=null && !searchTerm.equals("")) {
            try {
                // URL-encodes the term, so "a b" becomes "a+b". If UTF-8 were unsupported, the raw
                // term would be appended.
                searchTerm = URLEncoder.encode(searchTerm, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("ShowYoutubeListFragment", "encoding " + searchTerm, e);
            }

            url += "&q=" + searchTerm;
        }

        return url;
    }

    /**
     * Requests one video by id with snippet, topicDetails and statistics. On success it adds the
     * inflated featured row to featured_video_layout. Errors are only logged, so the list still
     * shows without a featured item.
     */
    private void getFeaturedItem(final LayoutInflater inflater, String featuredID) throws JSONException {
        String url = getString(R.string.youtube_api_host) + "videos?id=" + featuredID+"&part=snippet,topicDetails,statistics&key=" + getString(R.string.google_browser_api_key);


        JsonObjectRequest jsonRequestGet = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject channelJSON) {

                try {
                // Round-trips the response through its UTF-8 text into a new JSONObject, which
                // setFeaturedView then reads.
                String tempDataString  = new String(channelJSON.toString().getBytes("UTF-8"), "UTF-8");
                JSONObject data = new JSONObject(tempDataString);
                LinearLayout featuredHolder = (LinearLayout) mView.findViewById(R.id.featured_video_layout);
                View channelView = inflater.inflate(R.layout.youtube_featured_list_item, featuredHolder, false);


                // The response arrives asynchronously, so isAdded skips binding if the fragment
                // was detached in the meantime.
                if (featuredHolder != null && isAdded()) {
                    setFeaturedView(channelView, data);
                    featuredHolder.addView(channelView);
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                Log.e("ShowYoutubeListFragment",error.getMessage(),error);

             }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }

        };

        VolleySingleton.getInstance(mMainActivity).addToRequestQueue(jsonRequestGet);

    }


    /**
     * Binds the first item of a videos response to the featured row: its thumbnail, title,
     * description, date, and a click that reports the title and item id. An empty items array
     * leaves the row unbound.
     */
    private void setFeaturedView(View channelView, JSONObject data) {
        try {


            String imageURL;
            JSONObject thumbnails;



                JSONArray items = data.optJSONArray("items");
                if (items != null && items.length() > 0) {
                    JSONObject firstItem = items.getJSONObject(0);
                    final JSONObject snippet = firstItem.getJSONObject("snippet");
                    if (snippet.has("thumbnails")) {
                        thumbnails = snippet.getJSONObject("thumbnails");

                        // Picks the largest thumbnail the width allows. For example, width 400
                        // skips maxres and standard and takes high if present. When all earlier
                        // branches fail, default is read directly; if it is absent, getJSONObject
                        // throws and the catch skips the rest of the binding, including the click
                        // listener.
                        if (thumbnails.has("maxres") && mDisplayWidth > 640)
                            imageURL = thumbnails.getJSONObject("maxres").getString("url");
                        else if (thumbnails.has("standard") && mDisplayWidth > 480)
                            imageURL = thumbnails.getJSONObject("standard").getString("url");
                        else if (thumbnails.has("high") && mDisplayWidth > 320)
                            imageURL = thumbnails.getJSONObject("high").getString("url");
                        else if (thumbnails.has("medium") && mDisplayWidth > 120)
                            imageURL = thumbnails.getJSONObject("medium").getString("url");
                        else
                            imageURL = thumbnails.getJSONObject("default").getString("url");

                        ImageView thumb = (ImageView) channelView.findViewById(R.id.youtubeThumb);
                        Picasso.with(mMainActivity).load(imageURL).placeholder(R.drawable.placeholder_vid_2x).into(thumb);
                    }

                    if (snippet.has("title")) {
                        TextView title = (TextView) channelView.findViewById(R.id.youtubeTitle);
                        title.setText(snippet.getString("title"));
                    }
                    if (snippet.has("description")) {
                        TextView description = (TextView) channelView.findViewById(R.id.youtubeDescription);
                        description.setText(snippet.getString("description"));
                    }
                    if (snippet.has("publishedAt")) {
                        TextView publishDate = (TextView) channelView.findViewById(R.id.youtubePublishDate);
                        // Keeps the first ten characters, which is the date part of an ISO 8601
                        // timestamp.
                        publishDate.setText(snippet.getString("publishedAt").substring(0, 10));
                    }
                    // The featured request uses the videos endpoint, whose items carry id as a
                    // plain string; the adapter reads youtube#video items the same way.
                    final String videoId=items.getJSONObject(0).getString("id");
                    channelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (mOnVideoSelectedListener != null)
                                mOnVideoSelectedListener.OnYoutubeSelected(snippet.optString("title"), videoId);
                        }
                    });
                }


        } catch (JSONException e) {
           Log.e("ShowYoutubeListFragment","onclick featured",e);
        }

    }

    /**
     * Stores the listener for the featured row and for adapters created later. It also forwards
     * the listener to an existing adapter, whose rows read it at click time.
     */
    public void setOnVideoSelectedListener(YoutubeListAdapter.OnVideoSelectedListener listener) {
        mOnVideoSelectedListener = listener;
        if(mYoutubeListAdapter!=null)
            mYoutubeListAdapter.setOnVideoSelectedListener(listener);
    }


    /**
     * Requests one page of mSearchURL, appending pageToken when it is non-empty, and updates the
     * list when the response arrives.
     */
    private void loadVideos(final LayoutInflater inflater, final String pageToken ) {
        String url=mSearchURL;
        Log.d("youtube", "list url " + url);
        if(pageToken!=null && !pageToken.equals(""))
             url+= "&pageToken="+pageToken;
        JsonObjectRequest jsonRequestGet = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject channelJSON) {


                // optInt returns 0 for a missing field, so a page without totalResults is shown as
                // no data.
                int totalResults= channelJSON.optJSONObject("pageInfo").optInt("totalResults");
                int resultsPerPage= channelJSON.optJSONObject("pageInfo").optInt(("resultsPerPage"));
                View noData=mView.findViewById(R.id.layout_youtube_no_data);
                TextView txtNoData=(TextView)mView.findViewById(R.id.txt_youtube_no_data);
                ListView listView = (ListView) mView.findViewById(R.id.youtube_listview);
                if(totalResults==0){
                    listView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    txtNoData.setText(mNoDataText);
                }else {
                    listView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    String nextPageToken=channelJSON.optString("nextPageToken");
                    mNextPageToken = nextPageToken;
                    // The footer is added once, when results exceed one page, and asks for the
                    // page after the last one loaded. It goes when there is none.
                    if(totalResults>resultsPerPage && listView.getFooterViewsCount()==0 && !nextPageToken.isEmpty())
                        setLoadMoreView(inflater,listView,nextPageToken);
                    else if(nextPageToken.isEmpty() && mLoadMoreView!=null)
                        listView.removeFooterView(mLoadMoreView);


                    JSONArray videos = channelJSON.optJSONArray("items");
                    if (videos != null && videos.length() > 0) {

                        // A non-empty page token marks a follow-up page, so its items are
                        // appended. The first page always gets a new adapter, which replaces any
                        // earlier one and receives the current listener.
                        if(mYoutubeListAdapter!=null && pageToken!=null && !pageToken.equals("") )
                            mYoutubeListAdapter.addVideos(videos);
                        else {

                            mYoutubeListAdapter = new YoutubeListAdapter(mMainActivity, videos, mDisplayWidth);
                            mYoutubeListAdapter.setOnVideoSelectedListener(mOnVideoSelectedListener);

                            listView.setAdapter(mYoutubeListAdapter);
                        }
                    }

                }

                // Closes the dialog opened in findAndInitViews or by a footer click. The error
                // handler below does the same.
                if (showProgress) {
                    dismissWaitDialog();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.e("ShowYoutubeListFragment",error.getMessage(),error);
                  if (showProgress) {
                    dismissWaitDialog();
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        VolleySingleton.getInstance(mMainActivity).addToRequestQueue(jsonRequestGet);


    }

    /**
     * A click on the footer shows the dialog again and requests the page after the last one
     * loaded.
     */
    private void setLoadMoreView(final LayoutInflater inflater, ListView listView, final String pageToken) {
        // Inflated against listView only for its layout params; attachToRoot is false because
        // addFooterView attaches the view.
        View v=inflater.inflate(R.layout.youtube_more_list_item, listView, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showProgress) {
                    showWaitDialog(mMainActivity.getString(R.string.loading));
                }

                // Reads the field at click time, not the pageToken parameter, which only holds the
                // token that was current when the footer was added.
                loadVideos(inflater,mNextPageToken);
            }
        });
        mLoadMoreView = v;
        listView.addFooterView(v);
        Log.d("ShowYoutubeListFragment","more item added to footer");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The only place the arguments are set. parameters must be a JSON object string, apiType picks
     * the endpoint, and featured is a video id, or empty or null for none.
     */
    public static ShowYoutubeListFragment newInstance(String parameters, String apiType, boolean showProgress, String search, String featured) {
        ShowYoutubeListFragment f = new ShowYoutubeListFragment();

        Bundle args = new Bundle();
        args.putString(API_TYPE_ARGUMENT, apiType);
        args.putString(PARAMETERS_ARGUMENT, parameters);
        args.putBoolean(SHOW_PROGRESS_ARGUMENT, showProgress);
        args.putString(SEARCH_ARGUMENT, search);
        args.putString(FEATURED_ARGUMENT, featured);
        f.setArguments(args);

        return f;
    }

    public String getFragmentTag() {
        return "fragmentYoutubeFeed";
    }


}
