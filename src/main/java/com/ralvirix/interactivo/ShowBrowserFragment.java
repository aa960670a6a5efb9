/*
 * A fragment that shows HTML in a WebView. The HTML comes either directly from the "html" key of
 * its JSON "args" argument or, when that key is absent, from MediaManager.getMedia using the "_id"
 * key. findAndInitViews parses the arguments, sets up a cache directory per atcode on external
 * storage, enables JavaScript, loads the HTML and installs a WebViewClient that sends links out of
 * the page. Custom-scheme links go to an external app, with a store page as fallback, mailto links
 * go to a send chooser, and http(s) links go to an external viewer. refreshFragment reruns this
 * setup on the stored view.
 */
package com.ralvirix.interactivo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralvirix.core.media.MediaManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowBrowserFragment extends BaseFragment {
    protected WebView webView;
    protected String mRecievedHtml;
    protected String mRecievedHistoryID;
    protected String mRecievedMediaID;
    protected ProgressBar mProgressBar;
    private View myView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            final View view = inflater.inflate(R.layout.fragment_show_browser, container, false);

            myView = view;

            findAndInitViews(view);
            return view;
        }catch(Exception e){
            myView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowBrowserFragment", e);

            return myView;
        }
    }

    protected void findAndInitViews(View view){

            try {
                final JSONObject json = new JSONObject(getArguments().getString("args"));
                // Only the history id is reset on each parse. mRecievedHtml and mRecievedMediaID
                // keep any values from earlier calls.
                mRecievedHistoryID = null;
                if (json.has("historyId")) {
                    mRecievedHistoryID = json.getString("historyId");
                }
                if (json.has("html")) {
                    mRecievedHtml = json.getString("html");
                } else {
                    // getString throws when "_id" is missing. The catch below leaves the media id
                    // as it was, and if no HTML or id is set, nothing is loaded.
                    mRecievedMediaID = json.getString("_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String atcode = getArguments().getString("atcode");

            mProgressBar = (ProgressBar) view.findViewById(R.id.browserProgressBar);
            webView = (WebView) view.findViewById(R.id.webView);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setVerticalScrollBarEnabled(false);

            //CACHING
            String cachePath = Environment.getExternalStorageDirectory().toString() + "/Iamat/"+atcode+"/webviewcache";

            // Each atcode gets its own web cache directory under external storage.
            File cacheDir = new File(cachePath);
            if(!cacheDir.exists())
            {
                cacheDir.mkdirs();
            }

            webView.getSettings().setAppCachePath(cachePath );
            webView.getSettings().setAppCacheEnabled( true );
            // Cached resources are used even when expired, and the network is used only on a cache
            // miss.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");


            // Without html in the arguments, the html is requested by media id
            if (mRecievedHtml == null) {

                if (mRecievedMediaID != null) {
                    // The callback takes the HTML from the response's data.html. A JSON error
                    // leaves the WebView empty.
                    MediaManager.getMedia(getActivity(), atcode, mRecievedMediaID, new MediaManager.MediaCallback() {
                        @Override
                        public void onFinishRequest(String response) {
                            try {
                                final JSONObject media = new JSONObject(response);
                                mRecievedHtml = media.getJSONObject("data").getString("html");

                                // With a null base URL, relative links in the HTML have no page
                                // address to resolve against.
                                webView.loadDataWithBaseURL(null, mRecievedHtml, "text/html", "utf-8", "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            } else {

                webView.loadDataWithBaseURL(null, mRecievedHtml, "text/html", "utf-8", "");
            }

            WebViewClient client = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("meli://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (android.content.ActivityNotFoundException e) {
                            Log.e("ShowBrowserFragment", "urlOverrideerror", e);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mercadolibre"));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e2) {
                                Log.e("ShowBrowserFragment", "urlOverride.store.error", e2);
                            }
                            return true;
                        } catch (Exception e) {
                            Log.e("ShowBrowserFragment", "urlOverride.error", e);
                            return false;
                        }

                    }else if (url.startsWith("mailto:")) {


                        Log.d("ShowBrowserFragment", "url: " + url);

                        // The URL starts with "mailto:", so the index is 0 and everything after
                        // the 7-character prefix becomes the single recipient.
                        int posicion2 = url.indexOf("mailto:");
                        Log.d("ShowBrowserFragment", "indexof " + posicion2);

                        String mail = url.substring(posicion2 + 7);
                        Log.d("ShowBrowserFragment", "mailto: " + mail);


                        // The text/plain type lets the chooser offer apps able to send mail, with
                        // the recipient and a fixed subject filled in.
                        Intent registrarme = new Intent(Intent.ACTION_SEND);
                        registrarme.setType("text/plain");//to find and match accounts that could send email
                        registrarme.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
                        registrarme.putExtra(Intent.EXTRA_SUBJECT, "Registrarme");

                    startActivity(Intent.createChooser(registrarme, "Enviar Email"));
                        return true;
                    }
                    else if(url.startsWith("http")) {

                    // This matches both http and https. Returning true means the WebView itself
                    // never navigates to web links.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                        return true;

                    }



                    // Any other scheme is left for the WebView to load.
                    return false;

                }

            };
            webView.setWebViewClient(client);

    }
    @Override
    public void refreshFragment() {
        findAndInitViews(myView);
        super.refreshFragment();
    }

    /**
     * args holds the JSON string read by findAndInitViews. atcode names the cache directory and
     * goes with the media request.
     */
    public static ShowBrowserFragment newInstance(String args, String atcode) {
        ShowBrowserFragment fragment = new ShowBrowserFragment();

        Bundle arguments = new Bundle();
        arguments.putString("args", args);
        arguments.putString("atcode", atcode);

        fragment.setArguments(arguments);
        return fragment;
    }

    public String getFragmentTag() {
        return "fragmentBrowser";
    }
    @Override
    public String getFragmentPageName() {
        return "";
    }

}
