/*
 * Estimates the offset between server and device clocks from one round trip over the socket. Sync
 * sends "sync_time", records the local send time and registers a receiver for
 * "sync_time_response". That reply carries the server timestamp plus the local receive time added
 * by SocketSingleton.orderReceived. The offset assumes the delay is the same in both directions
 * and is cached in a field and in SharedPreferences named after the atcode, so it outlasts the
 * process.
 */
package com.ralvirix.socketIO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.util.Date;

import org.json.JSONObject;

public class SyncTime {
	/**
	 * Zero means not yet known, which makes getSyncTimeSent try the stored value.
	 */
	protected long mSyncTimeSent;
	public boolean syncTimeFinished = false;
	private Long mServerOffset;

	/**
	 * An empty or unparsable stored value leaves the result at 0.
	 */
	protected long getSyncTimeSent(Context context, String atcode) {
		if (mSyncTimeSent == 0) {
			String syncTime = loadStringFromSharedPrefs(context, atcode, "syncTimeSent");
			if (syncTime != null) {
				try {
					if (!syncTime.equals("")) {
						mSyncTimeSent = Long.parseLong(syncTime);
					}
				} catch (Exception e) {
					Log.e("getSyncTimeSent", syncTime, e);
				}
			}
		}
		return mSyncTimeSent;
	}

	protected void setSyncTimeSent(Context context, String atcode) {
		mSyncTimeSent = new Date().getTime();
		saveStringToSharedPrefs(context, atcode, "syncTimeSent", String.valueOf(mSyncTimeSent));
	}

	SyncFinishedListener mSyncFinishedListener;

	public interface SyncFinishedListener {
		public void OnSyncFinished();
	}

	public void setSyncFinishedListener(SyncFinishedListener syncFinishedListener) {
		mSyncFinishedListener = syncFinishedListener;
	}

	/**
	 * The receiver is registered after the order is queued; a later Sync replaces it, since
	 * receivers are keyed by event name.
	 */
	public void Sync(final Context context, String atCode) {
		final String atcode = atCode;
		SocketSingleton.getInstance(atcode).sendOrder("sync_time", "");
		setSyncTimeSent(context, atcode);

		SocketSingleton.getInstance(atcode).setEventReceiver("sync_time_response", new SocketSingleton.EventReceivedCallback() {
			@Override
			public void onEventReceived(String args) {
				try {
					JSONObject jsonO = new JSONObject(args);
					// args is the {timeReceived, timestamp} object from orderReceived, mapped by
					// Gson onto SyncTimeResponse.
					args = jsonO.optString("args");
					SyncTimeResponse syncTime = new GsonBuilder().create().fromJson(args, SyncTimeResponse.class);

					long mServerOffset = CalculateOffset(context, atcode, syncTime);
					setServerOffset(context, atcode, mServerOffset);
					syncTimeFinished = true;
					if (mSyncFinishedListener != null) {
						mSyncFinishedListener.OnSyncFinished();
					}
				} catch (Exception e) {
					Log.e("synctime", e.getMessage(), e);
				}
			}
		});
	}

	public class SyncTimeResponse {
		public long timeReceived;
		public long timestamp;
	}

	/**
	 * Halves the round trip to estimate the one-way delay: sent 1000, received 1200, server
	 * timestamp 5000 gives round trip 200, delay 100, adjusted receive 1100 and offset 3900,
	 * meaning the server runs 3900 ms ahead.
	 */
	private long CalculateOffset(Context context, String atcode, SyncTimeResponse syncTime) {
		long timeSent = getSyncTimeSent(context, atcode);
		long brTime = syncTime.timeReceived - timeSent;
		long msgDelay = brTime / 2;
		long serverTime = syncTime.timestamp;
		long timeReceived = syncTime.timeReceived - msgDelay;
		long offset = serverTime - timeReceived;

		Log.d("synctime", "timeSent " + timeSent);
		Log.d("synctime", "timeReceived " + syncTime.timeReceived);
		Log.d("synctime", "serverTime " + serverTime);
		Log.d("synctime", "msgDelay " + msgDelay);
		Log.d("synctime", "offset " + offset);

		return offset;
	}

	/**
	 * Returns 0 when nothing is stored or the context is null, and caches the result after the
	 * first read.
	 */
	public long getServerOffset(Context context, String atcode) {
		if (mServerOffset == null) {
			String serverOffset = loadStringFromSharedPrefs(context, atcode, "serverOffset");
			if (serverOffset != null) {
				mServerOffset = Long.parseLong(serverOffset);
			} else {
				mServerOffset = 0l;
			}
		}
		return mServerOffset;
	}

	private void setServerOffset(Context context, String atcode, long serverOffset) {
		mServerOffset = serverOffset;
		saveStringToSharedPrefs(context, atcode, "serverOffset", String.valueOf(serverOffset));
	}

	/**
	 * With a null context the value lives only in the field; commit writes synchronously before
	 * returning.
	 */
	private void saveStringToSharedPrefs(Context context, String atcode, String key, String value) {
		if (context == null)
			return;
		SharedPreferences prefs = context.getSharedPreferences(atcode, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	private String loadStringFromSharedPrefs(Context context, String atcode, String key) {
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(atcode, Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}

}
