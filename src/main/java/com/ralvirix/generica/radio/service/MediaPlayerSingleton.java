/*
 * Keeps one process-wide MediaPlayer that streams a radio URL. initMediaPlayer discards any
 * earlier player and prepares the new one asynchronously. When preparation finishes, onPrepared
 * starts playback and calls the registered start listener. The service, its call-state handler and
 * its notification order receiver all reach this same player through getInstance, so it is shared
 * state. getMediaPlayer returns null until the first initMediaPlayer call.
 */
package com.ralvirix.generica.radio.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Holds the shared MediaPlayer instance used by the radio
 *
 */
public class MediaPlayerSingleton implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{
    private MediaPlayer mMediaPlayer = null;
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    static MediaPlayerSingleton instance;
    List<OnStartListener> mOnStartListeners = new ArrayList<>();

    private MediaPlayerSingleton(){

    }

    public static MediaPlayerSingleton getInstance(){
        if(instance == null){
            instance = new MediaPlayerSingleton();
        }

        return instance;
    }

    public MediaPlayer getMediaPlayer(){
        return  mMediaPlayer;
    }


    public void initMediaPlayer(String urlRadio) {

        // Releasing the previous player frees its native resources before the reference is
        // overwritten.
        if(mMediaPlayer != null){
            mMediaPlayer.release();
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(urlRadio);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            // Returns at once; playback begins later in onPrepared, so the player is not yet
            // playing when this method returns.
            mMediaPlayer.prepareAsync();

        } catch (IOException e) {
            // If setDataSource fails, the new player is never prepared, so onPrepared and the
            // start listener do not run for it.
            Log.e("RadioService", "error url singleton ", e);
            e.printStackTrace();
        }

    }

    /**
     * Replaces the listener, so only the latest registration is called on a later prepare.
     */
    public void setmOnStartListener(OnStartListener onStartListener) {
        // Clearing first keeps the list at exactly one entry, however many times this is called.
        mOnStartListeners.clear();
        mOnStartListeners.add(onStartListener);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

        Log.d("RadioService","on error singleton");
        // reset puts the player back to its idle state; returning false reports the error as not
        // handled.
        mediaPlayer.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("RadioService","on prepared singleton");
        mMediaPlayer.start();
        for(OnStartListener onStartListener : mOnStartListeners) {
            onStartListener.onStart(mMediaPlayer);
        }

    }


    public interface OnStartListener {
        public void onStart(MediaPlayer mediaPlayer);

    }
}
