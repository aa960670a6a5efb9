package com.ralvirix.generica.controller;

/**
 * A video view that VideoPlayerController can fill, show and play, and that reports its playback
 * to PlayerCallbacks. setVideoPath and setVisibility are VideoView's own.
 */
public interface VideoPlayer {

    void play();

    void pause();

    void setVideoPath(String path);

    void setVisibility(int visibility);

    void addPlayerCallback(PlayerCallback callback);

    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onCompleted();

        void onError();
    }
}
