/*
 * Runs the launch screen that picks an atcode, decides how the user must sign in to it, and then
 * hands off to MainActivity. onCreate wires the login buttons and asks for metadata by the
 * intent's atcode, the atcode_name resource or the atcode_tag resource. metadataCallback then
 * finishes, applies a single atcode through verificarRequiereMail, or opens
 * AtcodeSelectorActivity, whose pick returns through onActivityResult. Every social login and the
 * password path end in registerUser, which stores the returned user and then either opens
 * MainActivity or sends the user to TeamSelectorActivity. mAtcodeSelected is set only by
 * verificarRequiereMail and is read by the buttons, email checks and team lookups.
 */
package com.ralvirix.generica;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.FacebookException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.RequiredSocialLogin;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.EmailPost;
import com.ralvirix.core.models.FacebookCredentials;
import com.ralvirix.core.models.GoogleCredentials;
import com.ralvirix.core.models.ISocialCredentials;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.LinkedInCredentials;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.ParseCredentials;
import com.ralvirix.core.models.TwitterCredentials;
import com.ralvirix.core.models.UserData;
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
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivityChoseAtcode extends FragmentActivity {

    private final static String TAG = "SplashActivityCA";

    /**
     * Request code for the GET_ACCOUNTS permission prompt; onRequestPermissionsResult matches on
     * it to resume the Google login.
     */
    static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 111;
    /**
     * Request code for AtcodeSelectorActivity. onActivityResult tests it first, so this branch
     * wins over the LinkedIn resultCode check below it.
     */
    static int RC_ATCODE_SELECTOR = 666;
    /**
     * Email the server accepted, or the one loaded from preferences; null means none is known yet.
     */
    protected String emailAuthorized = null;
    /**
     * Atcode identifier of the chosen event. It is assigned only in verificarRequiereMail and is
     * then used as the isAuthorized and getAtcodeInfo argument, the "atcode" extra for
     * EmailLoginActivity and the "atcodename" extra for MainActivity.
     */
    protected String mAtcodeSelected;
    /**
     * Name used to request metadata. It is also the shared-preferences namespace for the cached
     * metadata, the atcodes list for the selector and the Facebook user id.
     */
    String mAtcodeName;
    /**
     * Twitter client, created in onCreate before the button that uses it. It needs the forwarded
     * activity results in onActivityResult to finish authorizing.
     */
    TwitterAuthClient mTwitterAuthClient;
    /**
     * Turns on the password layout. Only verificarRequiereMail sets it, to true, so once set it
     * stays true for the life of the activity.
     */
    private boolean showPasswordLogin = false;
    /**
     * Callback shared by every metadata request; initMetadataCallback must fill it before onCreate
     * issues those requests.
     */
    protected Iamat.MetadataCallback metadataCallback;
    /**
     * Login options built from the atcode's onboarding entries. It is null when the atcode has
     * none, and when non-null it takes precedence over the server's RequiredSocialLogin in
     * showSocialLogin.
     */
    RequiredSocialLogin onboardingRequiredSocialLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the metadata requests at the end of onCreate, which pass
        // metadataCallback into Iamat.
        initMetadataCallback();
        Log.d("Lifecycle", "create splash");

        //VIEW
        setContentView(R.layout.activity_splash);

        //TWITTER:
        mTwitterAuthClient = new TwitterAuthClient();
        // These lookups depend on setContentView having run above; before it, findViewById finds
        // no views.
        Button facebookB = (Button)findViewById(R.id.facebook_login);
        Button googleB = (Button)findViewById(R.id.google_login);
        Button twitterB = (Button)findViewById(R.id.login_button);
        Button subscribeButton = (Button) findViewById(R.id.btn_subscribe);
        Button linkedinB = (Button) findViewById(R.id.linkedin_login);
        Button passwordButton = (Button) findViewById(R.id.btn_password_confirm);
        Button emailLogionButton = (Button) findViewById(R.id.email_login);

        //FACEBOOK:
        initializeAndRegisterFacebookCallback();
        //GOOGLE PLUS:
        initializeAndRegisterGooglePlusCallback();


        // Each network-bound button checks connectivity first and shows the conectate toast
        // instead, so no request is sent while offline.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivityChoseAtcode.this)) {
                    // Reads the address from editMail and asks the server whether it may enter
                    // mAtcodeSelected.
                    AuthorizeEmail();
                } else {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivityChoseAtcode.this)) {
                    passwordSubscribe();
                } else {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Skip goes straight to MainActivity with the current atcode and no login; the getUser
        // result is not kept here.
        findViewById(R.id.saltear_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Iamat.getInstance(SplashActivityChoseAtcode.this).getUser(SplashActivityChoseAtcode.this);
                openMainActivity(mAtcodeSelected);
            }
        });

        facebookB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivityChoseAtcode.this)) {
                    // Starts the Facebook flow. Its outcome reaches the callback set in
                    // initializeAndRegisterFacebookCallback through
                    // FacebookHelper.onActivityResult.
                    FacebookHelper.registerWithFacebook(SplashActivityChoseAtcode.this);
                } else {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });

        googleB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivityChoseAtcode.this)) {
                    // Google login goes through the GET_ACCOUNTS check. connectWithGoogle runs
                    // only once that permission is granted, either here or in
                    // onRequestPermissionsResult.
                    checkPermissionAccounts();
                } else {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });

        twitterB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivityChoseAtcode.this)) {
                    // Twitter login takes two steps: authorize yields a session, then
                    // verifyCredentials fetches the profile that fills TwitterCredentials.
                    mTwitterAuthClient.authorize(SplashActivityChoseAtcode.this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                        @Override
                        public void success(final Result<TwitterSession> sessionResult) {
                            // The dialog opened here is closed by the verify failure branch below
                            // or by registerUser's callbacks.
                            showWaitDialog(getString(R.string.espere));
                            TwitterApiClient twitterApiClientNew = Twitter.getApiClient(sessionResult.data);
                            // The Twitter verify_credentials call, with include_entities true and
                            // skip_status false; its User result supplies id, name, screen name,
                            // description and image URL.
                            twitterApiClientNew.getAccountService().verifyCredentials(true, false,
                                    new com.twitter.sdk.android.core.Callback<User>() {
                                        @Override
                                        public void success(Result<User> result) {
                                            TwitterCredentials twitter_credential = new TwitterCredentials(result.data.idStr,
                                                    result.data.name,
                                                    result.data.screenName,
                                                    result.data.description,
                                                    result.data.profileImageUrl);
                                            IamatApplication.sendEvent("login", "twitter");
                                            Answers.getInstance().logLogin(new
                                                    LoginEvent()
                                                    .putMethod("twitter")
                                                    .putSuccess(true));
                                            registerUser(twitter_credential);
                                        }

                                        public void failure(TwitterException exception) {
                                            dismissWaitDialog();
                                            Toast.makeText(SplashActivityChoseAtcode.this, R.string.problemas_para_registrarse, Toast.LENGTH_LONG).show();
                                        }
                                    }

                            );
                        }

                        @Override
                        public void failure(TwitterException e) {
                            e.printStackTrace();
                        }
                    });

                } else {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });

        linkedinB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkConnected(SplashActivityChoseAtcode.this)) {
                    (new LinkedInHelper.ConnectLinkedInTask(SplashActivityChoseAtcode.this)).execute();
                } else {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });



        emailLogionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Email login is handled by EmailLoginActivity and gets the current atcode. This
                // activity is not finished, so going back returns here.
                Intent emailIntent = new Intent(SplashActivityChoseAtcode.this, EmailLoginActivity.class);
                emailIntent.putExtra("atcode", mAtcodeSelected);
                SplashActivityChoseAtcode.this.startActivity(emailIntent);
            }
        });



        // Atcode sources in priority order: the intent extra, then atcode_name (looked up as an
        // atcode), then atcode_tag (looked up as a tag). Example: with no extra, an empty
        // atcode_name and a tag "t", the call is getMetadataByTag("t"). If all three are empty, no
        // request is made.
        String atcodeFromIntent = getAtcodeFromIntent();
        Log.d("lifecycle", "atcodeFromIntent " + atcodeFromIntent);
        String atcodesTag = getString(R.string.atcode_tag);
        Log.d("lifecycle", "atcodesTag " + atcodesTag);
        String atcodeName = getString(R.string.atcode_name);
        Log.d("lifecycle", "atcodesName " + atcodeName);

        // getAtcodeFromIntent returns "" without extras but null when the extras lack "atcode", so
        // both cases are checked.
        if (atcodeFromIntent != null && !atcodeFromIntent.isEmpty()) {
            mAtcodeName = atcodeFromIntent;
            Iamat.getInstance(this).getMetadataByAtcode(this, atcodeFromIntent, metadataCallback);
        } else if (!atcodeName.isEmpty()) {
            mAtcodeName = atcodeName;
            Iamat.getInstance(this).getMetadataByAtcode(this, atcodeName, metadataCallback);
        } else if (!atcodesTag.isEmpty()) {
            mAtcodeName = atcodesTag;
            Iamat.getInstance(this).getMetadataByTag(this, atcodesTag, metadataCallback);
        }
    }

    /**
     * Both branches request the permission; the rationale branch only shows an explanatory toast
     * first. The answer comes back in onRequestPermissionsResult.
     */
    private void checkPermissionAccounts() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        Log.d("PERMISSION", "" + permissionCheck);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                Toast.makeText(this, String.format(getString(R.string.msg_no_permission_get_accounts), getString(R.string.app_name)), Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            }
        } else {
            GooglePlusHelper.getInstance(this).connectWithGoogle();
        }
    }

    /**
     * Only the GET_ACCOUNTS code is handled; any other code passes through the switch with no
     * effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    GooglePlusHelper.getInstance(this).connectWithGoogle();

                } else {

                    // permission denied
                    Toast.makeText(this, String.format(getString(R.string.msg_no_permission_get_accounts), getString(R.string.app_name)), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Wraps the base context with Calligraphy before any view is inflated, so its font handling
     * reaches this activity's layout.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Saves under key "loginEmail" in the namespace of the atcode_name resource, not
     * mAtcodeSelected, so one saved address serves every atcode of the app.
     */
    private void saveEmailToShared(String email) {
        com.ralvirix.core.Utilities.saveStringToSharedPrefs(SplashActivityChoseAtcode.this, getString(R.string.atcode_name), "loginEmail", email);
    }

    /**
     * verificarRequiereMail treats any non-null result as an address that was already authorized.
     */
    protected String loadEmailFromShared() {
        return com.ralvirix.core.Utilities.loadStringFromSharedPrefs(SplashActivityChoseAtcode.this, getString(R.string.atcode_name), "loginEmail");
    }

    /**
     * Any success response from isAuthorized counts as authorization; the body is only logged. On
     * success the address is saved and OnEmailAuthorized runs. On a RetrofitError the subscribe
     * form is shown so the user can try again.
     */
    protected void AuthorizeEmail() {
        EditText et = (EditText) findViewById(R.id.editMail);
        if (!et.getText().toString().isEmpty()) {
            final EmailPost emailPost = new EmailPost();
            emailPost.email = et.getText().toString();
            IamatServerApi.getInstance().service.isAuthorized(mAtcodeSelected, emailPost, new retrofit.Callback<Response>() {
                @Override
                public void success(final Response emailResponse, Response response) {
                    Log.d("Response_Email", emailResponse + "");
                    emailAuthorized = emailPost.email;
                    saveEmailToShared(emailAuthorized);
                    OnEmailAuthorized();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.lo_sentimos, Toast.LENGTH_LONG).show();
                    SplashActivityChoseAtcode.this.findViewById(R.id.layoutSubscribe).setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(SplashActivityChoseAtcode.this, R.string.ingresa_tu_correo_electronico, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Variant for an address already known, used by verificarRequiereMail after hiding the
     * subscribe form. It does not save the address again, and on failure it makes the form visible
     * again.
     */
    protected void AuthorizeEmail(String email) {
        if (!email.isEmpty()) {
            final EmailPost emailPost = new EmailPost();
            emailPost.email = email;
            IamatServerApi.getInstance().service.isAuthorized(mAtcodeSelected, emailPost, new retrofit.Callback<Response>() {
                @Override
                public void success(final Response emailResponse, Response response) {
                    Log.d("Response_Email", emailResponse + "");
                    OnEmailAuthorized();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.lo_sentimos, Toast.LENGTH_LONG).show();
                    SplashActivityChoseAtcode.this.findViewById(R.id.layoutSubscribe).setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(SplashActivityChoseAtcode.this, R.string.ingresa_tu_correo_electronico, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Protected, so a subclass can change the step after authorization; here it opens MainActivity
     * for mAtcodeSelected.
     */
    protected void OnEmailAuthorized() {
        openMainActivity(mAtcodeSelected);
    }

    /**
     * Checks the typed code against the atcode's people list. A match turns that person into
     * ParseCredentials and registers them.
     */
    protected void passwordSubscribe() {
        final EditText etPassword = (EditText) findViewById(R.id.editPassword);

        if (!etPassword.getText().toString().isEmpty()) {
            Iamat.getInstance(SplashActivityChoseAtcode.this).getAtcodeInfo(SplashActivityChoseAtcode.this, mAtcodeSelected, new Iamat.AtcodeCallback() {
                @Override
                public void OnGetAtcodeSuccess(Atcode atcodeInfo) {
                    boolean find = false;

                    // The loop has no break, so every person whose non-null authId equals the
                    // input calls registerUser; find only decides the not-found toast. The photo
                    // URL is media_host + photo + ".medium.jpeg", e.g. photo "p1" gives media_host
                    // followed by "p1.medium.jpeg".
                    for (int i = 0; i < atcodeInfo.people.length; i++) {

                        if (atcodeInfo.people[i].authId != null) {

                            if (atcodeInfo.people[i].authId.equals(etPassword.getText().toString())) {
                                Log.d("password", "name = " + atcodeInfo.people[i].name);
                                ParseCredentials parseCredentials = new ParseCredentials(atcodeInfo.people[i].name,
                                        getString(R.string.media_host) + atcodeInfo.people[i].photo + ".medium.jpeg",
                                        atcodeInfo.people[i].email,
                                        atcodeInfo.people[i].authId);
                                find = true;
                                registerUser(parseCredentials);
                            }
                        }
                    }
                    if (!find) {
                        Toast.makeText(SplashActivityChoseAtcode.this, R.string.id_not_found, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void OnError(RetrofitError error) {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(SplashActivityChoseAtcode.this, R.string.ingresa_tu_codigo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routing order: the selector request code, then the LinkedIn result code, then the
     * team-selector request code. Anything else is passed to the Google, Facebook and Twitter
     * helpers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_ATCODE_SELECTOR) {
            // The selector can return without data, for example when backed out of; nothing
            // happens and this screen stays as it is.
            if (intent == null) {
                return;
            }
            // The selector returns the chosen entry as Metadata.Atcodes JSON under "atcode",
            // matching the array openSelectorAtcode serialized.
            String mString = intent.getStringExtra("atcode");
            Gson gson = new GsonBuilder().create();
            Metadata.Atcodes atcode = gson.fromJson(mString, Metadata.Atcodes.class);
            Log.d("lifecycle", "splash atcode selected " + atcode.fullname);
            verificarRequiereMail(atcode);
        } else if (resultCode == LinkedLoginActivity.LINKEDIN_ACTIVITY_RESULT) {

            // LinkedIn cancel and failure callbacks are empty, so those outcomes leave the screen
            // unchanged without a message.
            LinkedInHelper.linkedInCallback(this, intent, mAtcodeSelected, new LinkedInHelper.LinkedInUserCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFinishRequest(LinkedInUser user) {
                    Log.d("LinkedInUser", "OK");
                    LinkedInCredentials linkedInCredential = new LinkedInCredentials(user.id,
                            user.firstName,
                            user.lastName,
                            user.pictureUrl,
                            user.description,
                            user.company,
                            user.position);
                    IamatApplication.sendEvent("login", "linkedin");
                    Answers.getInstance().logLogin(new
                            LoginEvent()
                            .putMethod("linkedin")
                            .putSuccess(true));
                    registerUser(linkedInCredential);
                }

                @Override
                public void onFailureRequest(String message) {

                }
            });

        } else if (requestCode == TeamSelectorActivity.RC_SELECT_TEAM) {


            // RESULT_OK carries the chosen team ids under "teams". The atcode info is fetched
            // again because teamsSelected needs the full Atcode alongside those ids.
            if (resultCode == Activity.RESULT_OK) {
                final ArrayList<String> mTeamsIds = (ArrayList<String>) intent.getSerializableExtra("teams");
                showWaitDialog(getString(R.string.espere));
                Log.d("lifecycle", "splash atcode selected " + mTeamsIds);

                Iamat.getInstance(this).getAtcodeInfo(SplashActivityChoseAtcode.this, mAtcodeSelected, new Iamat.AtcodeCallback() {
                    @Override
                    public void OnGetAtcodeSuccess(final Atcode atcodeInfo) {
                        Iamat.getInstance(SplashActivityChoseAtcode.this)
                                .teamsSelected(SplashActivityChoseAtcode.this, atcodeInfo, mTeamsIds, new retrofit.Callback<Response>() {
                                    @Override
                                    public void success(Response response, Response response2) {
                                        dismissWaitDialog();
                                        openMainActivity(mAtcodeSelected);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        dismissWaitDialog();
                                        Toast.makeText(SplashActivityChoseAtcode.this, R.string.problemas_para_registrarse, Toast.LENGTH_LONG).show();
                                    }
                                });


                    }

                    @Override
                    public void OnError(RetrofitError error) {
                        // On this error the wait dialog is closed without a toast, so the user
                        // stays on the splash.
                        Log.d("RetrofitErrorFail", error.getMessage());
                        dismissWaitDialog();
                    }
                });

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling team selection closes the splash itself, ending the flow.
                finish();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
            Log.d("result", "rc=" + requestCode + "res" + resultCode);
            // Each unmatched result goes to all three providers in turn, leaving each to act on
            // its own request code.
            GooglePlusHelper.getInstance(SplashActivityChoseAtcode.this).onActivityResult(requestCode, resultCode, intent);
            FacebookHelper.onActivityResult(requestCode, resultCode, intent);
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Applies one atcode: it derives the onboarding login options, records mAtcodeSelected, then
     * either enforces the email gate or checks an existing login. Example: one requiredSocialLogin
     * entry with options facebook and anonymous leaves facebook and skip true and the other flags
     * false.
     */
    protected void verificarRequiereMail(Metadata.Atcodes atcode) {

        Log.d("lifecycle", "atcode = " + atcode.atcode);

        if (atcode.onboarding != null) {
            // Every flag starts false so only options the atcode lists are turned on.
            onboardingRequiredSocialLogin = new RequiredSocialLogin();
            onboardingRequiredSocialLogin.facebook = false;
            onboardingRequiredSocialLogin.twitter = false;
            onboardingRequiredSocialLogin.linkedin = false;
            onboardingRequiredSocialLogin.google = false;
            onboardingRequiredSocialLogin.email = false;
            onboardingRequiredSocialLogin.skip = false;
            for (int i = 0; i < atcode.onboarding.length; i++) {

                // A peopleAuth entry for this same atcode with provider "parse" enables the
                // password layout.
                if (atcode.onboarding[i].type.equals("peopleAuth")) {
                    if (atcode.onboarding[i].atcode.equals(atcode.atcode)) {
                        if (atcode.onboarding[i].provider.equals("parse")) {
                            showPasswordLogin = true;
                        }
                    }
                }

                if (atcode.onboarding[i].type.equals("requiredSocialLogin")) {

                    for (int j = 0; j < atcode.onboarding[i].options.length; j++) {

                        // An "iamat" option enables email login only with provider "parse"; the
                        // other types turn on by type alone.
                        if (atcode.onboarding[i].options[j].type.equals("iamat")) {
                            if (atcode.onboarding[i].options[j].provider.equals("parse")) {
                                onboardingRequiredSocialLogin.email = true;
                            }
                        }
                        if (atcode.onboarding[i].options[j].type.equals("facebook")) {
                            onboardingRequiredSocialLogin.facebook = true;
                        }
                        if (atcode.onboarding[i].options[j].type.equals("twitter")) {
                            onboardingRequiredSocialLogin.twitter = true;
                        }
                        if (atcode.onboarding[i].options[j].type.equals("google")) {
                            onboardingRequiredSocialLogin.google = true;
                        }
                        if (atcode.onboarding[i].options[j].type.equals("linkedin")) {
                            onboardingRequiredSocialLogin.linkedin = true;
                        }
                        if (atcode.onboarding[i].options[j].type.equals("anonymous")) {
                            onboardingRequiredSocialLogin.skip = true;
                        }
                    }
                }
            }
        } else {
            onboardingRequiredSocialLogin = null;
        }

        // Must be set before AuthorizeEmail and checkIfLoggedWithIamat below, which both read it.
        mAtcodeSelected = atcode.atcode;

        // Email-gated atcode: a saved address is rechecked silently with the form hidden; without
        // one the subscribe form is shown.
        if (atcode.requiredEmail) {
            emailAuthorized = loadEmailFromShared();
            if (emailAuthorized != null) {
                Log.d("lifecycle", "already authorized");
                SplashActivityChoseAtcode.this.findViewById(R.id.layoutSubscribe).setVisibility(View.GONE);
                AuthorizeEmail(emailAuthorized);

            } else {
                Log.d("lifecycle", "requiredEmail");
                SplashActivityChoseAtcode.this.findViewById(R.id.layoutSubscribe).setVisibility(View.VISIBLE);
            }

        } else {
            Log.d("lifecycle", "not requiredEmail");
            // No email gate, so the subscribe form is hidden and login state decides the next
            // step.
            SplashActivityChoseAtcode.this.findViewById(R.id.layoutSubscribe).setVisibility(View.GONE);
            // si esta logueado, verificar si tiene teams seleccionados
            checkIfLoggedWithIamat((LinearLayout) findViewById(R.id.layoutLogin));
        }
    }

    /**
     * Only hides social buttons that are not required; it never makes them visible. The email
     * button is visible only when onboarding options enable email, and the password layout follows
     * showPasswordLogin.
     */
    private void showSocialLogin(RequiredSocialLogin requiredSocialLogin) {
        // Onboarding options from the atcode override the server's object passed in.
        if (onboardingRequiredSocialLogin != null) {
            requiredSocialLogin = onboardingRequiredSocialLogin;
        }

        if (!requiredSocialLogin.facebook) {
            findViewById(R.id.facebook_login).setVisibility(View.GONE);
        }
        if (!requiredSocialLogin.twitter) {
            findViewById(R.id.login_button).setVisibility(View.GONE);
        }
        if (!requiredSocialLogin.linkedin) {
            findViewById(R.id.linkedin_login).setVisibility(View.GONE);
        }
        if (!requiredSocialLogin.google) {
            findViewById(R.id.google_login).setVisibility(View.GONE);
        }
        if (!requiredSocialLogin.skip) {
            findViewById(R.id.saltear_login).setVisibility(View.GONE);
        }
        if (onboardingRequiredSocialLogin != null) {
            if (onboardingRequiredSocialLogin.email) {
                findViewById(R.id.email_login).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.email_login).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.email_login).setVisibility(View.GONE);
        }

        if (showPasswordLogin) {
            findViewById(R.id.layoutPassword).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layoutPassword).setVisibility(View.GONE);
        }
    }

    /**
     * Saves the atcodes array as JSON under mAtcodeName and key "atcodes", then passes mAtcodeName
     * as the "atcode" extra so the selector can load that list. The pick returns through
     * RC_ATCODE_SELECTOR.
     */
    protected void openSelectorAtcode(final Metadata.Atcodes atcodes[]) {
        Intent mainAppActIntent = new Intent(this, AtcodeSelectorActivity.class);

        Gson gson = new Gson();
        String atcodesJson = gson.toJson(atcodes);

        // save the atcodes for the selector
        com.ralvirix.core.Utilities.saveStringToSharedPrefs(this, mAtcodeName, "atcodes", atcodesJson);

        mainAppActIntent.putExtra("atcode", mAtcodeName);
        startActivityForResult(mainAppActIntent, RC_ATCODE_SELECTOR);
    }

    /**
     * Copies the launch intent's extras and data URI onto the MainActivity intent, then finishes
     * the splash. The extras are added after "atcodename", so a launch extra with that same key
     * takes its place.
     */
    protected void openMainActivity(String atcode) {
        Intent mainAppActIntent = new Intent(this, MainActivity.class);
        mainAppActIntent.putExtra("atcodename", atcode);
        Intent i = getIntent();
        Uri data = i.getData();
        Log.d("notification", "splashactivity uri " + data);
        mainAppActIntent.putExtras(i);
        mainAppActIntent.setData(data);

        startActivity(mainAppActIntent);
        finish();
    }

    /**
     * Bundle.getString yields null when extras exist without "atcode"; with no extras this returns
     * "".
     */
    public String getAtcodeFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("atcode");
        } else {
            return "";
        }
    }

    /**
     * For a stored user who is not anonymous, it fetches the atcode's teams and opens MainActivity
     * on membership or team selection otherwise. For no user or an anonymous one, it shows the
     * login layout filtered by the required social login. Without that, it hides the layout and
     * leaves only the password layout's state.
     */
    private void checkIfLoggedWithIamat(View v) {
        final UserData pre_user = Iamat.getInstance(SplashActivityChoseAtcode.this).getUser(this);
        if (pre_user != null && !pre_user.anonymous) {
            Log.d("lifecycle", "splash usuario " + pre_user.email);
            Log.d("lifecycle", "splash check iamat");

            Iamat.getInstance(SplashActivityChoseAtcode.this).getAtcodeInfo(SplashActivityChoseAtcode.this, mAtcodeSelected, new Iamat.AtcodeCallback() {
                @Override
                public void OnGetAtcodeSuccess(final Atcode atFull) {

                    boolean hasTeam = false;
                    // Null teams count as an empty array. Trace: teams null gives hasTeam false,
                    // so selectTeam runs, which refetches, finds no teams and opens MainActivity.
                    for (Atcode.TeamItem team : atFull.teams != null ? atFull.teams : new Atcode.TeamItem[0]) {
                        // si el usuario tiene team
                        if (pre_user.teams != null && pre_user.teams.contains(team._id)) {
                            hasTeam = true;
                            Log.d("OnRegisterUser", "Ya tiene TEAMS");
                            break;
                        }
                    }
                    if (!hasTeam) {
                        Log.d("OnRegisterUser", "no tiene TEAMS");
                        selectTeam(mAtcodeSelected);
                    } else {
                        openMainActivity(mAtcodeSelected);
                    }
                }

                @Override
                public void OnError(RetrofitError error) {
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                    // A fetch error falls back to showing the login layout with the conectate
                    // toast.
                    findViewById(R.id.layoutLogin).setVisibility(View.VISIBLE);
                }
            });


        } else {
            Log.d("lifecycle", "splash anonimo");
            v.setVisibility(View.VISIBLE);
            RequiredSocialLogin requiredSocialLogin = Iamat.getInstance(SplashActivityChoseAtcode.this).getRequiredSocialLogin(mAtcodeSelected);
            // A null result hides the whole login layout, so only the password layout can remain.
            if (requiredSocialLogin != null) showSocialLogin(requiredSocialLogin);
            else {
                Log.d("lifecycle", "requiredSocialLogin is null");
                v.setVisibility(View.GONE);
                if (showPasswordLogin) {
                    findViewById(R.id.layoutPassword).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layoutPassword).setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Refetches the atcode info. TeamSelectorActivity opens only when the atcode has at least one
     * team; otherwise MainActivity opens. On error the failure is only logged and the screen
     * stays.
     */
    private void selectTeam(final String atcode) {
        Iamat.getInstance(SplashActivityChoseAtcode.this).getAtcodeInfo(SplashActivityChoseAtcode.this, atcode, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode res) {
                if (res.teams != null && res.teams.length > 0) {
                    Intent mainAppActIntent = new Intent(SplashActivityChoseAtcode.this, TeamSelectorActivity.class);
                    mainAppActIntent.putExtra("atcodeName", atcode);
                    startActivityForResult(mainAppActIntent, TeamSelectorActivity.RC_SELECT_TEAM);
                } else {
                    openMainActivity(mAtcodeSelected);
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                Log.e("onCreate", "getAtcodeInfo", error);
            }
        });
    }

    // GOOGLE:
    private void initializeAndRegisterGooglePlusCallback() {
        // Shows the wait dialog, which registerUser's callbacks later close. onFailureRequest is
        // empty, so a failed Google request leaves the screen unchanged.
        GooglePlusHelper.getInstance(this).setOnregisterUserCallback(new GooglePlusHelper.GoogleUserCallback() {

            @Override
            public void onFinishRequest(GoogleUser user) {
                showWaitDialog(getString(R.string.espere));
                GoogleCredentials googleCredential = new GoogleCredentials(user.id, user.name,
                        user.profile_image_url,
                        user.email);
                IamatApplication.sendEvent("login", "google");
                Answers.getInstance().logLogin(new
                        LoginEvent()
                        .putMethod("google")
                        .putSuccess(true));
                registerUser(googleCredential);

            }

            @Override
            public void onFailureRequest(String message) {

            }

        });
    }

    // FACEBOOK:
    private void initializeAndRegisterFacebookCallback() {
        // Registered with the application context. On success the Facebook id is also stored under
        // mAtcodeName and key "userFacebookId" before registering.
        FacebookHelper.initializeFacebook(this.getApplicationContext(), new FacebookHelper.FacebookUserCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFinishRequest(final FacebookUser user) {
                showWaitDialog(getString(R.string.espere));
                FacebookCredentials facebookCredential = new FacebookCredentials(user.id,
                        user.first_name,
                        user.last_name,
                        user.middle_name,
                        user.gender,
                        user.email);

                IamatApplication.sendEvent("login", "facebook");

                com.ralvirix.core.Utilities.saveStringToSharedPrefs(getApplicationContext(), mAtcodeName, "userFacebookId", user.id);

                Answers.getInstance().logLogin(new
                        LoginEvent()
                        .putMethod("facebook")
                        .putSuccess(true));
                registerUser(facebookCredential);
            }

            @Override
            public void onFailureRequest(FacebookException error) {
            }

        });
    }

    /**
     * Registers the credential through IamatController and then fetches the atcode info. It saves
     * the user JSON under mAtcodeSelected and key "iamat-user" and closes the dialog. Next it
     * opens MainActivity if the user is in any of the atcode's teams, or selectTeam if not. A
     * failed atcode fetch only closes the dialog.
     */
    private void registerUser(ISocialCredentials credential) {
        IamatController.registerUser(this, credential, new Iamat.RegisterUserCallback() {
            @Override
            public void OnRegisterUser(final IamatUser callbackUser) {

                IamatApplication.sendEvent("login", "register");
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putSuccess(true));

                Iamat.getInstance(SplashActivityChoseAtcode.this).getAtcodeInfo(SplashActivityChoseAtcode.this, mAtcodeSelected, new Iamat.AtcodeCallback() {
                    @Override
                    public void OnGetAtcodeSuccess(final Atcode atFull) {

                        Log.d("RegisterUser", "MetadataOK");

                        Gson gson = new Gson();
                        String userIamatJson = gson.toJson(callbackUser);

                        com.ralvirix.core.Utilities.saveStringToSharedPrefs(SplashActivityChoseAtcode.this, mAtcodeSelected, "iamat-user", userIamatJson);

                        dismissWaitDialog();

                        boolean hasTeam = false;
                        // Here openMainActivity runs inside the loop on the first matching team,
                        // then the loop breaks; null team lists on either side leave hasTeam
                        // false.
                        for (Atcode.TeamItem team : atFull.teams != null ? atFull.teams : new Atcode.TeamItem[0]) {
                            // si el usuario tiene team
                            if (callbackUser.data.teams != null && callbackUser.data.teams.contains(team._id)) {
                                hasTeam = true;
                                Log.d("OnRegisterUser", "Ya tiene TEAMS");
                                openMainActivity(mAtcodeSelected);
                                break;
                            }
                        }
                        if (!hasTeam) {
                            Log.d("OnRegisterUser", "no tiene TEAMS");
                            selectTeam(mAtcodeSelected);
                        }
                    }

                    @Override
                    public void OnError(RetrofitError error) {
                        Log.d("RegisterUser", "error = " + error.getMessage());
                        dismissWaitDialog();
                    }
                });


            }

            @Override
            public void OnError(RetrofitError error) {
                dismissWaitDialog();
                Toast.makeText(SplashActivityChoseAtcode.this, R.string.problemas_para_registrarse, Toast.LENGTH_LONG).show();
            }
        });
    }

    // DIALOG
    private ProgressDialog dialog;

    /**
     * Errors while showing are logged rather than thrown; being cancelable lets the user close it
     * with back.
     */
    public void showWaitDialog(String msg) {
        try {
            dialog = ProgressDialog.show(this, "", msg);
            dialog.setCancelable(true);
            Log.d("dialog", "show wait dialog");
        } catch (Exception e) {
            Log.e("HomeFragment", "showWaitDialog", e);
        }
    }

    /**
     * Does nothing when no dialog was shown. The field is not cleared, so later calls dismiss that
     * same dialog again.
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

    // METADATA:
    protected void initMetadataCallback() {
        // On success it caches the metadata JSON under mAtcodeName and key "metadata", then
        // branches on the atcode count. With 0 it shows a snackbar and finishes once it is
        // dismissed, with 1 it applies that atcode, and with more it opens the selector.
        metadataCallback = new Iamat.MetadataCallback() {
            @Override
            public void OnGetMetadataSuccess(final Metadata metadata) {
                // Reads metadata.user.data before anything else, so the success path assumes that
                // object is present.
                Log.d("lifecycle", "photo " + metadata.user.data.photo_url);
                Log.d("lifecycle", "name " + metadata.user.data.name);
                Gson gson = new Gson();
                String metadataJson = gson.toJson(metadata);

                com.ralvirix.core.Utilities.saveStringToSharedPrefs(SplashActivityChoseAtcode.this, mAtcodeName, "metadata", metadataJson);
                Log.d(TAG, "MetadataLocal: " + metadataJson);
                Log.d("lifecycle", "metadata success");

                if (metadata.atcodes.length == 0) {
                    Snackbar.make(findViewById(R.id.layoutLogin), "No hay eventos asociados a esta app", Snackbar.LENGTH_LONG).
                            setCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    super.onDismissed(snackbar, event);
                                    finish();
                                }
                            })
                            .show();
                } else if (metadata.atcodes.length == 1) {
                    Log.d("lifecycle", "metadata 1 atcode " + metadata.atcodes[0].atcode);
                    verificarRequiereMail(metadata.atcodes[0]);
                } else {
                    Log.d("lifecycle", "metadata muchos");
                    openSelectorAtcode(metadata.atcodes);
                }
            }

            // Without a connection it falls back to the metadata cached by an earlier success.
            // Exactly one atcode is applied directly, and any other count, zero included, goes to
            // the selector.
            @Override
            public void OnError(RetrofitError error) {
                // sin conexion: usar la metadata guardada
                Metadata metadataLocal = getMetadataLocal();

                if (metadataLocal == null) {
                    Log.d(TAG, "MetadataLocal: NULL");
                    Toast.makeText(SplashActivityChoseAtcode.this, R.string.conectate, Toast.LENGTH_LONG).show();
                } else {

                    Log.d(TAG, "lifecycle: metadata success");

                    if (metadataLocal.atcodes.length == 1) {
                        Log.d(TAG, "lifecycle: metadata 1 atcode " + metadataLocal.atcodes[0].atcode);
                        verificarRequiereMail(metadataLocal.atcodes[0]);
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
     * Reads the cached metadata from the mAtcodeName namespace. A null or empty string returns
     * null, which tells the caller no cache exists.
     */
    private Metadata getMetadataLocal() {

        String metadataJson = com.ralvirix.core.Utilities.loadStringFromSharedPrefs(SplashActivityChoseAtcode.this, mAtcodeName, "metadata");

        if (metadataJson == null || metadataJson.isEmpty()) {
            return null;
        }

        JsonParser parser = new JsonParser();
        JsonElement o = parser.parse(metadataJson);
        Gson gson = new GsonBuilder().create();

        return gson.fromJson(o, Metadata.class);
    }

    /**
     * Reads the user JSON that registerUser saved under mAtcodeSelected, returning null when
     * nothing is stored.
     */
    private IamatUser getIamatUserLocal() {

        String iamatUser = com.ralvirix.core.Utilities.loadStringFromSharedPrefs(SplashActivityChoseAtcode.this, mAtcodeSelected, "iamat-user");

        if (iamatUser == null || iamatUser.isEmpty()) {
            return null;
        }

        JsonParser parser = new JsonParser();
        JsonElement o = parser.parse(iamatUser);
        Gson gson = new GsonBuilder().create();

        return gson.fromJson(o, IamatUser.class);
    }

}
