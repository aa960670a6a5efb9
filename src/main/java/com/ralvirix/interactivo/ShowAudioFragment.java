/*
 * A fragment that plays one audio clip whose URL and text come from the JSON string in its "args"
 * argument. findAndInitViews parses the arguments, wires the play and pause buttons and creates a
 * new MediaPlayer. The first Play press calls prepare, which prepares asynchronously, and
 * onPrepared then sizes the seek bar and starts playback through playAudio, whose timer moves the
 * bar once a second. Later presses start the player directly because mediaIsPrepared is set.
 * onPause pauses the player, onDestroyView releases it, and refreshFragment rebuilds everything on
 * the stored view.
 */
package com.ralvirix.interactivo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAudioFragment extends BaseFragment implements MediaPlayer.OnPreparedListener {
	private IOnAudioActionListener onAudioActionListener;
	private View myView;
	private SeekBar progressControl;
	private View pauseAudio;
	private View playAudio;
	private TextView audioDuration;
	private TextView audioDescription;
	private MediaPlayer mediaPlayer;
	private ProgressBar progressWait;
	/**
	 * False until onPrepared runs; it decides whether Play prepares the source or just starts. It
	 * is reset whenever a new player is created.
	 */
	boolean mediaIsPrepared;
	/**
	 * Clip length in milliseconds from the player, also used as the seek bar maximum; it is
	 * cleared to 0 on completion.
	 */
	private int duration;

	public ShowAudioFragment() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		try {
			final View view = inflater.inflate(R.layout.fragment_show_audio, container, false);
			myView = view;
			findAndInitViews(view);


			return view;

		} catch(Exception e) {
			// Any exception while inflating or initialising, including missing arguments, shows
			// the error layout, and myView then holds that layout.
			myView = inflater.inflate(R.layout.fragment_show_error, container, false);
			Log.e("CreateViewError", "ShowVideoFragment", e);
			return myView;
		}
	}

	private void findAndInitViews(View view) {
		String historyId = "";
		JSONObject audioModel = new JSONObject();
		try {
			// The "args" string must be a JSON object with a "data" object. On a JSONException,
			// audioModel stays empty, so "src" and "text" read as "".
			final JSONObject json = new JSONObject(getArguments().getString("args"));
			audioModel = json.getJSONObject("data");
			historyId = json.optString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		pauseAudio = view.findViewById(R.id.audio_pause);
		progressWait = (ProgressBar) view.findViewById(R.id.progress_wait);
		pauseAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tooglePlayIcon(true);
				// After a pause, the timer's next tick sees the player stopped and cancels itself.
				mediaPlayer.pause();
			}
		});


		playAudio = view.findViewById(R.id.audio_play);
		playAudio = view.findViewById(R.id.audio_play);
		final String srcAudio = audioModel.optString("src");
		final String finalHistoryId = historyId;
		playAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first press swaps the play button for the spinner until onPrepared. The
				// listener is told on every press, with the "id" read from args.
				if (!mediaIsPrepared) {
					playAudio.setVisibility(View.GONE);
					progressWait.setVisibility(View.VISIBLE);
					prepare(srcAudio);
				} else {
					tooglePlayIcon(false);
					playAudio();
				}
				if (onAudioActionListener != null) {
					onAudioActionListener.onPlay(finalHistoryId);
				}
			}
		});
		audioDescription = (TextView) view.findViewById(R.id.audio_description);
		audioDescription.setText(audioModel.optString("text"));

		progressControl = (SeekBar) view.findViewById(R.id.audio_bar);
		// A refresh releases the earlier player, which drops any playback in progress, before
		// creating the new one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaIsPrepared = false;
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// On completion the play button returns and the bar rewinds. mediaIsPrepared stays true,
		// so the next press calls start, which replays the clip from the start.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				pauseAudio.setVisibility(View.GONE);
				playAudio.setVisibility(View.VISIBLE);

				progressControl.setProgress(0);

				duration = 0;
			}
		});
		audioDuration = (TextView) view.findViewById(R.id.audio_duration);
		if (audioModel.has("duration")) {
			double d = audioModel.optDouble("duration");
			// The JSON duration is in seconds and is truncated to an int; this local hides the
			// field. Example: 125.7 becomes 125, then 125000 ms, shown as "2:05".
			int duration = (int) audioModel.optDouble("duration");
			Log.d("ShowAudioFragment", "=================================================");
			Log.d("ShowAudioFragment","duration D: "+ d);
			Log.d("ShowAudioFragment","duration I: "+ duration);


			milisecondsToTime(duration * 1000);

		} else {
			audioDuration.setText("0:00");
		}
	}
	private void tooglePlayIcon (boolean isPaused) {
		if (isPaused) {
			playAudio.setVisibility(View.VISIBLE);
			pauseAudio.setVisibility(View.GONE);
		}
		else {
			playAudio.setVisibility(View.GONE);
			pauseAudio.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * onPrepared runs once the asynchronous preparation ends. On an IOException the player is
	 * reset and the play button is restored, so a later press can try again.
	 */
	public void prepare(String srcUrl) {
		try {
			mediaPlayer.setDataSource(srcUrl);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.reset();
			progressWait.setVisibility(View.GONE);
			playAudio.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Both the seek bar and seekTo use milliseconds, so the bar's progress maps directly to a
		// player position.
		duration = mediaPlayer.getDuration();
		progressWait.setVisibility(View.GONE);
		playAudio.setVisibility(View.VISIBLE);
		mediaIsPrepared = true;
		progressControl.setMax(duration);
		progressControl.setProgress(0);
		tooglePlayIcon(false);
		playAudio();


		// The listener records every progress change, including the timer's updates, but seeks
		// only when the user lets go of the thumb.
		progressControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progressChanged = 0;

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
				progressChanged = progress;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {
				mediaPlayer.seekTo(progressChanged);
			}
		});
	}
	/**
	 * Example: 125000 ms gives 125 s, which is minutes "2" and seconds "05", so "2:05". Minutes
	 * are not padded: 600000 ms gives "10:00".
	 */
	private void milisecondsToTime(int duracion) {
		int seconds = duracion / 1000;
		String minutes = String.valueOf(seconds /60);
		// Seconds left over after the whole minutes
		seconds = seconds % 60;
		String secondsStr = String.format("%02d", seconds);


		audioDuration.setText(String.format("%s:%s", minutes, secondsStr));
	}
	public void playAudio() {
		// While playing, the label shows elapsed time, so it is reset from the total duration to
		// 0:00.
		audioDuration.setText("0:00");
		mediaPlayer.start();
		// Each call creates its own timer. It ticks every 1000 ms from 0 on a background thread
		// and stops itself once the player is no longer playing.
		final Timer timer = new Timer();
		// Updates the seek bar and elapsed time every second while playing
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Views are touched only through the activity's UI thread. A tick while detached
				// cancels the timer.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							// mediaPlayer is null after onDestroyView, so that case also cancels
							// the timer.
							if (mediaPlayer != null && mediaPlayer.isPlaying()) {
								progressControl.setProgress(mediaPlayer.getCurrentPosition());
								milisecondsToTime(mediaPlayer.getCurrentPosition());
							} else {
								timer.cancel();
								timer.purge();

							}
						}
					});
				} else {
					timer.cancel();
					timer.purge();
				}

			}
		}, 0, 1000);

	}


	@Override
	public void onPause() {
		super.onPause();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static ShowAudioFragment newInstance(String args, String atcode) {
		ShowAudioFragment fragment = new ShowAudioFragment();

		Bundle arguments = new Bundle();
		arguments.putString("args", args);
		arguments.putString("atcode", atcode);

		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void refreshFragment() {
		// Re-reads the arguments and replaces the player on the view kept from onCreateView.
		findAndInitViews(myView);
		super.refreshFragment();
	}

	@Override
	public String getFragmentPageName() {
		return "audio";
	}

	/*
	 * Listener notified when the audio is played
	 */
	public interface IOnAudioActionListener {
		void onPlay(String historyId);
	}

	public void setOnAudioActionListener(IOnAudioActionListener onAudioActionListener) {
		this.onAudioActionListener = onAudioActionListener;
	}

}
