/*
 * Splash screen that settles the server configuration, then finds which atcode to open and hands
 * off to HomeActivity. onCreate builds metadataCallback first and then starts the bouncer load.
 * BouncerSubscriber calls getMetadata on success, and on failure only after writing fallback host
 * values to the cache. getMetadata requests metadata, and the callback routes by atcode count: one
 * goes through getAtcodeInfo to openMainActivity, several go through AtcodeSelectorActivity and
 * come back in onActivityResult. Metadata is stored in shared preferences under mAtcodeName, so a
 * failed request can fall back to the last saved copy.
 */
package com.ralvirix.generica;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvirix.bouncer.domain.ILoadBouncerUseCase;
import com.ralvirix.bouncer.domain.ISimpleCacheController;
import com.ralvirix.bouncer.domain.LoadBouncerUseCase;
import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;
import com.ralvirix.bouncer.repository.IBouncerRepository;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.api2.IamatMessi;
import com.ralvirix.generica.home.HomeActivity;

import retrofit.RetrofitError;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SplashActivityWithoutLogin extends AppCompatActivity {
    private static final String TAG = "SplashWithoutLogin";
    /**
     * Request code for the atcode selector; onActivityResult acts only when it sees this value.
     */
    static int RC_ATCODE_SELECTOR = 666;
    /**
     * The running bouncer load. It is cancelled before a new load and in onDestroy, so no stale
     * subscriber calls back into the activity.
     */
    private Subscription subscription;
    /**
     * Atcode id read by getAtcodeInfo's success callback when it opens home.
     */
    private String mAtcodeSelected;
    /**
     * Name the metadata was requested by. It is used as the storage key for the saved metadata and
     * atcode list, and as the "atcode" extra sent to the selector, so it must be set before each
     * metadata request.
     */
    private String mAtcodeName;
    /**
     * One callback shared by all three request paths in getMetadata.
     */
    protected Iamat.MetadataCallback metadataCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before getBouncer, because the bouncer subscriber ends in getMetadata, which
        // passes this callback on.
        initMetadataCallback();
        // Bouncer
        getBouncer();

        IamatMessi.getInstance(getBaseContext()).getMetadataByAtcode(getBaseContext(), getString(R.string.atcode_name), new IamatMessi.MetadataCallback() {
            @Override
            public void OnGetMetadataSuccess(Metadata metadata) {

            }

            @Override
            public void OnError(Exception e) {

            }
        });

    }

    /**
     * Builds a new cache controller, repository and use case on each call, giving the same cache
     * controller to both the repository and the use case. The work runs on the application's
     * default scheduler, and results are delivered on the main thread because the subscriber goes
     * on to start requests and UI from the activity.
     */
    private void getBouncer() {
        SimpleCacheController cacheController = new SimpleCacheController(this);
        IBouncerRepository bouncerRepository = IBouncerRepository.Factory.create(cacheController);
        ILoadBouncerUseCase loadBouncer = new LoadBouncerUseCase(bouncerRepository, cacheController);

        // Cancels any earlier load so that only one subscriber reaches getMetadata.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        IamatApplication app = IamatApplication.getAppContext();
        // The app id and token come from string resources.
        subscription = loadBouncer.load(new BouncingApp(getString(R.string.bouncer_app_id)).setToken(getString(R.string.bouncer_app_token)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(app.defaultSubscribeScheduler())
                .subscribe(new BouncerSubscriber());
    }

    /**
     * Picks the metadata source in priority order: the intent's "atcode" extra, then atcode_name
     * joined with the locale extension, then atcode_tag. The joined name is empty only when both
     * resources are empty, so the tag branch runs only then. If all three are empty, no request is
     * made and the splash stays open.
     */
    private void getMetadata() {
        // Chequeamos si tenemos un atcode por el bundle
        String atcodeFromNotification = getAtcodeFromIntent();
        Log.d("lifecycle", "atcodeFromIntent " + atcodeFromNotification);
        String atcodesTag = getString(R.string.atcode_tag);
        Log.d("lifecycle", "atcodesTag " + atcodesTag);
        String atcodesName = getString(R.string.atcode_name) + getString(R.string.atcode_locale_extension);
        Log.d("lifecycle", "atcodesName " + atcodesName);


        // getAtcodeFromIntent can return an empty string when there are no extras, or null when
        // the extras lack "atcode", so both cases are checked.
        if (atcodeFromNotification != null && ! atcodeFromNotification.isEmpty()) {
            mAtcodeName = atcodeFromNotification;
            Iamat.getInstance(this).getMetadataByAtcode(this, atcodeFromNotification, metadataCallback);
        } else if (!atcodesName.isEmpty()) {
            mAtcodeName = atcodesName;
            Iamat.getInstance(this).getMetadataByAtcode(this, atcodesName, metadataCallback);
        } else if (!atcodesTag.isEmpty()) {
            mAtcodeName = atcodesTag;
            Iamat.getInstance(this).getMetadataByTag(this, atcodesTag, metadataCallback);
        }
    }

    /**
     * On success, it saves the metadata, reports a non-anonymous user to Crashlytics and routes by
     * atcode count. On error, it routes from the saved copy instead.
     */
    protected void initMetadataCallback() {
        metadataCallback = new Iamat.MetadataCallback() {
            @Override
            public void OnGetMetadataSuccess(Metadata metadata) {
                Log.d("lifecycle", "photo " + metadata.user.data.photo_url);
                Log.d("lifecycle", "name " + metadata.user.data.name);
                // Guardamos el metadata en el storage
                String jsonMetada = new Gson().toJson(metadata);
                Utilities.saveStringToSharedPrefs(SplashActivityWithoutLogin.this, mAtcodeName, "metadata", jsonMetada);
               Log.d(TAG, "MetadataLocal: " + jsonMetada);

               // Anonymous users are not sent to Crashlytics.
               if (! metadata.user.data.anonymous) {

                   logUser(metadata.user.data);
               }

               Log.d("lifecycle", "metadata success");
               // With no atcodes, the activity finishes once the Snackbar is dismissed, either on
               // timeout or by the user.
               if (metadata.atcodes.length == 0) {
                   Snackbar.make(findViewById(android.R.id.content), "No hay eventos asociados a esta app", Snackbar.LENGTH_LONG).
                       setCallback(new Snackbar.Callback() {
                           @Override
                           public void onDismissed(Snackbar snackbar, int event) {
                               super.onDismissed(snackbar, event);
                               finish();
                           }
                       }).show();
               } else {
                   if (metadata.atcodes.length == 1) {
                       Log.d("lifecycle", "metadata 1 atcode " + metadata.atcodes[0].atcode);
                       getAtcodeInfo(metadata.atcodes[0]);
                   } else {
                       Log.d("lifecycle", "metadata muchos");
                       openSelectorAtcode(metadata.atcodes);
                   }

               }
            }

            // Offline fallback. With no saved metadata, the connect toast shows and the splash
            // stays. With saved metadata, exactly one atcode opens it directly, and any other
            // count, including zero, opens the selector. The error is logged in both cases.
            @Override
            public void OnError(RetrofitError error) {

                // Si entramos en modo offline, levantamos el metadata por los SharedPreferences.
                Metadata metadataLocal = getMetadataLocal();
                if (metadataLocal == null) {
                    Log.d(TAG, "MetadataLocal: NULL");
                    Toast.makeText(SplashActivityWithoutLogin.this, R.string.conectate , Toast.LENGTH_LONG).show();
                } else {
                    Log.d(TAG, "lifecycle: metadata success");
                    if (metadataLocal.atcodes.length == 1) {
                        Log.d(TAG, "lifecycle: metadata 1 atcode " + metadataLocal.atcodes[0].atcode);
                        getAtcodeInfo(metadataLocal.atcodes[0]);
                    } else {
                        Log.d(TAG, "lifecycle: metadata muchos");
                        openSelectorAtcode(metadataLocal.atcodes);
                    }
                }
                Log.e("metadata", "failure", error);
            }
        };
    }


    /**
     * Tags Crashlytics reports with the user's id, email and name.
     */
    private void logUser(UserData user) {
        Crashlytics.setUserIdentifier(user.id);
        Crashlytics.setUserEmail(user.email);
        Crashlytics.setUserName(user.name);
    }


    /**
     * mAtcodeSelected is set before the request because the success callback opens home with it.
     * OnError shows the "connect" toast, and the splash stays open.
     */
    private void getAtcodeInfo(Metadata.Atcodes atcode) {

        mAtcodeSelected = atcode.atcode;

        Iamat iamat = Iamat.getInstance(this);
        // The success path uses only mAtcodeSelected; the returned Atcode is not passed on.
        iamat.getAtcodeInfo(this, mAtcodeSelected, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                Log.d("lifecycle", "get atcode success");
                openMainActivity(mAtcodeSelected);
            }

            @Override
            public void OnError(RetrofitError error) {
                Toast.makeText(SplashActivityWithoutLogin.this, R.string.conectate, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns an empty string when the intent has no extras, and whatever Bundle.getString gives
     * (null if absent) when extras exist.
     */
    public String getAtcodeFromIntent() {
        String atcode = "";
        Bundle data = getIntent().getExtras();
        if (data != null) {
            atcode = data.getString("atcode");
        }
        return atcode;
    }

    /**
     * Reads back what OnGetMetadataSuccess stored under mAtcodeName. It returns null for a missing
     * or empty string, and otherwise parses the JSON into Metadata with Gson.
     */
    private Metadata getMetadataLocal() {
        String jsonMetadataLocal = Utilities.loadStringFromSharedPrefs(this, mAtcodeName, "metadata");

        if (jsonMetadataLocal == null || jsonMetadataLocal.isEmpty()) {
            return null;
        }

        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(jsonMetadataLocal);
        GsonBuilder builder = new GsonBuilder();
        return builder.create().fromJson(jsonElement, Metadata.class);
    }

    /**
     * The atcode list goes to shared preferences under mAtcodeName and "atcodes" rather than into
     * the intent. The intent carries only mAtcodeName, and the result returns through
     * onActivityResult.
     */
    protected void openSelectorAtcode(Metadata.Atcodes[] atcodes) {
        Intent intent = new Intent(this, AtcodeSelectorActivity.class);
        // Guardamos los atcode para levantarlo en el selector

        Utilities.saveStringToSharedPrefs(this, mAtcodeName, "atcodes", new Gson().toJson(atcodes));

        // Ponemos el nombre del atcode que descargo el metadata
        intent.putExtra("atcode", mAtcodeName);

        startActivityForResult(intent, RC_ATCODE_SELECTOR);
    }

    /**
     * Copies every extra and the data URI of the incoming intent, for example from a notification,
     * onto the home intent. putExtras runs after putExtra, so an incoming "atcodename" extra would
     * replace the chosen one. finish() removes the splash from the back stack.
     */
    protected void openMainActivity(String atcode) {
        Intent toHome = new Intent(this, HomeActivity.class);
        toHome.putExtra("atcodename", atcode);
        //mantenemos los datos de la intent que nos llego de la notificacion
        Intent i = getIntent();
        Uri data = i.getData();
        Log.d("notification", "splashactivity uri " + data);
        toHome.putExtras(i);
        toHome.setData(data);

        startActivity(toHome);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Stops bouncer delivery to a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only whether data came back matters. Null data, as when
        // the selector closes without a result, leaves the splash where it is.
        if (requestCode == RC_ATCODE_SELECTOR) {
            if (data == null)
                return;

            // El atcode elegido llega serializado como JSON.
            String atcodeString = data.getStringExtra("atcode");
            // The selector returns the chosen Metadata.Atcodes as JSON in the "atcode" extra; it
            // is parsed and passed to getAtcodeInfo.
            Metadata.Atcodes atcodeSelected = new GsonBuilder().create().fromJson(atcodeString, Metadata.Atcodes.class);
            Log.d("lifecycle", "splash atcode selected " + atcodeSelected.fullname);
            getAtcodeInfo(atcodeSelected);

        }
    }

    /**
     * Every emitted Bouncer triggers getMetadata. On error, it first writes default "host" entries
     * (rest host from static_api_host, static "true", socket "invalid.com") to the cache and then
     * continues the same way. onCompleted does nothing.
     */
    private final class BouncerSubscriber extends Subscriber<Bouncer> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e("bouncer", "on error", e);

            // Si el bouncer falla, deberiamos cargar lo anterior por default
            ISimpleCacheController cacheController = new SimpleCacheController(SplashActivityWithoutLogin.this);
            cacheController.save("host", "rest", getString(R.string.static_api_host));
            cacheController.save("host", "static", "true");
            cacheController.save("host", "socket", "invalid.com");
            getMetadata();
        }

        @Override
        public void onNext(Bouncer bouncer) {
            getMetadata();
        }

    }


}
