/*
 * Shows and updates one upload-progress notification and passes upload events to at most one
 * listener. All state is static. getInstance records the context, and initUpload uses it to build
 * the notification manager and builder. The progress, error, finish and duplicate calls reuse that
 * builder, so they need initUpload to have run first. Every update reposts under the same id,
 * which replaces the previous notification instead of adding a new one.
 */
package com.ralvirix.generica.uploadMedia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralvirix.generica.R;

public class NotificationUploadHelper {
    /**
     * There is one static listener: setting a new one replaces the old, and setting null turns the
     * callbacks off.
     */
    private static INotificationListener notificationListener;
    static NotificationManager mNotificationManager;
    static Context mContext;
    static NotificationCompat.Builder mBuilder;
    /**
     * The id is fixed, so a new initUpload overwrites any upload notification already showing.
     */
    static int mNotifId = 1;
    static NotificationUploadHelper instance;

    public static void setNotificationListener(INotificationListener mNotificationListener) {
        notificationListener = mNotificationListener;
    }

    /**
     * The context is stored only when the instance is first created, and later calls with a
     * different context keep the first one.
     */
    public static NotificationUploadHelper getInstance(Context context) {
        if(instance == null) {
            mContext = context;
            instance = new NotificationUploadHelper();
        }
        return instance;
    }


    public static void initUpload(long timestamp, int notificationType, final String title, final String contentText) {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);

        if(notificationListener != null) {
            notificationListener.onUploadInit(timestamp, notificationType);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls get the same PendingIntent
        // back, with its extras updated, rather than a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_stat_file_upload)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The bar is determinate on a 0 to 100 scale and starts empty, so setUploadProgress
        // expects values in that range; for example, 45 fills it to 45 percent.
        mBuilder.setProgress(100, 0, false);
        mNotificationManager.notify(mNotifId, mBuilder.build());

    }

    public static void setUploadProgress (int progressValue, long timestamp,
                                          int notificationType) {
        mBuilder.setProgress(100, progressValue, false);
        mNotificationManager.notify(mNotifId, mBuilder.build());
        if(notificationListener != null) {
            notificationListener.onUploadProgress(progressValue, timestamp, notificationType);
        }
    }

    public static void setUploadError(String error) {
        // Setting max and progress to 0 removes the bar and leaves only the error text, and unlike
        // the other updates this one calls no listener.
        mBuilder.setContentText(error).setProgress(0,0,false);
        mNotificationManager.notify(mNotifId, mBuilder.build());
    }

    public static void setUploadFinish (String msg, long timestamp) {
        mBuilder.setContentText(msg).setProgress(0,0,false);
        mNotificationManager.notify(mNotifId, mBuilder.build());

        if(notificationListener != null) {
            notificationListener.onUploadFinished(msg, timestamp);
        }
    }

    public static void setUploadDuplicate (String msg, String videoUrl, String filePath, long timestamp) {
        // The listener gets the video URL and file path, while the message is shown only in the
        // notification.
        mBuilder.setContentText(msg).setProgress(0,0,false);
        mNotificationManager.notify(mNotifId, mBuilder.build());

        if(notificationListener != null) {
            notificationListener.onDuplicateHistory(videoUrl, filePath, timestamp);
        }
    }


    public interface INotificationListener {
        void onUploadInit(long timestamp, int type);
        void onUploadProgress(int progressValue, long timestamp, int type);
        void onUploadFinished(String url, long timestamp);
        void onDuplicateHistory(String url, String filePath, long timestamp);
    }
}
