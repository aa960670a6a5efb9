/*
 * Runs an audio player for a history item and exposes its state to the UI: play, pause and loading
 * visibility, progress position and maximum, and an elapsed-time label. One MediaPlayer is created
 * per view model in the constructor. The first play tap sets the data source and prepares
 * asynchronously, and onPrepared then starts playback. Later taps start or pause the player
 * directly, while a once-per-second timer copies the position into progress and timeAdvance.
 * setModel rebinds to another item and resets the player only when the source URL changes.
 */
package com.ralvirix.interactivo_v2.viewModel.audio;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioViewModel extends BaseHistoryViewModel implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

    public ObservableInt showPlay;
    public ObservableInt showPause;
    public ObservableInt showProgress;
    public ObservableField<Integer> progress;
    public ObservableField<String> text;
    public ObservableInt showText;
    public ObservableField<Integer> maxProgress;
    public ObservableField<String> timeAdvance;

    MediaPlayer mediaPlayer;
    /**
     * True only after onPrepared has run for the current source. onClickPlay uses it to decide
     * between preparing and playing.
     */
    boolean mediaIsPrepared;

    AudioViewModel.DataListener dataListener;
    HistoryItem<AudioModel> historyItem;

    public AudioViewModel(HistoryItem<AudioModel> item, Context context, String atcode){
        super.setBaseModel(item, item.user, context, atcode);

        historyItem = item;
        showPlay = new ObservableInt(View.VISIBLE);
        showPause = new ObservableInt(View.GONE);
        showProgress = new ObservableInt(View.GONE);

        progress = new ObservableField<>(0);

        text = new ObservableField<>(item.data.text);
        showText = new ObservableInt((item.data.text != null && !item.data.text.isEmpty()) ? View.VISIBLE : View.GONE );

        // The cast applies to duration before the multiplication, so a fractional part is dropped.
        // For example, 95 seconds gives 95000 ms and the label "1:35", which shows the total
        // length until playback starts.
        int duration = ((int)item.data.duration * 1000); //From seconds to milliseconds
        maxProgress = new ObservableField<>(duration);
        timeAdvance = new ObservableField<>(getTimeFormated(duration));

        configureMediaPlayer();
    }

    public void setModel(HistoryItem<AudioModel> item, Context context, String atcode){

        super.setBaseModel(item, item.user, context, atcode);
        // The previous item's src is compared with the new one, and a null previous src counts as
        // a new source. For the same source, the player and mediaIsPrepared are kept, so the next
        // tap plays without preparing again.
        boolean newSource = historyItem.data.src == null || !historyItem.data.src.equals(item.data.src);
        historyItem = item;
        if (newSource) {
            mediaPlayer.reset();
            // The stream type is applied again after reset, as in configureMediaPlayer.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaIsPrepared = false;
        }
        // The controls always go back to the idle play state with progress at zero, even when the
        // prepared player is reused.
        showPlay.set(View.VISIBLE);
        showPause.set(View.GONE);
        showProgress.set(View.GONE);
        progress.set(0);

        text.set(item.data.text);
        showText.set((item.data.text != null && !item.data.text.isEmpty()) ? View.VISIBLE : View.GONE );

        int duration = ((int)item.data.duration * 1000);
        maxProgress.set(duration);
        timeAdvance.set(getTimeFormated(duration));
    }

    public void onClickPlay(View view){
        // The first tap swaps the play icon for the loading indicator. Playback itself begins
        // later, in onPrepared.
        if(!mediaIsPrepared){
            showPlay.set(View.GONE);
            showProgress.set(View.VISIBLE);
            prepare(historyItem.data.src);
        }else{
            tooglePlayIcon(false);
            playAudio();
        }
    }

    public void onClickPause(View view){
        tooglePlayIcon(true);
        mediaPlayer.pause();
    }

    private void configureMediaPlayer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    public void prepare(String path){
        try {
            // On an IOException the player is reset and the play button is shown again.
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once. Playback continues in onPrepared, the listener
            // registered in configureMediaPlayer.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            showProgress.set(View.GONE);
            showPlay.set(View.VISIBLE);
        }
    }

    /**
     * Starts the player and a new Timer whose first tick runs immediately, then one every 1000 ms.
     * The task cancels its own timer as soon as the player is not playing, after a pause or on
     * completion, so each call to playAudio runs its own timer.
     */
    public void playAudio(){

        timeAdvance.set("0:00");
        mediaPlayer.start();

        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    progress.set(mediaPlayer.getCurrentPosition());
                    timeAdvance.set(getTimeFormated(mediaPlayer.getCurrentPosition()));
                } else {
                    timer.cancel();
                    timer.purge();
                }
            }
        }, 0, 1000);
    }

    private void tooglePlayIcon(boolean showPlayButton){
        if(showPlayButton){
            showPlay.set(View.VISIBLE);
            showPause.set(View.GONE);
        }else{
            showPlay.set(View.GONE);
            showPause.set(View.VISIBLE);
        }
    }

    /**
     * Whole seconds are split into minutes and zero-padded seconds. For example, 125000 ms becomes
     * 125 s, giving 2 and 5 and the label "2:05". Minutes are neither padded nor capped: 3600000
     * ms gives "60:00".
     */
    private String getTimeFormated(int millisSecond){
        int second = millisSecond/1000;
        int min = second/60;
        int sec = second % 60;

        return String.format("%s:%s", String.valueOf(min), String.format("%02d", sec));
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The player's real duration in milliseconds replaces the estimate taken from
        // data.duration.
        maxProgress.set(mediaPlayer.getDuration());
        showProgress.set(View.GONE);
        showPlay.set(View.VISIBLE);
        progress.set(0);
        mediaIsPrepared = true;

        tooglePlayIcon(false);
        playAudio();

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the icon and progress are reset. timeAdvance keeps its last value, and the timer
        // stops itself on its next tick because the player is no longer playing.
        tooglePlayIcon(true);
        progress.set(0);
    }

    /**
     * Stores the audio-specific listener in addition to passing it to the base class.
     */
    public void setDataListener(DataListener dataListener){
        super.setDataListener(dataListener);
        this.dataListener = dataListener;
    }

    public static interface DataListener extends BaseHistoryViewModel.DataListener{
        void onPlayAudio(View view, String url);
        void onPauseAudio(View view, String url);
    }
}
