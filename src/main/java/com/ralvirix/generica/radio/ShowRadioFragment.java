/*
 * A radio screen whose play and pause buttons control a RadioService through broadcasts and show
 * its state. newInstance packs the atcode name and a JSON parameters object into the arguments,
 * and onCreateView parses them back; the stream URL and an optional background come from that
 * object. Each onResume registers a receiver for the play, pause and stop actions and redraws the
 * buttons from RadioService.isRunning, and onPause unregisters it. The buttons send these same
 * actions as ordered broadcasts, so while registered, this fragment's own receiver updates the
 * icons and status. setRadioFAB must be called before onResume, because the floating button is
 * used without a null check.
 */
package com.ralvirix.generica.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.R;
import com.ralvirix.generica.radio.service.MediaPlayerSingleton;
import com.ralvirix.generica.radio.service.NotificationUtil;
import com.ralvirix.generica.radio.service.RadioService;

public class ShowRadioFragment extends Fragment {

    private String mAtcodeName;
    /**
     * Parsed parameters; onCreateView never leaves this null.
     */
    private JsonObject mParameters;
    private FloatingActionButton radioFAB;
    private ImageView ivPlay;
    private ImageView ivPause;
    private View view;

    FragmentRadioListener radioListener;

    /**
     * A single receiver instance, registered in onResume and unregistered in onPause, so each
     * registration has a matching removal.
     */
    RadioOrdersReciever ordersReciever = new RadioOrdersReciever();

