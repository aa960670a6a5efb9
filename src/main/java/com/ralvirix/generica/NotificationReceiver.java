/*
 * Turns incoming broadcasts into a status-bar notification and builds the activity intent that
 * opens when the user taps it. onReceive first checks a per-atcode push preference, then
 * showNotification reads the "title" and "message" extras, asks createIntent for the tap target
 * and posts the notification. createIntent either uses the subclass hooks
 * isSpecialIntent/getSpecialIntent or builds a default intent that copies selected extras.
 * Subclasses can also change the look by overriding getNotificationBuilder.
 */
package com.ralvirix.generica;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ralvirix.generica.util.Utilities;

public class NotificationReceiver extends BroadcastReceiver {

	/**
	 * Every notification is posted under this single id, so a new one replaces any notification
	 * from this receiver that is still showing.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private final String iamatString = "";

	private NotificationManager mNotificationManager;

	public void showNotification(Context context, Intent intent) {
		Log.d("Notification", "showNotification");
		try {
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (intent == null) {
				return;
			}
			// A null result can only come from getSpecialIntent, and it ends the call without
			// posting anything.
			Intent intent_new = createIntent(context, intent, NOTIFICATION_ID);
			if (intent_new == null) {
				return;
			}

			// The current time as request code keeps this PendingIntent from being matched to an
			// earlier one, since every target intent carries the same data URI and differs only in
			// extras.
			PendingIntent pIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent_new, 0);

			// Missing extras leave the title or text empty rather than null.
			String message = "";
			String title ="";

			Object tmp_obj = intent.getExtras();
			if (intent.hasExtra("message")){
				message = intent.getStringExtra("message");
				Log.d("notification","message="+message);
			}
			if (intent.hasExtra("title")){
				title =intent.getStringExtra("title");
				Log.d("notification","title="+title);
			}

			NotificationCompat.Builder mBuilder = getNotificationBuilder(context,message,title);

			Log.d("proceso", intent.getExtras().toString() + " 1");
			mBuilder.setContentIntent(pIntent);

			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());


		} catch (Exception e) {
			Log.e("Notification", "showNotification failed", e);
		}
	}

	private Intent createIntent(Context context, Intent intent, int id) {
		Intent intent_new;
		// The default isSpecialIntent returns false, so without an override the else branch always
		// runs.
		if (isSpecialIntent(intent)){
			intent_new = getSpecialIntent(context,id);
		}else {
			intent_new = getNotificationIntent(context,id);
			// If the target activity is already on the task stack, it is reused and the activities
			// above it are closed.
			intent_new.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_new.putExtra("isfromNotification", true);

			// Apart from the isfromNotification flag, extras are copied only when an atcode is
			// present; "uri" is passed on under the key "sectionURI".
			if (intent.hasExtra("atcode")){
				Log.d("notification","atcode="+intent.getStringExtra("atcode"));
				intent_new.putExtra("atcode", intent.getStringExtra("atcode"));
				intent_new.putExtra("notifID", id);
				if (intent.hasExtra("message")){
					Log.d("notification","message="+intent.getStringExtra("message"));
					intent_new.putExtra("message", intent.getStringExtra("message"));
				}
				if (intent.hasExtra("trackingId"))
					intent_new.putExtra("trackingId", intent.getStringExtra("trackingId"));
				if (intent.hasExtra("uri")) {
					String uri = intent.getStringExtra("uri");
					intent_new.putExtra("sectionURI", uri);
					Log.d("notification.uri","uri="+uri);
				}
			}
		}
		return intent_new;
	}

	protected NotificationCompat.Builder getNotificationBuilder(Context context, String message, String title) {
		return  new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_stat_ico)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(message))
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setVibrate(new long[] {0L, 500L, 200L, 500L})
				;
	}

	protected boolean isSpecialIntent(Intent i) {
		return false;
	}

	protected Intent getSpecialIntent(Context context, int id) {
		return null;
	}

	public Intent getNotificationIntent(Context context, int id) {
		Intent intent = null;
		// The id becomes the data URI, e.g. id 1 gives "1".
		intent = new Intent(null, Uri.parse(Long.toString(id)), context, SplashActivityWithoutLogin.class);

		return intent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String atcode = intent.getStringExtra("atcode");
		Log.d("Notification", "NotificationReceiver.onReceive atcode:"+atcode);
		// The notification is shown only when the "allowPushNotifications" value stored for this
		// atcode reads true; true is passed as the last argument, the fallback value.
		if (Utilities.loadBooleanFromSharedPrefs(context, atcode, "allowPushNotifications", true)) {
			showNotification(context, intent);
		}
	}
}
