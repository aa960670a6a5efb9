/*
 * Application class that sets up app-wide libraries once at startup and offers static helpers for
 * Google Analytics. onCreate configures the default font, reads the device language and stores the
 * application context in a static field. It then points several services at endpoints from string
 * resources and starts Fabric and Parse. The static getters and tracking helpers rely on that
 * context, so they only work after onCreate has run.
 */
package com.ralvirix.generica;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvirix.bouncer.repository.BouncerDataStore;
import com.facebook.FacebookSdk;
import com.firebase.client.Firebase;
import com.ralvirix.social.ParseHelper;
import com.parse.Parse;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class IamatApplication extends MultiDexApplication {


    private static Context appContext;
    private static String language ;
    private Scheduler defaultSubscribeScheduler;

    @Override
    public void onCreate() {
        super.onCreate();

        // Activities that wrap their base context with CalligraphyContextWrapper pick up this
        // default font.
        CalligraphyConfig.initDefault((new CalligraphyConfig.Builder()).setDefaultFontPath(this.getString(R.string.default_font_path)).setFontAttrId(R.attr.fontPath).build());
        // Read once at startup; a later change of device locale is not picked up until the process
        // restarts.
        language = Locale.getDefault().getLanguage();
        appContext = getApplicationContext();
        BouncerDataStore.setBaseUrl(getString(R.string.bouncer_url));
        FacebookSdk.setFacebookDomain(getString(R.string.facebook_domain));
        Firebase.getDefaultConfig().setAuthenticationServer(getString(R.string.firebase_auth_server));

        // getAppContext already works here because appContext was assigned just above.
        String twitterKey = getAppContext().getString(R.string.twitter_key);
        String twitterSecret = getAppContext().getString(R.string.twitter_secret);

        TwitterAuthConfig authconfig = new TwitterAuthConfig(twitterKey, twitterSecret);

        Fabric.with(this, new Crashlytics() , new Twitter(authconfig), new Answers());


        // Enable Local Datastore.
        Parse.enableLocalDatastore(this);

        // Parse requires the local datastore to be enabled before it is initialized, so the call
        // above must stay ahead of this setup.
        ParseHelper.initializeParse(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * Returns null before onCreate has run. The cast holds because the stored context is this
     * application.
     */
    public static IamatApplication getAppContext() { return (IamatApplication) appContext;  }

    public static String getLanguage() { return language; }

    /**
     * Builds a new tracker on each call from the ga_trackingId resource. Every send helper below
     * goes through it, and the class-level lock serializes concurrent calls.
     */
    static synchronized Tracker getTracker(Context context){
        // Get the Analytics instance
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(IamatApplication.getAppContext());
        // Create a tracker from the tracking id resource
        Tracker tracker = analytics.newTracker(context.getResources().getString(R.string.ga_trackingId));
        // Enable advertising id collection
        tracker.enableAdvertisingIdCollection(true);
        return tracker;
    }

    public static void sendViewFragment(String nameFragment) {
        Tracker tracker = getTracker(IamatApplication.getAppContext());
        tracker.setScreenName(nameFragment);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void sendEvent(String nameFragment , String category, String action, String label) {
        Tracker tracker = getTracker(IamatApplication.getAppContext());
        // The screen name is set on the tracker before sending, so the event carries it.
        tracker.setScreenName(nameFragment);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build() );
    }


    public static void sendEvent(String category, String action, String label) {
        Tracker tracker = getTracker(IamatApplication.getAppContext());
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build() );
    }

    public static void sendEvent(String category, String action) {
        Tracker tracker = getTracker(IamatApplication.getAppContext());
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build() );
    }


    //
    // Enviar dimensiones personalizadas
    //
    public  static void sendCustomDimension(String[] dimensions){
        Tracker tracker = getTracker(IamatApplication.getAppContext());
        // Creamos el evento
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
        // Agregamos las dimensiones
        for(int i=0; i< dimensions.length; i++){
            // Custom dimension indices start at 1, so for {"a","b"} the value "a" goes to
            // dimension 1 and "b" to dimension 2. An empty array still sends an event, with no
            // dimensions.
            event
                    .setCustomDimension(i+1, dimensions[i])
            ;
        }
        // Construimos y enviamos
        tracker.send(event.build());

    }

    /**
     * Created on the first call and reused afterwards, so every caller gets the same io scheduler.
     */
    public Scheduler defaultSubscribeScheduler() {
        if (defaultSubscribeScheduler == null) {
            defaultSubscribeScheduler = Schedulers.io();
        }

        return defaultSubscribeScheduler;
    }
}
