/*
 * A splash and sign-in screen for a single atcode, whose name comes from a string resource. On
 * start it fetches the atcode's metadata and caches it in shared preferences. An anonymous user
 * gets the login layout, with only the providers the atcode enables; a known user goes either to
 * the main screen or to team selection, depending on whether they already have teams. The
 * Facebook, Google, Twitter and LinkedIn flows each build a credentials object and pass it to
 * registerUser, which applies the same teams rule. Results from other activities return through
 * onActivityResult, which handles the team selector itself and forwards everything else to the
 * social SDK helpers.
 */
package com.ralvirix.generica;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.EmailPost;
import com.ralvirix.core.models.FacebookCredentials;
import com.ralvirix.core.models.GoogleCredentials;
import com.ralvirix.core.models.ISocialCredentials;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.LinkedInCredentials;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.TwitterCredentials;
import com.ralvirix.generica.controller.IamatController;
import com.ralvirix.interactivo.Utilities;
import com.ralvirix.social.FacebookHelper;
import com.ralvirix.social.FacebookUser;
import com.ralvirix.social.GooglePlusHelper;
import com.ralvirix.social.GoogleUser;
import com.ralvirix.social.LinkedInHelper;
import com.ralvirix.social.LinkedInUser;
import com.ralvirix.social.LinkedLoginActivity;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends FragmentActivity{

    /**
     * Created in onCreate and used twice: once to start authorization, and again in
     * onActivityResult to receive its result. It must exist before any activity result arrives.
     */
    TwitterAuthClient mTwitterAuthClient;
    private String TWITTER_KEY = "";
    private String TWITTER_SECRET = "";
    private boolean passwordLogin = true;
    static int RC_ATCODE_SELECTOR=666;
    /**
     * Atcode name used for every server call in this screen, as the namespace for the
     * shared-preference entries, and as the "atcodename" extra handed to the main screen. It is
     * read from the atcode_name string resource.
     */
    String mAtcodeSelected;
    /**
     * The wait dialog shown during social registration. dismissWaitDialog closes it once
     * registration succeeds or fails.
     */
    private ProgressDialog dialog;

    /**
     * The dialog is cancelable, so the user can back out of a stalled request. Any exception from
     * showing it is logged instead of thrown, so a sign-in callback that arrives at a bad moment
     * does not crash the screen.
     */
    public void showWaitDialog(String text) {
        try {
            dialog = ProgressDialog.show(this, "", text);
            dialog.setCancelable(true);
            Log.d("dialog", "show wait dialog");
        } catch (Exception e) {
            Log.e("HomeFragment", "showWaitDialog", e);
        }
    }
    /**
     * dialog is null until showWaitDialog has run once, so calling this first does nothing.
     * Exceptions from dismiss are logged and swallowed.
     */
    public void dismissWaitDialog() {
        Log.d("dialog", "mProgressDialog " + (dialog != null));
        try {
            if (dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "dismissWaitDialog", e);
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_splash);

        mTwitterAuthClient = new TwitterAuthClient();
        // Sets up the shared server API before anything below issues a request, such as the
        // metadata fetch or the e-mail check.
        IamatServerApi.getInstance().initHttps(this, "userAgent", "apikey");

        // Must be assigned before checkIfLoggedWithIamat, because the metadata request and its
        // cache key both use this name.
        mAtcodeSelected = getString(R.string.atcode_name);
        Log.d("AtcodeSelected",mAtcodeSelected);
        final LinearLayout layoutLogin=(LinearLayout)findViewById(R.id.layoutLogin);
        findViewById(R.id.saltear_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Iamat.getInstance(SplashActivity.this).getUser(SplashActivity.this);
            }
        });
        Button faceboolButton = (Button) findViewById(R.id.facebook_login);
        Button googleButton = (Button) findViewById(R.id.google_login);
        Button twitterButton = (Button) findViewById(R.id.login_button);
        Button emailButton = (Button) findViewById(R.id.btn_subscribe);
        Button linkedInButton = (Button) findViewById(R.id.linkedin_login);

        // Starts the asynchronous metadata fetch. The login layout stays in its inflated state
        // until the response shows that the user is anonymous.
        checkIfLoggedWithIamat(layoutLogin);
        // Both provider callbacks are registered before any button can start a login, so a
        // returning result always has a handler.
        initializeAndRegisterFacebookCallback();
        initializeAndRegisterGooglePlusCallback();
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every login button checks connectivity first and shows the "conectate" toast
                // when offline, without starting a request.
                if (Utilities.isNetworkConnected(SplashActivity.this)) {

                    final EditText emailEditText=(EditText)findViewById(R.id.editMail);
                    // Only emptiness is checked. Any non-empty text, for example "abc", is sent to
                    // the server unvalidated.
                    if(!emailEditText.getText().toString().isEmpty()) {

                        EmailPost emailPost=new EmailPost();
                        emailPost.email=emailEditText.getText().toString();
                        // The server decides whether this e-mail may enter the atcode. Any success
                        // response opens the main screen; a failure shows the lo_sentimos toast
                        // and the user stays here.
                        IamatServerApi.getInstance().service.isAuthorized(mAtcodeSelected, emailPost, new retrofit.Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                Log.d("Response_Email",response+"");
                                openMainActivity(mAtcodeSelected);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(SplashActivity.this, R.string.lo_sentimos, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        Toast.makeText(SplashActivity.this, R.string.ingresa_tu_correo_electronico, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Requests the user and opens the main screen immediately, without waiting for getUser to
        // finish.
        findViewById(R.id.saltear_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Iamat.getInstance(SplashActivity.this).getUser(SplashActivity.this);
                openMainActivity(mAtcodeSelected);
            }
        });

        faceboolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivity.this)) {
                    // The Facebook result comes back through onActivityResult and
                    // FacebookHelper.onActivityResult, and then reaches the callback registered by
                    // initializeAndRegisterFacebookCallback.
                    FacebookHelper.registerWithFacebook(SplashActivity.this);
                } else {
                    Toast.makeText(SplashActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });



        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivity.this)) {
                    // The callback was set on the instance returned by getInstance. The click
                    // handler and onActivityResult both obtain the helper the same way.
                    GooglePlusHelper googlePlusHelper = GooglePlusHelper.getInstance(SplashActivity.this);

                    googlePlusHelper.connectWithGoogle();

                } else {
                    Toast.makeText(SplashActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }


            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivity.this)) {
                    // Authorization returns through mTwitterAuthClient.onActivityResult in
                    // onActivityResult. Only after it succeeds is the account's profile requested.
                    mTwitterAuthClient.authorize(SplashActivity.this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> twitterResult) {
                            // The dialog appears only once authorization has succeeded. It stays
                            // up through verifyCredentials and registerUser, and is dismissed
                            // either in the failure branch below or by registerUser's callbacks.
                            showWaitDialog(getString(R.string.espere));
                            Twitter.getApiClient(twitterResult.data).getAccountService().verifyCredentials(true, false, new com.twitter.sdk.android.core.Callback<User>() {
                                @Override
                                public void success(Result<User> result) {

                                    // Maps the Twitter profile fields (id string, name, screen
                                    // name, description, image URL) into the credentials type that
                                    // registerUser accepts.
                                    TwitterCredentials twitterCredentials = new TwitterCredentials(result.data.idStr,
                                            result.data.name,
                                            result.data.screenName,
                                            result.data.description,
                                            result.data.profileImageUrl);

                                    registerUser(twitterCredentials);
                                }

                                @Override
                                public void failure(TwitterException e) {
                                    dismissWaitDialog();
                                    Toast.makeText(SplashActivity.this, R.string.problemas_para_registrarse, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void failure(TwitterException e) {
                            // An authorization failure is only logged. No dialog has been shown at
                            // this point, so there is nothing to dismiss.
                            e.printStackTrace();
                        }
                    });
                } else {
                    Toast.makeText(SplashActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }


            }
        });

        linkedInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Utilities.isNetworkConnected(SplashActivity.this)) {
                    // Starts the LinkedIn login task. Its result is recognised in onActivityResult
                    // by resultCode LINKEDIN_ACTIVITY_RESULT, not by request code.
                    new LinkedInHelper.ConnectLinkedInTask(SplashActivity.this).execute();
                } else {
                    Toast.makeText(SplashActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity","attach");
        // Wrapping the base context here, before any view is inflated, lets Calligraphy apply its
        // fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * RC_SELECT_TEAM is the request code selectTeam uses for the team selector. Its result carries
     * the chosen team ids under "teams", which are sent for this atcode before the main screen opens.
     * Every other result goes to all the social helpers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==TeamSelectorActivity.RC_SELECT_TEAM){
            // A result without an intent carries no team list, so nothing is submitted and the
            // user stays on this screen.
            if(data==null){
                return;
            }
            // The selector returns the chosen team ids as a serialized ArrayList under "teams".
            final ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("teams");
            Log.d("lifecycle","splash atcode selected "+ids);
            // The atcode is fetched again because teamsSelected needs the Atcode object, not just
            // its name. The main screen opens only after the server accepts the ids.
            Iamat.getInstance(SplashActivity.this).getAtcodeInfo(SplashActivity.this, mAtcodeSelected, new Iamat.AtcodeCallback() {
                @Override
                public void OnGetAtcodeSuccess(Atcode atcode) {
                    Iamat.getInstance(SplashActivity.this).teamsSelected(SplashActivity.this, atcode, ids, new retrofit.Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            openMainActivity(mAtcodeSelected);
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(SplashActivity.this, R.string.problemas_para_registrarse, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                @Override
                public void OnError(RetrofitError error) {
                    // If the atcode lookup fails, this is only logged and the chosen teams are not
                    // sent.
                    Log.d("RetrofitErrorFail", error.getMessage());
                }
            });
        }
        else {
            // Every other result goes to all three SDK helpers regardless of request code, so
            // whichever flow started the activity can pick it up.
            super.onActivityResult(requestCode, resultCode, data);
            Log.d("result","rc="+requestCode+"res"+resultCode);
            GooglePlusHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
            FacebookHelper.onActivityResult(requestCode, resultCode, data);
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
            // LinkedIn is identified by its result code. Its callback turns the LinkedIn profile
            // into credentials and registers them like the other providers.
            if (resultCode == LinkedLoginActivity.LINKEDIN_ACTIVITY_RESULT) {
                LinkedInHelper.linkedInCallback(this, data, mAtcodeSelected, new LinkedInHelper.LinkedInUserCallback() {
                    @Override
                    public void onFinishRequest(LinkedInUser user) {
                        Log.d("LinkedInUser", "OK");
                        // No wait dialog is shown for LinkedIn before registration. The null check
                        // in dismissWaitDialog covers the case where none was ever created.
                        LinkedInCredentials linkedInCredentials = new LinkedInCredentials(user.id, user.firstName, user.lastName, user.pictureUrl, user.description, user.company, user.position);
                        registerUser(linkedInCredentials);
                    }

                    @Override
                    public void onFailureRequest(String message) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    private void openSelectorAtcode(Metadata.Atcodes[] atcodes) {
        Intent intent=new Intent(this,AtcodeSelectorActivity.class);
        intent.putExtra("atcodes", new ArrayList<>(Arrays.asList(atcodes)));
        startActivityForResult(intent, RC_ATCODE_SELECTOR);
    }

    /**
     * Calling finish removes the splash from the back stack, so pressing back on the main screen
     * does not return here.
     */
    private void openMainActivity(String atcode) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("atcodename", atcode);
        startActivity(intent);
        finish();
    }

    private void checkIfLoggedWithIamat(final View layoutLogin) {
        // Routes the user by server metadata. On success the metadata is cached first; on failure
        // the cached copy is used as an offline fallback.
        Iamat.getInstance(this).getMetadataByAtcode(this, mAtcodeSelected, new Iamat.MetadataCallback() {
            @Override
            public void OnGetMetadataSuccess(Metadata metadata) {
                // save metadata
                String jsonMetadata=new Gson().toJson(metadata);
                // Stored under the atcode's namespace with key "metadata". getMetadataLocal reads
                // this entry when the network request fails.
                com.ralvirix.core.Utilities.saveStringToSharedPrefs(SplashActivity.this, mAtcodeSelected, "metadata", jsonMetadata);
                // Three routes: an anonymous user sees the login layout; a user with at least one
                // team, for example two, goes to the main screen; a registered user with a null or
                // empty team list goes to team selection.
                if (metadata.user.data.anonymous) {

                    layoutLogin.setVisibility(View.VISIBLE);
                    showSocialLogin();

                } else if (metadata.user.data.teams != null && metadata.user.data.teams.size() != 0) {
                    Log.d("OnRegisterUser","NO TEAMS");
                    openMainActivity(mAtcodeSelected);
                } else {
                    Log.d("OnRegisterUser","TEAMS");
                    selectTeam(mAtcodeSelected);
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                // Offline fallback: only a cached user with a non-empty team list can continue to
                // the main screen. A missing cache, an anonymous user or a teamless user all get
                // the connectivity toast.
                Metadata metadataLocal=getMetadataLocal();
                if(metadataLocal==null) {
                    Log.d("MetadataLocal","NULL");
                    Toast.makeText(SplashActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                } else {
                    if(metadataLocal.user.data.teams!=null&&metadataLocal.user.data.teams.size()!=0){
                        Log.d("OnRegisterUser","NO TEAMS");
                        openMainActivity(mAtcodeSelected);

                    } else {
                        Toast.makeText(SplashActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                    }
                }
                error.printStackTrace();
            }
        });
    }

    /**
     * Decides whether team selection is needed at all. An atcode with no teams skips the selector
     * and opens the main screen.
     */
    private void selectTeam(final String atcodeName) {
        // get info atcode
        Iamat.getInstance(SplashActivity.this).getAtcodeInfo(this, atcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                // When teams is null or has length 0, no selector is shown. Otherwise the selector
                // opens with the atcode name under "atcodeName".
                if (atcode.teams != null && atcode.teams.length > 0) {
                    Intent intent = new Intent(SplashActivity.this, TeamSelectorActivity.class);
                    intent.putExtra("atcodeName", atcodeName);
                    // The selector's result comes back through onActivityResult under
                    // RC_SELECT_TEAM.
                    startActivityForResult(intent, TeamSelectorActivity.RC_SELECT_TEAM);
                } else {
                    openMainActivity(mAtcodeSelected);
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                // Failure is only logged, leaving the user on the splash screen.
                Log.e("onCreate", "getAtcodeInfo", error);
            }
        });
    }

    private void initializeAndRegisterGooglePlusCallback() {

        GooglePlusHelper socialHelper = GooglePlusHelper.getInstance(this);
        socialHelper.setOnregisterUserCallback(new GooglePlusHelper.GoogleUserCallback() {
            @Override
            public void onFinishRequest(GoogleUser user) {
                // The dialog appears only after Google has returned a user, and it stays up until
                // registerUser reports back.
                showWaitDialog(getString(R.string.espere));
                // Google credentials carry id, name, profile image URL and e-mail.
                GoogleCredentials googleCredentials = new GoogleCredentials(user.id, user.name, user.profile_image_url, user.email);
                registerUser(googleCredentials);
            }

            @Override
            public void onFailureRequest(String message) {
            }
        });
    }

    private void initializeAndRegisterFacebookCallback() {
        // The application context is passed, so the SDK is initialised with the application's
        // context rather than this activity's. The callback still reaches this activity through
        // the anonymous class.
        FacebookHelper.initializeFacebook(getApplicationContext(), new FacebookHelper.FacebookUserCallback() {
            @Override
            public void onFinishRequest(FacebookUser user) {

                showWaitDialog(getString(R.string.espere));
                FacebookCredentials facebookCredentials = new FacebookCredentials(user.id, user.first_name, user.last_name, user.middle_name, user.gender, user.email);
                // The Facebook id is saved separately under "userFacebookId", before registration
                // is attempted, so it is stored even if registration later fails.
                com.ralvirix.core.Utilities.saveStringToSharedPrefs(SplashActivity.this, getString(R.string.atcode_name), "userFacebookId", user.id);
                registerUser(facebookCredentials);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailureRequest(FacebookException e) {
            }
        });
    }

    /**
     * Shared endpoint for all four providers. It saves the returned user as "iamat-user", closes
     * the wait dialog, and then applies the same team rule as the metadata path.
     */
    private void registerUser(ISocialCredentials socialCredentials) {
        IamatController.registerUser(this, socialCredentials, new Iamat.RegisterUserCallback() {
            @Override
            public void OnRegisterUser(IamatUser user) {
                Log.d("RegisterUser","MetadataOK");

                // save iamat user locally
                String jsonIamatUser=new Gson().toJson(user);
                com.ralvirix.core.Utilities.saveStringToSharedPrefs(SplashActivity.this,mAtcodeSelected, "iamat-user", jsonIamatUser);
                dismissWaitDialog();
                // A non-empty team list opens the main screen; null or empty sends the user to
                // team selection.
                if (user.data.teams != null && user.data.teams.size() != 0) {
                    Log.d("OnRegisterUser","NO TEAMS");
                    openMainActivity(mAtcodeSelected);
                } else {
                    Log.d("OnRegisterUser","TEAMS");
                    selectTeam(mAtcodeSelected);
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                dismissWaitDialog();
                // On failure the dialog is closed and a toast is shown. The user stays here and
                // can pick another provider.
                Toast.makeText(SplashActivity.this, R.string.problemas_para_registrarse, Toast.LENGTH_LONG).show();
            }
        });
    }


    private void showSocialLogin() {
        // Runs only for anonymous users. Each provider button is hidden when the atcode's
        // requiredSocialLogin flag for it is false, and a true flag leaves the button unchanged.
        Iamat.getInstance(SplashActivity.this).getAtcodeInfo(SplashActivity.this, mAtcodeSelected, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                Log.d("showSocialLogin", "entraa!");
                if (!atcode.requiredSocialLogin.facebook) {
                    findViewById(R.id.facebook_login).setVisibility(View.GONE);
                }
                if (!atcode.requiredSocialLogin.twitter) {
                    findViewById(R.id.login_button).setVisibility(View.GONE);
                }
                if (!atcode.requiredSocialLogin.linkedin) {
                    findViewById(R.id.linkedin_login).setVisibility(View.GONE);
                }
                if (!atcode.requiredSocialLogin.google) {
                    findViewById(R.id.google_login).setVisibility(View.GONE);
                }
                // The skip flag controls the "saltear_login" button, whose click handler opens the
                // main screen directly.
                if (!atcode.requiredSocialLogin.skip) {
                    findViewById(R.id.saltear_login).setVisibility(View.GONE);
                }
                // The e-mail entry is shown whenever passwordLogin is true. It starts true.
                if (passwordLogin) {
                    findViewById(R.id.layoutSubscribe).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                // On failure nothing is hidden, so every button keeps its layout visibility.
                Log.e("onCreate", "getAtcodeInfo", error);
            }
        });
    }

    /**
     * Reads the cached metadata from the atcode_name namespace, the same value as mAtcodeSelected.
     * It returns null when the entry is missing or empty; otherwise it parses the text to a
     * JsonElement and maps it with Gson into Metadata.
     */
    private Metadata getMetadataLocal () {
        String jsonMetadata=com.ralvirix.core.Utilities.loadStringFromSharedPrefs(this, getString(R.string.atcode_name), "metadata");
        if(jsonMetadata!=null&&!jsonMetadata.isEmpty()) {
            JsonParser parser = new JsonParser();
            JsonElement result = parser.parse(jsonMetadata);
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(result, Metadata.class);
        } else {
            return null;
        }

    }

    private IamatUser getIamatUserLocal () {
        String jsonMetadata=com.ralvirix.core.Utilities.loadStringFromSharedPrefs(this, getString(R.string.atcode_name), "iamat-user");

        if(jsonMetadata!=null&&!jsonMetadata.isEmpty()) {
            JsonParser parser = new JsonParser();
            JsonElement result = parser.parse(jsonMetadata);
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(result, IamatUser.class);
        } else {
            return null;
        }
    }
}
