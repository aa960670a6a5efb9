/*
 * Shared base for fragments that show one timed poll whose clock follows the server's time.
 * onInitGSON unwraps the Poll2 from the arguments. findAndInitViews then binds the views and
 * copies the timing and question into fields. It uses mEvent to pick the labels, the points and
 * the status box, and for any event but "poll_final_response2" it builds the timers. The start
 * timer runs first when there is a countdown, then hands off to the answer timer, which drives the
 * clock, the progress bar and an optional ticking sound. vote sends the choice over the socket,
 * and poll2Selector picks which subclass to build.
 */
package com.ralvirix.interactivo.polls;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.BaseFragment;
import com.ralvirix.interactivo.ImageHelper;
import com.ralvirix.interactivo.R;
import com.ralvirix.interactivo.polls.models.AnsweredTiming;
import com.ralvirix.interactivo.polls.models.IPoll2Factory;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;
import com.ralvirix.interactivo.polls.models.PollAnswered2;
import com.ralvirix.socketIO.SocketSingleton;

import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

/**
 * Relies on mEvent, mAtcode and myView being set before findAndInitViews runs. mAtcode selects the
 * SocketSingleton instance and the shared-preferences store.
 */
public abstract class ShowPoll2Fragment extends BaseFragment {
	protected TextView txtPollStart, txtPollClock;
	private TextView txtPollComments;
	private View poll2Status;
	private TextView poll2StatusText;
	private ImageView poll2StatusIcon;
	protected TextView poll2PointsLabel;
	private View poll2PointsContainer;
	protected View myView;
	private ProgressBar progressBarPoll2;
	/**
	 * mQuestion and mQuestionId are copied from mPoll2 in findAndInitViews. mQuestionId is the key
	 * for the local answered-poll list and the vote payload.
	 */
	protected String mQuestion, mQuestionId, mAtcode;
	protected Poll2 mPoll2;
	protected Activity mActivity;
	/**
	 * Holds -1 until a sound exists, then the sound ID returned by playSoundRaw, then the stream
	 * ID once the load listener plays it. Every stop and setVolume call uses whatever it holds at
	 * that moment.
	 */
	private int  mStreamNumber = -1;
	private String mPollType = "";
	/**
	 * Compared against "sh_poll2", "poll_answered_response2" and "poll_final_response2". The empty
	 * default matches none of them.
	 */
	protected String mEvent = "";
	/**
	 * Copied from mPoll2.result. setStatus switches on it for final results: "won", "loser",
	 * "alreadyvoted", "none", "notparticipated".
	 */
	protected String mResult = "";
	String pollState = "";

	protected CountDownTimer timeToStartCountDown;
	protected CountDownTimer timeToAnswerCountDown;
	/**
	 * Milliseconds: mServerTime is the server start time, mTimeToStart the countdown length and
	 * mTimeToRespond the open length, both measured from that start. With start 1,000,000,
	 * countdown 5,000 and open 30,000, voting opens at 1,005,000 and closes at 1,030,000 server
	 * time.
	 */
	protected long mServerTime, mTimeToStart, mTimeToRespond;

	private SoundPool mSoundPool;
	/**
	 * Creates a fresh one-stream SoundPool each call and returns the sound ID from load(), which
	 * callers keep in mStreamNumber until the load completes and the playing stream ID replaces
	 * it. Playback starts at volume 0 and loops forever (-1). Callers
	 * raise the volume afterwards.
	 */
	public int playSoundRaw() {

		// SoundPool constructor arguments.
		int MAX_STREAMS         = 1;
		int streamType          = AudioManager.STREAM_MUSIC;
		int srcQuality          = 0;  // Sigh. This is ignored.

		// Create SoundPool object.
		if (mSoundPool != null) {
			// Releasing the old pool also stops its looping stream, so at most one ticking sound
			// plays.
			mSoundPool.release();
		}
		mSoundPool = new SoundPool(MAX_STREAMS, streamType, srcQuality);

		// The sound to play.
		int res_id = R.raw.clockstereo;
		// Load our sound resource.
		final int soundID = mSoundPool.load( myView.getContext(), res_id, 1);

		// Set the onLoadCompleteListener.
		SoundPool.OnLoadCompleteListener onLoadCompleteListener =
				new SoundPool.OnLoadCompleteListener() {

					// Runs once the sample is decoded; the looping stream starts silent until a
					// caller raises its volume.
					@Override
					public void onLoadComplete(SoundPool soundPool, int i, int j) {
						// Play the raw resource muted and looping when load is complete.
						mStreamNumber = soundPool.play(soundID, 0, 0, 0, -1, 1);
					}
				};

		// Add onLoadCompleteListener to the SoundPool object.
		mSoundPool.setOnLoadCompleteListener (onLoadCompleteListener);

		return soundID;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops and frees the pool so the loop does not outlive the fragment. Setting it to null
		// makes setVolumneToPollSound create a new pool if ticks continue.
		if (mSoundPool != null) {
			mSoundPool.stop(mStreamNumber);
			mSoundPool.release();
			mSoundPool = null;
		}          // Stop the sound.
		Log.d("Poll2Sound", "detached " + mEvent);
	}


