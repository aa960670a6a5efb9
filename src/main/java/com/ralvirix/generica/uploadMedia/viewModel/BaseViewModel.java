/*
 * Base for view models that follow a live socket channel identified by an atcode. A subclass sets
 * mAtcode, mContext and mCurrentView, then calls setupHistory, which fills the list of event names
 * and starts the socket. When the socket reports "Subscribed", the clock is synced, and once the
 * sync finishes a receiver is registered for each listed event. onStop stops the socket for this
 * view, and onRestart runs connectToSocket again.
 */
package com.ralvirix.generica.uploadMedia.viewModel;

import android.content.Context;
import android.util.Log;

import com.ralvirix.core.IamatServerApi;
import com.ralvirix.generica.R;
import com.ralvirix.socketIO.SocketSingleton;
import com.ralvirix.socketIO.SyncTime;

public class BaseViewModel {

    protected String mAtcode;
    protected Context mContext;
    protected String mCurrentView;
    /**
     * Holds the event names that get receivers after sync; it stays null until setupHistory runs.
     */
    private String[] eventosDeInteractivo;

    protected void setupHistory() {
        eventosDeInteractivo = new String[] {
                "sh_text_command", "sh_img", "sh_poll2", "poll_answered_response2",
                "poll_final_response2", "sh_tweet_action", "sh_media", "sh_media_audio", "sh_html",
                "sh_featured_item", "sh_ad_img_link", "sh_ad_img_store", "sh_card_substitution",
                "sh_card_player", "sh_card_team", "sh_card_fans", "sh_card", "sh_card_match", "sh_ranking"
        };

        // The list is filled before connecting so it is ready when the Subscribed handler later
        // registers receivers.
        connectToSocket(mAtcode);
    }

    protected void connectToSocket(final String atcode) {
        // Starts the socket tagged with the current view name, using the API host from resources
        // and the current cookie string.
        SocketSingleton.getInstance(atcode)
                .start(mCurrentView, mContext.getString(R.string.iamat_api_host),
                        IamatServerApi.getInstance().getCookieString(), "userAgent");

        SocketSingleton.getInstance(atcode).setEventReceiver("Subscribed", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String data) {
                // Receivers for the listed events are added only after the time sync completes, so
                // none exist until the subscription is confirmed and the clock is synced.
                SocketSingleton.getInstance(atcode).Sync(mContext, new SyncTime.SyncFinishedListener() {
                            @Override
                            public void OnSyncFinished() {
                                registerHistoryEvents(atcode);
                            }
                        }
                );
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("SocketAlive", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String data) {
                Log.d("BaseViewModel", "SocketAlive: " + mCurrentView + " - " + data);
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("change_context", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String data) {
                Log.d("BaseViewModel", "change_context: " + mCurrentView + " - " + data);
            }
        });

    }


    private void registerHistoryEvents(String atcode) {
        // Falls back to an empty array when setupHistory never ran, so the loop registers nothing
        // instead of throwing.
        String[] copiaDeEventos = eventosDeInteractivo != null ? eventosDeInteractivo : new String[]{};
        for (String nombreEvento : copiaDeEventos){
            Log.d("BaseViewModel", "registrando: " + mCurrentView + " - " + nombreEvento);
            SocketSingleton.getInstance(atcode).setEventReceiver(nombreEvento, historyCallback);

        }
    }

    /**
     * One shared receiver for all listed events; it only logs the view name and payload.
     */
    protected SocketSingleton.EventReceivedCallback historyCallback = new SocketSingleton.EventReceivedCallback() {
        @Override
        public void onEventReceived(String data) {
            Log.d("BaseViewModel", "historyCallback: " + mCurrentView + " - " + data);
        }
    };

    protected void onStop() {
        Log.d("BaseViewModel", "Stop: " + mCurrentView);
        // The stop is scoped to mCurrentView, the same view name passed to start.
        SocketSingleton.getInstance(mAtcode).stop(mCurrentView);
    }

    protected void onRestart() {
        Log.d("BaseViewModel", "Restart: " + mCurrentView);
        connectToSocket(mAtcode);
    }


    protected void onPause() {

    }

    protected void onDestroy() {
        Log.d("BaseViewModel", "onDestroy: " + mCurrentView);
    }
}
