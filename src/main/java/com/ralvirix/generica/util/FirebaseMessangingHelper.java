/*
 * Gets the Firebase instance-ID token and sends it to the backend to subscribe or unsubscribe push
 * notifications for an atCode, and keeps an app-open counter in shared preferences. Getting the
 * token is asynchronous: getToken attaches a listener, and on success the register path goes
 * through registerPushInServer to subscribeFirebaseNotification. Server replies reach the caller's
 * Callback through resolveOnNext and setCallbackError. A failed token task only logs and returns,
 * so no server call follows. The counter save and load share the APP_OPEN_COUNTER key, and both
 * calls must pass the same preferences file name to see the same value.
 */
package com.ralvirix.generica.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.ralvirix.bouncer.RxSubscriberSchedulerManager;
import com.ralvirix.generica.api2.Callback;
import com.ralvirix.generica.api2.IamatMessi;
import com.ralvirix.generica.api2.MessiApi2Repository;

import retrofit2.adapter.rxjava.Result;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Firebase Helper
 */

public class FirebaseMessangingHelper {

    /**
     * Not final, so any code can reassign this filter name at run time.
     */
    public static String NOTIFICATION_ACTION_FILTER = "PUSH_ACTION";
    /**
     * Preference key under which saveAppOpenedCounter writes and loadAppOpenedCounter reads the
     * counter.
     */
    public final static String APP_OPEN_COUNTER = "aap_open_counter";

    public static final String TAG = "FIREBASE_HELPER";

    /**
     * Returns at once; the listener runs later, when the instance-ID task finishes, with either a
     * result or an exception.
     */
    public static void getToken(OnCompleteListener<InstanceIdResult> listener) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(listener);
    }

    /**
     * context and atCode are final so the anonymous listener can use them after this method has
     * returned.
     */
    public static void getTokenAndRegister(final Context context, final String atCode) {
        getToken(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Reached only on success, which is why getResult() is read without a null check
                // on the task.
                String token = task.getResult().getToken();
                Log.d(TAG, "Token= " + token);

                registerPushInServer(context, atCode, token);
            }
        });
    }

    public static void getTokenAndUnRegister(final Context context, final String atCode) {
        getToken(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                String token = task.getResult().getToken();
                Log.d(TAG, "Token= " + token);
                // Passes a null callback, so nothing here learns whether the unsubscribe
                // succeeded.
                IamatMessi.getInstance(context).unsubscribeFirebaseNotification(atCode, new FirebaseSubscribeRequest(token), null);
            }
        });
    }


    /** MESSI LOGIC **/

    public static void registerPushInServer(Context context, String atCode, String token) {
        // The callback only logs, so a caller of registerPushInServer cannot react to a failed
        // subscription.
        subscribeFirebaseNotification(context, atCode, new FirebaseSubscribeRequest(token), new Callback<JsonObject>() {
            @Override
            public void success(JsonObject object) {
                Log.d("MAIN", "Success " + object.toString());
            }

            @Override
            public void failure(Exception e) {
                Log.d("MAIN", "Error " + e.getMessage());
            }
        });
    }

    public static void subscribeFirebaseNotification(Context context, String atCode, FirebaseSubscribeRequest request, final Callback<JsonObject> callback) {
        // The request runs on the scheduler from RxSubscriberSchedulerManager and results arrive
        // on the Android main thread, so a callback may touch views. onCompleted stays empty
        // because onNext or onError has already reported the outcome.
        MessiApi2Repository.getInstance(context).service.subscribeFirebaseNotification(atCode, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // callback may be null; a stream error is then dropped, while otherwise it
                        // is wrapped in an Exception.
                        if (callback != null)
                            callback.failure(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<JsonObject> jsonObjectResult) {
                        resolveOnNext(jsonObjectResult, callback);
                    }
                });
    }

    private static void resolveOnNext(retrofit2.adapter.rxjava.Result jsonObjectResult, final Callback callback) {
        // Counts as success only a non-error Result whose HTTP code is exactly 200. For example a
        // 201 or 404 reply goes to setCallbackError, which reports the message "201" or "404".
        if (!jsonObjectResult.isError() && jsonObjectResult.response().code() == 200) {
            if (callback != null)
                callback.success(((Result<JsonObject>) jsonObjectResult).response().body());
        } else {
            setCallbackError(jsonObjectResult, callback);
        }
    }

    /**
     * Chooses the failure message in order: the wrapped transport error when isError is true, else
     * the HTTP status code as text, else the fixed text ERROR when there is no response. A null
     * callback drops the failure.
     */
    private static void setCallbackError(retrofit2.adapter.rxjava.Result jsonObjectResult, Callback callback) {
        if (callback != null) {
            if (jsonObjectResult.isError()) {
                callback.failure(new Exception(jsonObjectResult.error()));
            } else {
                if (jsonObjectResult.response() != null) {
                    callback.failure(new Exception(String.valueOf(jsonObjectResult.response().code())));
                } else {
                    callback.failure(new Exception("ERROR"));
                }
            }
        }
    }

    /**
     * Application preferences
     **/

    public static void saveAppOpenedCounter(Context context, String prefsName, Integer appCounter) {
        // MODE_PRIVATE keeps the file to this app. apply() writes to disk in the background, so
        // the method returns before the write is on disk.
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(APP_OPEN_COUNTER, appCounter);
        editor.apply();
    }

    public static Integer loadAppOpenedCounter(Context context, String prefsName) {
        // Reads the allowPushNotifications flag from the same preferences file, with true as the
        // default.
        boolean allowPushNotifications = com.ralvirix.core.Utilities.loadBooleanFromSharedPrefs(context, prefsName,"allowPushNotifications", true);
        // The counter is returned only when push notifications are turned off: the stored value,
        // or 0 when none was saved. When the flag is true or missing the result is null, so
        // callers must check for null before unboxing.
        if (!allowPushNotifications) {
            SharedPreferences sharedpreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sharedpreferences.getInt(FirebaseMessangingHelper.APP_OPEN_COUNTER, 0);
        } else {
            return null;
        }
    }

}
