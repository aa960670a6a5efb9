/*
 * Moves a WebView's fullscreen video view into a separate container and back. onShowCustomView
 * stores the view and its callback, swaps the visibility of the two layouts and reports true to
 * the optional listener; onHideCustomView undoes those steps in reverse and reports false. A
 * non-null videoView is the one flag for fullscreen, which VideoEnabledWebView reads through
 * isVideoFullscreen.
 */
package com.ralvirix.generica.html;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's fullscreen video: the view the WebView hands over goes into videoLayout, which is
 * shown while the page's own layout (nonVideoLayout) is hidden; the callback tells the host, which
 * hides its bars. Leaving fullscreen puts everything back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Called with true after the video view is attached and with false after it is removed.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    /**
     * Non-null exactly between an accepted onShowCustomView and the next onHideCustomView.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a video is already fullscreen is refused at once by telling its
        // callback the view is hidden, so videoLayout holds one custom view at most.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page's layout space while the video covers it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; both entry points share one handling.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown, such as a repeated call, returns early so removeView and the
        // listener do not run twice.
        if (videoView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // The WebView is told its custom view is gone before the fields are cleared and the host
        // is notified.
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /**
     * Shown by the WebView while a video loads.
     */
    @Override
    public View getVideoLoadingProgressView() {
        // Without a loadingView the platform's default progress view is used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }
}
