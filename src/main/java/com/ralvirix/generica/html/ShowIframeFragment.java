/*
 * Shows a URL taken from the fragment arguments in a WebView, optionally behind a progress dialog
 * that closes when loading reaches 100 percent. newInstance stores the URL and JSON parameters as
 * strings, onCreateView inflates the layout, and findAndInitViews parses the parameters, builds
 * extra HTTP headers and starts the load. The chrome client's fullscreen callback switches the
 * host activity between fullscreen landscape and portrait and notifies an optional listener. The
 * host calls onBackPressed to walk back through the page history.
 */
package com.ralvirix.generica.html;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ralvirix.generica.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowIframeFragment extends Fragment {
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    private OnVideoFullscreenListener mOnVideoFullscreenListener;
    private ProgressDialog dialog;
    private Context mContext;
    private View loadingView;

    /**
     * Controls whether a wait dialog covers loading. newInstance sets it false and the no-arg
     * constructor sets it true, so a fragment the system recreates through the no-arg constructor
     * shows the dialog.
     */
    boolean showProgress = true;

    /**
     * Uses mContext, so it only works after onCreateView has set it; a failure is logged and
     * leaves dialog unchanged.
     */
    public void showWaitDialog(String message) {
        try {
            dialog = ProgressDialog.show(mContext, "", message);
            dialog.setCancelable(true);
            Log.d("dialog", "show wait dialog");
        } catch (Exception e) {
            Log.e("HomeFragment", "showWaitDialog", e);
        }
    }

    /**
     * Closes the dialog before the view is torn down, covering the case where loading never
     * reached 100 while attached.
     */
    @Override
    public void onDestroyView() {
        dismissWaitDialog();
        super.onDestroyView();
    }

    /**
     * The dialog field is never cleared, so repeated calls dismiss the same dialog again;
     * exceptions are logged, not thrown.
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


    public ShowIframeFragment() {
        showProgress = true;
    }

    public ShowIframeFragment(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Any exception during setup, including absent arguments making getArguments return null,
     * falls back to the error layout instead of propagating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.fragment_show_iframe, container, false);
            mContext = getActivity();
            loadingView = inflater.inflate(R.layout.view_loading_video, null);
            findAndInitViews(rootView);
            return rootView;
        } catch (Exception e) {
            View rootView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowIframeFragment", e);
            return rootView;
        }


    }


    /**
     * Malformed parameters JSON is printed and ignored, leaving parameters null. The empty string
     * that newInstance stores for null parameters skips parsing entirely.
     */
    private void findAndInitViews(View rootView) {
        String url = getArguments().getString("url");
        String parametersSTR = getArguments().getString("parameters");

        JSONObject parameters = null;

        if (parametersSTR != null && !parametersSTR.isEmpty()) {
            try {
                parameters = new JSONObject(parametersSTR);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null url ends setup before any dialog is shown or the WebView is configured.
        if (url == null || url == null) {
            return;
        }

        Log.d("ShowIframeFragment", "url " + url);

        if (showProgress) {
            showWaitDialog(getString(R.string.loading));
        }


        webView = ((VideoEnabledWebView) rootView.findViewById(R.id.webView));
        View nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) rootView.findViewById(R.id.videoLayout);


        // The chrome client receives both layouts, the loading view and the WebView. Its
        // onProgressChanged override acts only at 100, making the WebView visible and closing the
        // dialog.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            // Subscribe to standard events, such as onProgressChanged()...
            @Override
            public void onProgressChanged(WebView view, int progress) {

                if (progress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    if (showProgress) {
                        try {
                            // getActivity returns null once the fragment is detached, so the
                            // dialog is only dismissed here while attached.
                            if (getActivity() != null) {
                                dismissWaitDialog();
                            }
                        } catch (Exception e) {
                            Log.e("ShowIframeFragment", "onProgressChanged", e);
                        }
                    }


                }
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {

                if (mOnVideoFullscreenListener != null) {
                    mOnVideoFullscreenListener.OnVideoFullscreen(fullscreen);
                }
                // Entering fullscreen sets the fullscreen and keep-screen-on window flags, hides
                // navigation and forces landscape. Leaving clears both flags, resets UI visibility
                // to 0 and forces portrait.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);

                    // The hide-navigation system UI flag exists from API 14, hence the version
                    // check.
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }


                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    getActivity().getWindow().setAttributes(attrs);

                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
                    }


                    // Portrait is forced regardless of the activity's earlier orientation. The
                    // following cast requires the host to be an AppCompatActivity with a support
                    // action bar, or it throws.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new InsideWebViewClient());


        // Enables JavaScript and DOM storage and treats text without a declared charset as UTF-8.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);

        // The extra headers given in the "headers" parameter, sent with each page load.
        final Map<String, String> headers = new HashMap<>();
        if (parameters != null && parameters.has("headers")) {

            // Each array entry is an object whose keys become header names, e.g.
            // {"headers":[{"X-Token":"abc"}]} adds X-Token: abc.
            JSONArray array = parameters.optJSONArray("headers");
            // optJSONArray returns null when "headers" is not an array, and optJSONObject returns
            // null for a non-object entry. Either makes this loop throw, which onCreateView turns
            // into the error layout.
            for (int i = 0; i < array.length(); i++) {
                JSONObject header = array.optJSONObject(i);
                Iterator<String> iterator = header.keys();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    String value = header.optString(item);
                    // A later entry with the same header name overwrites the earlier value.
                    headers.put(item, value);
                }
            }
        }
        // Followed links are reloaded with the same headers, so they apply beyond the first page.
        // whatsapp links instead open an external app, with a toast when no app can handle them.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("Intercept", "" + url);
                if (url != null) {
                    if (url.startsWith("whatsapp://")) {
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), R.string.no_exist_app, Toast.LENGTH_LONG).show();
                        }
                        return true;
                    } else {
                        view.loadUrl(url, headers);
                        return true;
                    }

                }
                // Returning false for a null url leaves loading to the WebView itself.
                return false;
            }
        });

        webView.loadUrl(url, headers);

    }


    public void setOnVideoFullscreenListener(OnVideoFullscreenListener listener) {
        this.mOnVideoFullscreenListener = listener;
    }


    public interface OnVideoFullscreenListener {
        void OnVideoFullscreen(boolean fullscreen);
    }


    /**
     * Returns true when the WebView consumed the back press by going to its previous page, and
     * false so the host handles it.
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the fragment without the progress dialog; null parameters are stored as an empty
     * string.
     */
    public static ShowIframeFragment newInstance(String url, JsonObject parameters) {
        ShowIframeFragment fragment = new ShowIframeFragment(false);
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("parameters", parameters != null ? parameters.toString() : "");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends whatsapp links to an external app and loads other URLs in place without extra headers.
     * Any load error replaces the page with a bundled error page.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Intercept", "" + url);
            if (url != null) {
                if (url.startsWith("whatsapp://")) {
                    // startActivity is not wrapped here, so a missing handler app lets its
                    // exception propagate.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }

            }
            return false;

        }

        /**
         * The request-based overload also fires for failed subresources such as images or scripts,
         * so one of those replaces the whole page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            webView.loadUrl("file:///android_asset/myerrorpage.html");
        }

        /**
         * The older overload serves platform versions before the request-based callback existed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.loadUrl("file:///android_asset/myerrorpage.html");
        }
    }


    /**
     * Returns a fixed tag string, so all instances share the same tag.
     */
    public String getFragmentTag(){
        return "fragmentIFrame";
    }
}