    public static ShowRadioFragment newInstance(String atcode, JsonObject parameters) {
        ShowRadioFragment fragment = new ShowRadioFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atcode);
        // parameters is stored as its JSON text. A null object becomes the string "null", which
        // Gson reads back as null and onCreateView then replaces with an empty object.
        args.putString("parameters", parameters+"");
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_radio, container, false);

        // Relies on the arguments Bundle that newInstance sets; a fragment built any other way has
        // no arguments, and this call fails.
        mAtcodeName = getArguments().getString("atcode");
        String parameters = getArguments().getString("parameters");
        mParameters = new Gson().fromJson(parameters, JsonObject.class);
        if (mParameters == null) {
            mParameters = new JsonObject();
        }

        return view;
    }

    public void setRadioListener(FragmentRadioListener l)
    {
        radioListener = l;
    }

    /**
     * Returns an empty string when the parameters have no "url" key; callers treat empty as no
     * stream.
     */
    private String getUrlStreaming()
    {
        return  mParameters.has("url") ? mParameters.get("url").getAsString() : "";
    }

    /**
     * Starts RadioService with the stream URL only when the service is not already running and a
     * URL exists.
     */
    private void initializeRadio() {

        Intent intent = new Intent(getContext(), RadioService.class);
        intent.setAction(NotificationUtil.getNotificationAction(getContext(), NotificationUtil.Actions.ACTION_PLAY));
        String streaming = getUrlStreaming();

        if (!RadioService.isRunning && !streaming.isEmpty()) {
            intent.putExtra("URL_RADIO", streaming);
            getContext().startService(intent);
        }

    }

    /**
     * Runs on every resume, so the buttons are redrawn from RadioService.isRunning and the
     * listeners are attached again each time.
     */
    private void initializeViews()
    {
        ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
        ivPause = (ImageView) view.findViewById(R.id.ivPause);

        ((TextView)view.findViewById(R.id.tvTitle)).setText(getContext().getString(R.string.app_name));


        MediaPlayerSingleton.getInstance().getMediaPlayer();

        // A running service shows the pause button and pause icon; otherwise the play ones are
        // shown, and the listener gets the waiting status text.
        if( RadioService.isRunning )
        {
            Log.d("radio", "float button pause");
            chageStatus(getString(R.string.radio_play));

            ivPause.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);

            radioFAB.setImageResource(R.drawable.ic_av_pause);
        }
        else
        {
            Log.d("radio", "float button play");
            chageStatus(getString(R.string.radio_waiting_play));

            ivPause.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);

            radioFAB.setImageResource(R.drawable.ic_av_play);
        }

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRadio();
            }
        });

        ivPause.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseRadio();
            }
        });

        // The background is optional. backgroundBase is read as an Atcode.Base, and its medium URL
        // is loaded with the radio placeholder shown while loading and on error, skipping the
        // memory cache and keeping the source on disk.
        if (mParameters.has("backgroundBase")) {
            Atcode.Base backgroundBase = new Gson().fromJson(mParameters.get("backgroundBase").getAsJsonObject(), Atcode.Base.class);

            if (backgroundBase != null) {
                String urlBackground = backgroundBase.getURL("medium");
                ImageView ivBackground = (ImageView) view.findViewById(R.id.ivBackground);
                Glide.with(this)
                        .load(urlBackground)
                        .placeholder(R.drawable.placeholder_radio)
                        .error(R.drawable.placeholder_radio)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivBackground);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        RegisterRadioReceiver();
        initializeViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getContext().unregisterReceiver(ordersReciever);
    }

    /**
     * Only broadcasts the pause action; the buttons change when the receiver gets that broadcast
     * back.
     */
    private void pauseRadio()
    {
        Intent intentAction = new Intent();

        intentAction.setAction( NotificationUtil.getNotificationAction(getContext(), NotificationUtil.Actions.ACTION_PAUSE));

        //Send broadcast
        getContext().sendOrderedBroadcast(intentAction, null);
    }

    private void playRadio()
    {
        String streaming = getUrlStreaming();
        // With no running service and no URL there is nothing to play, so no broadcast goes out
        // and the buttons stay as they are.
        if( !RadioService.isRunning && streaming.isEmpty() )
        {
            return;
        }

        Intent intentAction = new Intent();

        intentAction.setAction( NotificationUtil.getNotificationAction(getContext(), NotificationUtil.Actions.ACTION_PLAY));

        //Send broadcast
        getContext().sendOrderedBroadcast(intentAction, null);

        // The play broadcast is sent before the service is started, so the buttons switch to pause
        // while the service is still starting; the service is started only when it is not already
        // running.
        if( !RadioService.isRunning )
        {
            Intent playIntent = new Intent(getContext(), RadioService.class);
            playIntent.setAction(NotificationUtil.getNotificationAction(getContext(), NotificationUtil.Actions.ACTION_PLAY));

            if (!streaming.isEmpty()) {
                playIntent.putExtra("URL_RADIO", streaming);
                getContext().startService(playIntent);
            }
        }
    }


    /**
     * Registers the three actions the receiver handles. The action names come from
     * NotificationUtil, so senders and this filter must use the same helper.
     */
    public void RegisterRadioReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(NotificationUtil.getNotificationAction(getContext(), NotificationUtil.Actions.ACTION_PAUSE));

        intentFilter.addAction(NotificationUtil.getNotificationAction(getContext(), NotificationUtil.Actions.ACTION_PLAY));

        intentFilter.addAction(NotificationUtil.getNotificationAction(getContext(), NotificationUtil.Actions.ACTION_STOP));

        getContext().registerReceiver(ordersReciever, intentFilter);
    }

    public void setRadioFAB(FloatingActionButton radioFAB) {
        this.radioFAB = radioFAB;
    }

    /**
     * Maps each action to a button state: play shows pause, while pause and stop both go back to
     * play with the waiting status. It touches ivPlay, ivPause and radioFAB, which initializeViews
     * sets right after onResume registers the receiver.
     */
    private class RadioOrdersReciever extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("RadioService", "on order received");
            if( intent.getAction().equals(NotificationUtil.getNotificationAction(context, NotificationUtil.Actions.ACTION_PAUSE)))
            {
                Log.d("RadioService", "pause from notificacion");
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);

                radioFAB.setImageResource(R.drawable.ic_av_play);

                chageStatus(getString(R.string.radio_waiting_play));

            }
            else if( intent.getAction().equals(NotificationUtil.getNotificationAction(context, NotificationUtil.Actions.ACTION_PLAY)) )
            {
                Log.d("RadioService", "play from notificacion");
                chageStatus(getString(R.string.radio_play));
                radioFAB.setImageResource(R.drawable.ic_av_pause);

                ivPlay.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
            }
            else if( intent.getAction().equals(NotificationUtil.getNotificationAction(context, NotificationUtil.Actions.ACTION_STOP)) )
            {
                Log.d("RadioService", "stop from notificacion");

                chageStatus(getString(R.string.radio_waiting_play));
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);

                radioFAB.setImageResource(R.drawable.ic_av_play);
            }
        }
    }

    /**
     * The status text is dropped when no listener is set.
     */
    private void chageStatus(String status)
    {
        if( radioListener != null )
        {
            radioListener.onChangeStatus(status);
        }
    }

    /**
     * Lets the host receive the status text on each play, pause or stop broadcast and each time
     * the views are redrawn.
     */
    public interface FragmentRadioListener
    {
        public void onChangeStatus(String status);
    }
}