	/**
	 * Must run before findAndInitViews, which dereferences mPoll2 right away. The arguments must
	 * hold a Parceler-wrapped Poll2 under "poll2".
	 */
	public void onInitGSON() {
		mPoll2 = Parcels.unwrap(getArguments().getParcelable("poll2"));
		mSMSPoll = mPoll2.checkIfSMS();
	}

	protected void findAndInitViews(View v) {
		mActivity = getActivity();
		Log.d("ShowPoll2Fragment", "current " + mPoll2.type);
		ImageView imgClock = (ImageView) v.findViewById(R.id.imgClock);
		txtPollClock = (TextView) v.findViewById(R.id.txtPollClock);
		txtPollStart = (TextView) v.findViewById(R.id.txtPollStart);
		txtPollComments = (TextView) v.findViewById(R.id.txtPollComments);
        // Comments stay hidden unless the poll carries non-empty text, checked below.
        if (txtPollComments!=null) {
            txtPollComments.setVisibility(View.GONE);
        }
		poll2PointsContainer = v.findViewById(R.id.poll2_points_container);
		poll2PointsLabel = (TextView) v.findViewById(R.id.poll2_points_label);
		progressBarPoll2 = (ProgressBar) v.findViewById(R.id.progressBarPoll2);

		mQuestion = mPoll2.question;
		mQuestionId = mPoll2.id;
		poll2Status = v.findViewById(R.id.poll2_status);
		poll2StatusText = (TextView) v.findViewById(R.id.poll2_status_text);
		poll2StatusIcon = (ImageView) v.findViewById(R.id.poll2_status_icon);

		if (txtPollComments!=null && mPoll2.comment!=null && !mPoll2.comment.isEmpty()) {
            txtPollComments.setVisibility(View.VISIBLE);
            // The comment is HTML, and LinkMovementMethod on the next line makes its links
            // tappable.
            txtPollComments.setText(Html.fromHtml(mPoll2.comment));
            txtPollComments.setMovementMethod(LinkMovementMethod.getInstance());
		}


		// Without timing, the three time fields keep their earlier values, which start at zero.
		if (mPoll2.timing != null) {
			mServerTime = mPoll2.timing.start;
			mTimeToStart = mPoll2.timing.countdown;
			mTimeToRespond = mPoll2.timing.open;

			// The pre-start label appears only for a new poll with a countdown. A 4,500 ms
			// countdown shows ceil(4.5) = 5; later ticks recompute it from the server clock.
			if (mTimeToStart > 0 && mEvent.equals("sh_poll2")) {
				// pregunta en cuenta regresiva para iniciar
				txtPollClock.setVisibility(View.GONE);
				txtPollStart.setText(getString(R.string.poll2_starts_in) + (int) Math.ceil(mTimeToStart / 1000.0));
				txtPollStart.setVisibility(View.VISIBLE);
				// The bar's max is the full open time in ms, and progress is later set as elapsed
				// ms, so a full bar means the window has closed.
				if (progressBarPoll2 != null) progressBarPoll2.setMax((int) mTimeToRespond);
			} else if (mTimeToRespond > 0 && !mEvent.equals("poll_final_response2")) {
				// pregunta abierta con cuenta regresiva
				if (progressBarPoll2 != null) {
					progressBarPoll2.setMax((int) mTimeToRespond);
				}
				if (txtPollClock != null) {
					// Until the socket has finished syncing time, the server offset is not
					// settled, so a placeholder is shown instead of a remaining time.
					if (SocketSingleton.getInstance(mAtcode).isSyncTimeFinished()) {
						long currentOpenTime = getCurrentOpenTime();
						if (currentOpenTime > 0) {
							txtPollClock.setText(milisToPrettyFormat(currentOpenTime));
						} else {
							txtPollClock.setText(mActivity.getString(R.string.poll2_timer_finished));
						}
					} else {
						txtPollClock.setText(mActivity.getString(R.string.poll2_timer_calculating));
					}
				}
			}
		}

		// Image
		Atcode.Base image = mPoll2.image;
		// The image is shown only when at least one format exists; the "medium" URL is loaded.
		boolean hasImage = (image != null) && (image.formats != null) && (image.formats.length > 0);
		if (hasImage) {
			String img = image.getURL("medium");
			ImageView poll2Image = (ImageView) v.findViewById(R.id.pollImageQuestion);
			Log.d("poll2.image", "loading image " + img);
			ImageHelper.getImage(this, img, poll2Image);
			poll2Image.setVisibility(View.VISIBLE);
		} else {
			ImageView poll2Image = (ImageView) v.findViewById(R.id.pollImageQuestion);
			poll2Image.setVisibility(View.GONE);
			Log.d("poll2.image", "poll " + mPoll2.question);
			Log.d("poll2.image", "baseImage ".concat(image != null ? "true" : "false"));
			if (image != null && image.formats != null) {
				Log.d("poll2.image", "formats ".concat(Integer.toString(image.formats.length)));
			}

		}

		((TextView) v.findViewById(R.id.pollQuestion)).setText(mQuestion);

		// A stored answer means no ticking is needed; points appear only when positive.
		if (mEvent.equals("poll_answered_response2")) {
			// la poll ya tenia una respuesta guardada
			if (mSoundPool != null) {
				mSoundPool.stop(mStreamNumber);
			}
			long points = mPoll2.points;
			if (points > 0) {
				setPointsToView(points);
			}
		}

		// For a final result the clock icon and answer timer go away, and the bar is filled in the
		// finishing style.
		if (mEvent.equals("poll_final_response2")) {
			// poll tenia una respuesta y tiene un resultado final
			if (imgClock != null) {
				imgClock.setVisibility(View.GONE);
			}
			if (timeToAnswerCountDown != null) {
				timeToAnswerCountDown.cancel();
			}
			if (mSoundPool != null) {
				mSoundPool.stop(mStreamNumber);
			}
			Drawable drawable = getResources().getDrawable( R.drawable.progress_bar_style_finishing );
			if (progressBarPoll2 != null) {
				progressBarPoll2.setProgressDrawable(drawable);
				progressBarPoll2.setProgress((int) mTimeToRespond);
			}

			if (txtPollClock != null) {
				txtPollClock.setTextColor(getResources().getColor(R.color.poll2_timer_text_hurry_up));
			}

			long points = mPoll2.points;
			Log.d("poll2.points", "" + points);


			if (points > 0) {
				setPointsToView(points);
			}
		}

		Log.d("ShowPoll2Fragment." + mQuestionId, "event " + mEvent);
		mResult = mPoll2.result;
		Log.d("ShowPoll2Fragment." + mQuestionId, "result " + mResult);

		// Must follow the assignment of mResult, since the final-result status switches on it.
		setStatus();

		// Old timers are cancelled first because refreshFragment calls this again. The answer
		// timer must be built before the start timer, since the start timer's callbacks and the
		// else branch start timeToAnswerCountDown.
		if (!mEvent.equals("poll_final_response2")) {
			if (timeToStartCountDown != null) {
				timeToStartCountDown.cancel();
			}
			if (timeToAnswerCountDown != null) {
				timeToAnswerCountDown.cancel();
			}
			setTimeToAnswerTimer();
			if (mTimeToStart > 0) {
				setTimeToStartTimer();
			} else {
				timeToAnswerCountDown.start();
			}
		}
	}

