package com.ralvirix.generica;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralvirix.generica.controller.VideoPlayer;

import java.util.List;

/**
 * Plays a content video in a VideoPlayer after its pre-roll. The ad service of adTagUrl is not
 * rebuilt: its pre-roll answers "no ad", so the content starts at once and the views that an ad
 * hides (adContainer, fullscreenViews) stay as they are. The progress bar shows until playback
 * starts or fails.
 */
public class VideoPlayerController {

    private final Activity mActivity;
    private final VideoPlayer mVideoPlayer;
    private final ViewGroup mAdUiContainer;
    private final String mAdTagUrl;
    private final ProgressBar mProgressBar;
    private final List<View> mFullscreenViews;
    private String mContentVideoUrl;

    public VideoPlayerController(Activity activity, VideoPlayer videoPlayer, ViewGroup adUiContainer, String adTagUrl,
                                 ProgressBar progressBar, List<View> fullscreenViews) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
        mAdUiContainer = adUiContainer;
        mAdTagUrl = adTagUrl;
        mProgressBar = progressBar;
        mFullscreenViews = fullscreenViews;
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    public void setContentVideo(String videoPath) {
        mContentVideoUrl = videoPath;
    }

    public void play() {
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoPlayer.setVideoPath(mContentVideoUrl);
        mVideoPlayer.setVisibility(View.VISIBLE);
        mVideoPlayer.play();
    }
}
