/*
 * Runs radio playback as a started service around the player shared through MediaPlayerSingleton.
 * A start command with the PLAY action rebuilds the player for the given or last-known URL. Each
 * start also registers a start callback that announces the notification and begins watching call
 * state, and re-registers a receiver for the notification's pause, play and stop broadcasts. Calls
 * pause the player while ringing or off-hook and resume it when idle. STOP cancels the
 * notification and stops the service, and onDestroy releases the player and removes the call-state
 * listener.
 */
package com.ralvirix.generica.radio.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {


    /**
     * Intent extra key that carries the stream URL.
     */
    public static final String URL_RADIO = "URL_RADIO";
    /**
     * Kept across start commands, so a PLAY without the extra reuses the last URL received.
     */
    private String urlRadio = "";
    /**
     * Static so it can be read without binding; it is cleared in onCreate and on STOP and set by
     * onStartCommand.
     */
    public static boolean isRunning = false;
    private PhoneStateListener phoneStateListener;
    /**
     * Lets callStateChanged refuse to install a listener after onDestroy has run.
     */
    private boolean destroyed = false;
    TelephonyManager mgr;
    OrdersReciever ordersReciever = new OrdersReciever();

    /**
     * Compares the action against each package-scoped name in turn; anything else falls through
     * with no effect.
     */
    private class OrdersReciever extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("RadioService","on order received");
            MediaPlayer mMediaPlayer = MediaPlayerSingleton.getInstance().getMediaPlayer();
            if(intent.getAction().equals(NotificationUtil.getNotificationAction(getApplicationContext(),NotificationUtil.Actions.ACTION_PAUSE))){
                Log.d("RadioService","pause from notificacion");
                // The isPlaying checks keep pause, start and stop from being applied in the wrong
                // state.
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.pause();
                }
            }else if(intent.getAction().equals(NotificationUtil.getNotificationAction(getApplicationContext(),NotificationUtil.Actions.ACTION_PLAY))){
                Log.d("RadioService","play from notificacion");
                if(!mMediaPlayer.isPlaying()){
                    mMediaPlayer.start();
                }
            }else if(intent.getAction().equals(NotificationUtil.getNotificationAction(getApplicationContext(),NotificationUtil.Actions.ACTION_STOP))){
                Log.d("RadioService","stop from notificacion");
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }

                // Cancels by the same fixed id that RadioNotificationReceiver posts under.
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(RadioNotificationReceiver.NOTIFICATION_RADIO);
                RadioService.isRunning = false;
                // stopSelf leads to onDestroy, which unregisters this receiver and releases the
                // player.
                stopSelf();
            }
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();
        RadioService.isRunning = false;
    }


    /**
     * Installs the call-state listener at most once per service instance. It returns early if the
     * service is destroyed or a listener already exists, so repeated start callbacks do not
     * register duplicates.
     */
    private void callStateChanged() {
        if (destroyed || phoneStateListener != null) {
            return;
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                MediaPlayer mp = MediaPlayerSingleton.getInstance().getMediaPlayer();
                // Ringing and off-hook pause playback, and idle resumes it. For example, ring
                // pauses, answering (off-hook) keeps it paused, and hanging up (idle) starts it
                // again.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mp.isPlaying()) {
                        mp.pause();
                        //phone ringing
                    }
                }
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (!mp.isPlaying()) {
                        Log.d("RadioService","start.phoneStateListener");
                        mp.start();
                        //phone idle
                    }
                }
                if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mp.isPlaying()) {
                        mp.pause();
                        // phone busy
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Stored in the field; if the telephony service is unavailable, no listener is registered.
        mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId) {
        Log.d("RadioService","on start service");
        // The stored URL is replaced only when the extra is present.
        if(intent.hasExtra(URL_RADIO)){
            urlRadio = intent.getStringExtra(URL_RADIO);
        }

        // Only PLAY rebuilds the player; other actions just refresh the start callback and the
        // order receiver.
        if(intent.getAction().equals(NotificationUtil.getNotificationAction(getApplicationContext(),NotificationUtil.Actions.ACTION_PLAY))){
            MediaPlayerSingleton.getInstance().initMediaPlayer(urlRadio);
        }

        if(!isRunning){
            RadioService.isRunning = true;
        }

        // Replaces any earlier callback, so only the latest one runs when a player becomes
        // prepared.
        MediaPlayerSingleton.getInstance().setmOnStartListener(new MediaPlayerSingleton.OnStartListener() {
            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                Intent mintent = new Intent();
                mintent.setAction(NotificationUtil.getNotificationAction(getApplicationContext(),NotificationUtil.Actions.SHOW_NOTIFICATION));
                getApplicationContext().sendOrderedBroadcast(mintent, null);
                // Call-state watching begins only once playback has actually started.
                callStateChanged();
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationUtil.getNotificationAction(getApplicationContext(), NotificationUtil.Actions.ACTION_PAUSE));
        intentFilter.addAction(NotificationUtil.getNotificationAction(getApplicationContext(), NotificationUtil.Actions.ACTION_PLAY));
        intentFilter.addAction(NotificationUtil.getNotificationAction(getApplicationContext(),NotificationUtil.Actions.ACTION_STOP));

        // Unregistering first leaves exactly one registration after each start command. The first
        // time, the receiver is not yet registered, and the resulting IllegalArgumentException is
        // ignored.
        try {
            unregisterReceiver(ordersReciever);
        }catch (IllegalArgumentException iae) {
            // receiver was not registered yet
        }

        registerReceiver(ordersReciever, intentFilter);

        // We want this service to continue running until it is explicitly
        // stopped, so ask for the intent to be redelivered.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("RadioService","on prepared service");
        mp.start();
        Intent intent = new Intent();
        intent.setAction(NotificationUtil.getNotificationAction(getApplicationContext(), NotificationUtil.Actions.SHOW_NOTIFICATION));
        getApplicationContext().sendOrderedBroadcast(intent, null);

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        Log.d("RadioService","on buffering "+i);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Log.e("RadioService","on error "+i+" "+i1);
        // Returns the player to idle; false reports the error as not handled.
        mediaPlayer.reset();
        return false;
    }




    /**
     * Static playing check with no service reference needed. It returns false when no player
     * exists or when isPlaying throws, as it does on a released player.
     */
    public static boolean IsPlaying() {
        MediaPlayer mp = MediaPlayerSingleton.getInstance().getMediaPlayer();
        if( mp != null){
            try {
                return mp.isPlaying();
            }catch(Exception e){
                return false;
            }
        }

        return false;

    }

    @Override
    public boolean stopService(Intent name) {

        Log.d("RadioService","stopService");
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Set first so a start callback that is still pending will not install a new call-state
        // listener.
        destroyed = true;
        // Matches the registration made in onStartCommand.
        unregisterReceiver(ordersReciever);
        MediaPlayer mp = MediaPlayerSingleton.getInstance().getMediaPlayer();
        if( mp != null){
            mp.release();
        }

        // LISTEN_NONE stops call-state callbacks to the listener installed by callStateChanged.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

    }

}