	/**
	 * Picks the singular string only for exactly 1 point; 3 points uses the plural resource. Both
	 * are formatted with the long value.
	 */
	protected void setPointsToView (long points) {
		poll2PointsContainer.setVisibility(View.VISIBLE);
		poll2PointsLabel.setVisibility(View.VISIBLE);
		if (points==1) {
			poll2PointsLabel.setText(String.format(mActivity.getString(R.string.poll2_status_one_point), points));
		} else {
			poll2PointsLabel.setText(String.format(mActivity.getString(R.string.poll2_status_points), points));
		}
	}

	/**
	 * A value of -1 for color, icon or background means leave that attribute unchanged. Empty or
	 * null text hides the whole status box.
	 */
	protected void showStatus (String text, int color, int icon, int background) {
		if (text!=null && !text.isEmpty()) {
			poll2Status.setVisibility(View.VISIBLE);
			poll2StatusText.setText(text);

			if (color > -1) {
				poll2StatusText.setTextColor(ContextCompat.getColor(mActivity, color));
			}
			if (icon > -1) {
				poll2StatusIcon.setVisibility(View.VISIBLE);
				poll2StatusIcon.setImageResource(icon);
			}
			if (background > -1) {
				poll2Status.setBackgroundResource(background);
			}
		} else {
			poll2Status.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the message, color, background and icon from the event and the SMS flag. Only one
	 * event block can match, since the three checks compare against distinct strings. If nothing
	 * is set the message stays empty and showStatus hides the box; for example, an SMS poll on
	 * "sh_poll2" shows no status.
	 */
	protected void setStatus () {
		String message = "";
		int poll2_state_text = -1;
		int poll2_state_background = -1;
		int icon = -1;
		if (!mSMSPoll && mEvent.equals("sh_poll2")) {
			// A result of -2 means no stored answer for this question; any higher value is treated
			// as answered, so the status reads as sending.
			long pollAnsweredIndex = Poll2.checkIfPollAlreadyAnswered(mQuestionId);
			if (pollAnsweredIndex > -2) {
				message = mActivity.getString(R.string.poll2_status_sending);
				// With the debug flag on, the question ID is appended to help trace which poll a
				// status belongs to.
				if (getResources().getBoolean(R.bool.debug)) {
					message += "\n" + mQuestionId;
				}
				poll2_state_text = R.color.poll2_state_text_sending;
				poll2_state_background = R.drawable.poll2_state_background_sending;
			} else {
				message = mActivity.getString(R.string.poll2_status_opened_not_participated);
				poll2_state_text = R.color.poll2_state_text_sending;
			}
		}

		// Shows "vote sent" if any answer is marked selected, otherwise "time finished". With null
		// answers the message stays empty and the box is hidden.
		if (!mSMSPoll && mEvent.equals("poll_answered_response2")) {
			progressBarPoll2.setProgress(progressBarPoll2.getMax());
			PollAnswer[] answers = mPoll2.answers;
			if (mPoll2.answers!=null) {
				message = mActivity.getString(R.string.poll2_status_time_finished);
				poll2_state_background = R.drawable.poll2_state_background_not_participated;
				poll2_state_text = R.color.poll2_state_text_not_participated;
				for (PollAnswer answer : answers) {
					if (answer.selected) {
						message = mActivity.getString(R.string.poll2_status_vote_sent);
						poll2_state_background = R.drawable.poll2_state_background_vote_sent;
						poll2_state_text = R.color.poll2_state_text_vote_sent;
						break;
					}
				}
				if (getResources().getBoolean(R.bool.debug)) {
					message += "\n" + mQuestionId;
				}
			}

		}

		if (mEvent.equals("poll_final_response2")) {
			progressBarPoll2.setProgress(progressBarPoll2.getMax());

			if (!mSMSPoll) {
				// "alreadyvoted" and "none" render identically. Any other value leaves the message
				// empty unless the debug line below adds the ID.
				switch (mResult) {
					case "won":
						message = mActivity.getString(R.string.poll2_status_won);
						poll2_state_background = R.drawable.poll2_state_background_won;
						poll2_state_text = R.color.poll2_state_text_won;
						icon = R.drawable.feedback_ico_acierto;
						break;
					case "loser":
						message = mActivity.getString(R.string.poll2_status_loser);
						poll2_state_background = R.drawable.poll2_state_background_loser;
						poll2_state_text = R.color.poll2_state_text_loser;
						icon = R.drawable.feedback_ico_falla;
						break;
					case "alreadyvoted":
						message = mActivity.getString(R.string.poll2_status_already_participated);
						poll2_state_background = R.drawable.poll2_state_background_already_voted;
						poll2_state_text = R.color.poll2_state_text_already_voted;
						icon = R.drawable.feedback_ico_cerrada;
						break;
					case "none":
						message = mActivity.getString(R.string.poll2_status_already_participated);
						poll2_state_background = R.drawable.poll2_state_background_already_voted;
						poll2_state_text = R.color.poll2_state_text_already_voted;
						icon = R.drawable.feedback_ico_cerrada;
						break;
					case "notparticipated":
						message = mActivity.getString(R.string.poll2_status_not_participated);
						poll2_state_background = R.drawable.poll2_state_background_not_participated;
						poll2_state_text = R.color.poll2_state_text_not_participated;
						icon = R.drawable.feedback_ico_cerrada;
						break;
				}
			} else {
				// SMS polls always show as closed, whatever the result string.
				message = mActivity.getString(R.string.poll2_status_closed);
				poll2_state_background = R.drawable.poll2_state_background_not_participated;
				poll2_state_text = R.color.poll2_state_text_not_participated;
				icon = R.drawable.feedback_ico_cerrada;
			}

			if (getResources().getBoolean(R.bool.debug)) {
				message += "\n" + mQuestionId;
			}
		}
		showStatus(message, poll2_state_text, icon, poll2_state_background);

	}


	/**
	 * Estimates the server's current time as local time plus the socket offset and returns the ms
	 * left in the answer window, never negative. With start 1,000,000, open 30,000 and estimated
	 * now 1,012,000, it returns 18,000.
	 */
	protected long getCurrentOpenTime() {
		long actualServerTime = new Date().getTime() + SocketSingleton.getInstance(mAtcode).getServerOffset(mActivity);
		long timeleftToAnswer = (mServerTime + this.mTimeToRespond - actualServerTime);

		if (timeleftToAnswer >= 0) {
			return timeleftToAnswer;
		} else {
			return 0;
		}
	}

	/**
	 * Ticks every 100 ms. Each tick recomputes the seconds from the server clock rather than from
	 * millisUntilFinished, so the label follows any change in the offset. With 2,300 ms left it
	 * shows ceil(2.3) = 3.
	 */
	private void setTimeToStartTimer () {
		long actualServerTime = new Date().getTime() + SocketSingleton.getInstance(mAtcode).getServerOffset(mActivity);
		long timetoStart = (mServerTime + this.mTimeToStart - actualServerTime);
		Log.d("synctime.poll2", "timelefttostart=".concat(Long.toString(timetoStart)));
		timeToStartCountDown = new CountDownTimer(timetoStart, 100) {
			public void onTick(long millisUntilFinished) {
				// Callbacks can arrive after the fragment is detached, when getString and
				// getResources are no longer usable.
				if(!isAdded())
				{
					return;
				}
				long actualServerTime = new Date().getTime() + SocketSingleton.getInstance(mAtcode).getServerOffset(mActivity);
				int timeleftToAnswer = (int) Math.ceil((mServerTime + mTimeToStart - actualServerTime)  / 1000.0);

				// True only at least a full second past the start, since ceil(-0.5) casts to 0. In
				// normal runs onFinish makes the hand-off instead.
				if (timeleftToAnswer < 0) {
					// termino el tiempo de inicio
					txtPollStart.setVisibility(View.GONE);
					txtPollClock.setVisibility(View.VISIBLE);
					timeToStartCountDown.cancel();
					timeToAnswerCountDown.start();
				} else {
					txtPollClock.setVisibility(View.GONE);
					txtPollStart.setText(getString(R.string.poll2_starts_in) + timeleftToAnswer);
					txtPollStart.setVisibility(View.VISIBLE);
				}
			}

			public void onFinish() {
				if(!isAdded())
				{
					return;
				}

				// The tick sound is gated by a boolean resource, so builds can turn it off.
				if (getResources().getBoolean(R.bool.poll2_play_tic_tac)) {
					mStreamNumber = playSoundRaw();
					mSoundPool.setVolume(mStreamNumber, 1, 1);
				}

				// The answer timer starts only when the poll actually has an open period.
				if (mTimeToRespond > 0) {
					txtPollStart.setVisibility(View.GONE);
					txtPollClock.setVisibility(View.VISIBLE);
					timeToAnswerCountDown.start();
				}
			}
		};
		timeToStartCountDown.start();
	}

	/**
	 * Volume rises from 0 to 1 as the answer time runs out, and the rate rises from 1 to 1.5. With
	 * duration 30,000 and 6,000 ms left, the volume is 0.8 and the rate 1.4. With no pool yet, one
	 * is created on the first tick.
	 */
	private void setVolumneToPollSound (long duration, long millisUntilFinished) {
		if (getResources().getBoolean(R.bool.poll2_play_tic_tac)) {
			float fVolume = 1 - ((float) millisUntilFinished/ duration);
			if (mSoundPool != null) {
				mSoundPool.setVolume(mStreamNumber, fVolume, fVolume);
				mSoundPool.setRate(mStreamNumber, 1+(fVolume/2));
			} else {
				mStreamNumber = playSoundRaw();
				mSoundPool.setVolume(mStreamNumber, fVolume, fVolume);
			}
		}
	}

	/**
	 * Builds the answer timer but does not start it; findAndInitViews or the start timer does.
	 * timeleftToAnswer is fixed at build time and later serves as the sound ramp's duration.
	 */
	private void setTimeToAnswerTimer () {
		final long actualServerTime = new Date().getTime() + SocketSingleton.getInstance(mAtcode).getServerOffset(mActivity);
		final long timeleftToAnswer = (mServerTime + this.mTimeToRespond - actualServerTime);
		Log.d("poll2", mPoll2.id + " timeleftToAnswer=" + timeleftToAnswer);
		timeToAnswerCountDown = new CountDownTimer(timeleftToAnswer, 100) {
			public void onTick(long millisUntilFinished) {
				// The vote gate opens on every tick, even before the isAdded check, and onFinish
				// closes it.
				mIsAvailableToVote = true;
				if(!isAdded())
				{
					return;
				}

				long actualServerTime = new Date().getTime() + SocketSingleton.getInstance(mAtcode).getServerOffset(mActivity);
				long mTimeToAnswer = (mServerTime + mTimeToRespond - actualServerTime);

				// The last 199 ms, about two ticks, are not shown; the timer is ended by hand
				// instead.
				if (mTimeToAnswer > 199) {
					// hay tiempo para responder
					try {
						// Progress is elapsed ms in the window. With open 30,000 and 12,000 ms
						// left, progress is 18,000 of a 30,000 max.
						progressBarPoll2.setProgress((int) (mTimeToRespond - mTimeToAnswer));

						// The percentage is measured against the full open time, not this timer's
						// duration. 5,000 ms left of 30,000 gives 16, which switches to the
						// hurry-up style at 20 or below.
						long percent = (100 * millisUntilFinished) / mTimeToRespond;
						if (percent<=20 && isAdded()) {
							Drawable drawable = getResources().getDrawable( R.drawable.progress_bar_style_finishing );
							progressBarPoll2.setProgressDrawable(drawable);
							txtPollClock.setTextColor(getResources().getColor(R.color.poll2_timer_text_hurry_up));
						} else {
							txtPollClock.setTextColor(getResources().getColor(R.color.poll2_timer_text));
						}
					} catch (Exception e) {
						Log.e("ShowPoll2Fragment", "problem setting de progress bar: pollId " + mQuestionId,e);
					}
					txtPollClock.setText(milisToPrettyFormat(mTimeToAnswer));

					// The tick only ramps for a new poll with no stored answer, so answering
					// silences it from then on.
					if (mEvent.equals("sh_poll2")) {
						long pollAnsweredIndex = Poll2.checkIfPollAlreadyAnswered(mQuestionId);
						if (pollAnsweredIndex==-2) {
							// la encuesta esta abierta y sin responder
							setVolumneToPollSound(timeleftToAnswer, millisUntilFinished);
						}
					}
				} else {
					// llegaron ultimos milisegundos que no se representa la bien
					if (SocketSingleton.getInstance(mAtcode).isSyncTimeFinished()) {
						txtPollClock.setText("Tiempo Finalizado");
					} else {
						txtPollClock.setText("Calculando...");
					}
					// onFinish is called directly after cancel so the gate, sound and bar cleanup
					// still run. The field is cleared so later cleanup does not touch this timer
					// again.
					if (timeToAnswerCountDown != null) {
						timeToAnswerCountDown.cancel();
						timeToAnswerCountDown.onFinish();
						timeToAnswerCountDown = null;
					}
				}
			}

			// Closes voting, stops the tick and restores the normal bar style. The resources are
			// only touched while the fragment is attached.
			public void onFinish() {
				mIsAvailableToVote = false;
				if (timeToAnswerCountDown != null) {
					timeToAnswerCountDown.cancel();
					timeToAnswerCountDown = null;
				}
				if (mSoundPool != null) {
					mSoundPool.stop(mStreamNumber);
				}
				Log.d("synctime.poll2","on finish " + System.currentTimeMillis());
				try {
					if(isAdded())
					{
						Drawable drawable = getResources().getDrawable( R.drawable.progress_bar_style );
						if (progressBarPoll2 != null) {
							progressBarPoll2.setProgressDrawable(drawable);
						}
					}
				} catch (Exception e) {
					Log.e("ShowPoll2Fragment", "problem setting de progress bar: pollId " + mQuestionId,e);
				}
			}
		};

	}

	/**
	 * The answer is recorded locally before sending, so checkIfPollAlreadyAnswered reports it
	 * right away and the tick stops. One consumable vote is then used. The payload carries the
	 * question ID, the index as a string, and the local time with the server offset, serialized
	 * with Gson and sent as "poll_answered2".
	 */
	public void vote (int index) {
		Log.d("ShowPoll2Fragment." + mQuestionId, "responderYa ".concat(Integer.toString(index)).concat(" ").concat(Long.toString(System.currentTimeMillis())));
		if (mSoundPool != null) {
			mSoundPool.stop(mStreamNumber);
		}
		Poll2.addPollAnswerToList(mQuestionId, index);
		consumeVote( mPoll2);
		// enviar la respuesta al server

		AnsweredTiming answerTiming = new AnsweredTiming(System.currentTimeMillis(),SocketSingleton.getInstance(mAtcode).getServerOffset(mActivity));

		PollAnswered2 vote = new PollAnswered2(mAtcode,mQuestionId,index + "",answerTiming);


		Gson gson =  new GsonBuilder().create();
		String vote_str = gson.toJson(vote);

		Log.d("ShowPoll2Fragment." + mQuestionId, "ShowPoll2Fragment args=".concat(vote_str));

		SocketSingleton.getInstance(mAtcode).sendOrder("poll_answered2", vote_str);

		if (mOnVoteListener!=null) mOnVoteListener.OnVote();
	}

	/**
	 * Reads the remaining count stored as a string under the atcode and the consumable name, and
	 * writes back one less when positive; "3" becomes "2". A missing or unparsable value counts as
	 * 0, and nothing is written.
	 */
	private void consumeVote (Poll2 poll) {
		Log.d("poll2", poll.id + " consumeVote item " + poll.consumableItem);
		// consumir un voto
		if (poll.consumableItem!=null && !poll.consumableItem.isEmpty()) {
			// hay consumible
			int availableVotes = 0;
			try {
				String availableVotesStr = Utilities.loadStringFromSharedPrefs(myView.getContext(), mAtcode, mPoll2.consumableItem);
				if (availableVotesStr!=null && !availableVotesStr.isEmpty()) {
					availableVotes = Integer.parseInt(availableVotesStr);
				}
			} catch (Exception e) {
				Log.e("poll2", "availableVotesStr error");
			}
			Log.d("poll2", poll.id + " consumeVote availableVotes "+availableVotes);

			if (availableVotes>0) {
				Utilities.saveStringToSharedPrefs(myView.getContext(), mAtcode, poll.consumableItem, String.valueOf(--availableVotes));
			}
		}
	}

	public interface OnVoteListener {
		void OnVote();
	}

	public interface OnVoteSMSListener {
		void OnVote(List<String> smsTo, List<String> smsMessage);
	}

	/**
	 * Set from Poll2.checkIfSMS in onInitGSON. SMS polls skip the socket-vote statuses and show
	 * "closed" for final results.
	 */
	protected boolean mSMSPoll = false;

	protected boolean mIsAvailableToVote = false;
	/**
	 * The checks run in order: the answer timer has ticked, time remains, and the time sync is
	 * done. Single-vote polls then require "sh_poll2" and no stored answer; the final event always
	 * yields false here, since it cannot also be "sh_poll2". Multivote polls need a positive
	 * consumable count or have no consumable at all.
	 */
	protected boolean canVoteSocket () {
		if (!mIsAvailableToVote) {
			Log.d("poll2", mPoll2.id + " canVoteSocket " + mIsAvailableToVote);
			return false;
		}

		long currentOpenTime = getCurrentOpenTime();

		if (currentOpenTime <= 0) {
			Log.d("poll2", mPoll2.id + " canVoteSocket " + (getCurrentOpenTime() > 0 ? false : true));
			return false;
		}

		if (!SocketSingleton.getInstance(mAtcode).isSyncTimeFinished()) {
			Log.d("poll2", mPoll2.id + " canVoteSocket isSyncTimeFinished false");
			return false;
		}

		if (mEvent.equals("poll_final_response2") || !mPoll2.multivote) {
			// una vez votada siempre voto
			Log.d("poll2", mPoll2.id + " canVoteSocket checkIfPollAlreadyAnswered " + (Poll2.checkIfPollAlreadyAnswered(mQuestionId)==-2));
			return (mEvent.equals("sh_poll2") && Poll2.checkIfPollAlreadyAnswered(mQuestionId)==-2);
		} else {
			// puede votar varias veces
			// si tiene consumible este consumido
			Log.d("poll2", mPoll2.id + " canVoteSocket multivote consumableItem " + mPoll2.consumableItem);
			if (mPoll2.consumableItem!=null && !mPoll2.consumableItem.isEmpty()) {
				int availableVotes = 0;
				try {
					String availableVotesStr = Utilities.loadStringFromSharedPrefs(myView.getContext(), mAtcode, mPoll2.consumableItem);
					if (availableVotesStr!=null && !availableVotesStr.isEmpty()) {
						availableVotes = Integer.parseInt(availableVotesStr);
					}
					Log.d("poll2", mPoll2.id + " canVoteSocket multivote availableVotes " + availableVotes);
				} catch (Exception e) {
					Log.e("poll2", "availableVotesStr error");
				}

				return (availableVotes>0);
			} else {
				// poll con voto infinitos
				return true;
			}
		}
	}

	/**
	 * Applies the same clock checks as canVoteSocket but ignores answers, consumables and the
	 * timer flag, so it reports whether the window is open, not whether this user may vote.
	 */
	protected boolean isOpen () {
		if (mEvent.equals("poll_final_response2")) {
			return false;
		}

		long currentOpenTime = getCurrentOpenTime();

		if (currentOpenTime <= 0) {
			Log.d("poll2", mPoll2.id + " canVoteSocket " + (getCurrentOpenTime() > 0 ? false : true));
			return false;
		}

		if (!SocketSingleton.getInstance(mAtcode).isSyncTimeFinished()) {
			Log.d("poll2", mPoll2.id + " canVoteSocket isSyncTimeFinished false");
			return false;
		}

		return true;
	}

	public void setOnVoteListener(OnVoteListener listener) {
		mOnVoteListener = listener;
	}


	// Listener
	OnVoteListener mOnVoteListener;
	/**
	 * Both listeners are optional, and each call site skips a null listener.
	 */
	OnVoteSMSListener mOnVoteSMSListener;

	/**
	 * Formats ms as HH:MM:SS followed by tenths of a second. 3,723,456 gives 456/100 = 4 tenths
	 * and 3,723 s, which is 1 h, 2 min and 3 s, printed as "01:02:03.4".
	 */
	private String milisToPrettyFormat (long milis) {
		int mls = (int) (milis % 1000)/100;

		int mls1 = (int) (milis / 1000);
		int hours = mls1 / 3600;
		mls1 %= 3600;
		int mins = mls1 / 60;
		mls1 %= 60;
		int secs = mls1;

		return ((hours < 10 ? "0" : "") + hours + ":"
						+ (mins < 10 ? "0" : "") + mins + ":"
						+ (secs < 10 ? "0" : "") + secs + "." + mls
		);
	}


	/**
	 * Rebinds the views and rebuilds the timers from the current mPoll2 and mEvent before the base
	 * refresh runs.
	 */
	@Override
	public void refreshFragment() {
		findAndInitViews(myView);
		super.refreshFragment();
	}

	/**
	 * The factory parses the JSON for this event. The type is tested in order: exact
	 * "imagePattern", exact "penal", prefix "twoImage", prefix "bigImage", then the image-answer
	 * check, with the normal layout as fallback. A type matching an earlier test never reaches the
	 * later ones.
	 */
	public static ShowPoll2Fragment poll2Selector (String event, String pollJson, String atcode, IPoll2Factory iPoll2Factory, OnVoteSMSListener onVoteSMSListener) {
		ShowPoll2Fragment poll2Fragment=null;

		// build the poll
		Poll2 poll2 = iPoll2Factory.factory(event, pollJson);

		String mPollType = poll2.type;
		if (mPollType!=null && mPollType.equals("imagePattern")) {
			poll2Fragment = new ShowPoll2ImagePattern(poll2, event, atcode);
		} else if (mPollType!=null && mPollType.equals("penal")) {
			poll2Fragment = new ShowPoll2PenalFragment(poll2, event, atcode);
		} else if (mPollType!=null && mPollType.startsWith("twoImage")) {
			poll2Fragment = new ShowPoll2TwoImagesFragment(poll2, event, atcode);
		} else if (mPollType!=null && mPollType.startsWith("bigImage")) {
			poll2Fragment = new ShowPoll2BigImageFragment(poll2, event, atcode);
		} else if (isnImagePoll(poll2)) {
			poll2Fragment = new ShowPoll2nImageFragment(poll2, event, atcode);
		} else {
			// normal poll
			poll2Fragment = new ShowPoll2NormalFragment(poll2, event, atcode);
		}

		poll2Fragment.setOnVoteSMSListener(onVoteSMSListener);
		return poll2Fragment;
	}

	/**
	 * Returns true only when the type does not contain "no-image" (ignoring case; a null type
	 * counts as not containing it) and every answer has an image with a filename. An empty answers
	 * array gives true.
	 */
	private static boolean isnImagePoll (Poll2 poll2) {
		boolean isnImage = false;
		String mPollType = poll2.type;
		boolean isnImageStr = mPollType != null && mPollType.toLowerCase().contains("no-image");
		if (!isnImageStr) {
			isnImage = true;
			for (int i = 0; i< poll2.answers.length; i++) {
				PollAnswer answer= poll2.answers[i];
				if (answer.image!=null) {
					isnImage = isnImage && (answer.image.filename!=null);
				} else {
					isnImage = false;
				}
			}
		}
		return isnImage;
	}

	/**
	 * Forwards the answer's SMS recipients and messages to the listener, which does the sending;
	 * nothing happens when no listener is set.
	 */
	protected void voteSMS (PollAnswer answer) {
		Log.d("poll2", "smsTo " + answer.smsTo);
		Log.d("poll2", "smsMessage " + answer.smsMessage);
		if (mOnVoteSMSListener!=null) mOnVoteSMSListener.OnVote(answer.smsTo, answer.smsMessage);
	}

	@Override
	public String getFragmentPageName() {
		return "";
	}

	public void setOnVoteSMSListener(OnVoteSMSListener onVoteSMSListener) {
		this.mOnVoteSMSListener = onVoteSMSListener;
	}

}
