/*
 * Runs sign-in with Facebook, Google or Twitter and registers the resulting profile with the
 * server. Each network button checks connectivity and starts that network's SDK flow. The returned
 * profile goes to the GDPR helper's checkGDPR, and the helper's listener callbacks implemented
 * here lead into the matching loginWith method. That method builds network-specific credentials
 * and calls registerUser, which stores the server's user JSON in shared preferences under the
 * at-code. It then finishes with RESULT_OK. The at-code comes from the launching intent and keys
 * every preference write and the friends upload.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.models.FacebookCredentials;
import com.ralvirix.core.models.FriendsRequest;
import com.ralvirix.core.models.FriendsResponse;
import com.ralvirix.core.models.GoogleCredentials;
import com.ralvirix.core.models.ISocialCredentials;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.TwitterCredentials;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.controller.IamatController;
import com.ralvirix.generica.util.MessiGDPRHelper;
import com.ralvirix.interactivo.Utilities;
import com.ralvirix.social.FacebookHelper;
import com.ralvirix.social.FacebookUser;
import com.ralvirix.social.GooglePlusHelper;
import com.ralvirix.social.GoogleUser;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Started through getCallingIntent; it finishes with RESULT_OK after a successful registration, or
 * with result 0 when the user cancels.
 */
public class SocialLoginActivity extends AppCompatActivity implements MessiGDPRHelper.MessiGDPRListener {
    public static final int REQ_LOGIN = 548;
    /**
     * Request code matched in onRequestPermissionsResult for the accounts permission answer.
     */
    static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 111;
    private static final String TAG = "SocialLoginActivity";
    /**
     * Only the most recently shown wait dialog is held here, so dismissWaitDialog closes that one
     * alone.
     */
    private ProgressDialog dialog;
    /**
     * At-code read from the "ATCODE" extra; it is null when the activity is started without that
     * extra.
     */
    private String mAtcode;
    private MessiGDPRHelper gdprHelper;

    // Twitter SDK auth client; onActivityResult() hands it the result of the authentication flow
    TwitterAuthClient mTwitterAuthClient;

    /**
     * Each call creates and shows a new cancelable dialog and replaces the stored reference.
     * Failures while showing, such as a finishing window, are logged instead of thrown.
     */
    public void showWaitDialog(String text) {
        try {
            this.dialog = ProgressDialog.show(this, "", text);
            this.dialog.setCancelable(true);
            Log.d("dialog", "show wait dialog");
        } catch (Exception e) {
            Log.e("HomeFragment", "showWaitDialog", e);
        }
    }

    /**
     * Safe to call repeatedly or before any dialog exists. It is called on pause, on registration
     * success or error, on Twitter verification failure and when the GDPR helper interrupts the
     * login.
     */
    public void dismissWaitDialog() {
        Log.d("dialog", "mProgressDialog " + (this.dialog != null));
        try {
            if (this.dialog != null) {
                Log.d("dialog", "dismiss wait dialog");
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "dismissWaitDialog", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);
        // Stored before any button can trigger a login, because registration and the Facebook
        // friends lookup use it as the preferences namespace and server key.
        this.mAtcode = getIntent().getStringExtra("ATCODE");
        gdprHelper = MessiGDPRHelper.getInstance();
        // The activity is passed as both context and listener, so the helper's continue and
        // interrupt callbacks land in this class. It must be initialised before any login callback
        // calls checkGDPR.
        gdprHelper.init(this, this);
        // Created here so onActivityResult can forward results to it after a Twitter authorization
        // returns.
        mTwitterAuthClient = new TwitterAuthClient();
        // Facebook and Google callbacks are registered before the buttons get listeners, so a
        // finished sign-in always has a handler.
        initializeAndRegisterFacebookCallback();
        initializeAndRegisterGooglePlusCallback();
        View facebookBtn = findViewById(R.id.btn_facebook);
        View googleplusBtn = findViewById(R.id.btn_google);
        View twitterBtn = findViewById(R.id.btn_twitter);
        View cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 0 is Activity.RESULT_CANCELED, so the caller can tell a cancel from a completed
                // login.
                SocialLoginActivity.this.setResult(0);
                SocialLoginActivity.this.finish();
            }
        });
        facebookBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Utilities.isNetworkConnected(SocialLoginActivity.this)) {
                    FacebookHelper.registerWithFacebook(SocialLoginActivity.this);
                } else {
                    Toast.makeText(SocialLoginActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });
        googleplusBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Utilities.isNetworkConnected(SocialLoginActivity.this)) {
                    // Starts the Google connection directly; the runtime permission answer is
                    // handled in onRequestPermissionsResult.
                    SocialLoginActivity.this.checkPermissionAccounts();
                } else {
                    Toast.makeText(SocialLoginActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });
        twitterBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Utilities.isNetworkConnected(SocialLoginActivity.this)) {
                    mTwitterAuthClient.authorize(SocialLoginActivity.this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> twitterSessionResult) {
                            // The wait dialog appears only after Twitter authorization succeeds,
                            // and stays up through verification and registration. For this reason
                            // loginWithTwitter does not show its own dialog.
                            showWaitDialog(getString(R.string.espere));
                            // Fetches the signed-in account's profile, including entities and
                            // status, so that TwitterCredentials can be built from it in
                            // loginWithTwitter.
                            Twitter.getApiClient(twitterSessionResult.data).getAccountService().verifyCredentials(true, false, new com.twitter.sdk.android.core.Callback<User>() {
                                @Override
                                public void success(Result<User> userResult) {
                                    gdprHelper.checkGDPR(userResult);
                                }

                                @Override
                                public void failure(TwitterException e) {
                                    dismissWaitDialog();
                                    IamatApplication.sendEvent("Users", "Error", "Twitter " + e.getMessage());
                                }
                            });
                        }

                        @Override
                        public void failure(TwitterException e) {
                            e.printStackTrace();
                            IamatApplication.sendEvent("Users", "Error", "Twitter " + e.getMessage());
                        }
                    });
                } else {
                    Toast.makeText(SocialLoginActivity.this, R.string.conectate, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the activity leaves the foreground, so no window is left attached
        // to it.
        dismissWaitDialog();
    }


    private void checkPermissionAccounts() {
        GooglePlusHelper.getInstance(this).connectWithGoogle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {
                // A request interrupted by the system delivers an empty array, which falls into
                // the denial branch along with a real refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GooglePlusHelper.getInstance(this).connectWithGoogle();
                } else {
                    // The denial message is a format string filled with the app name.
                    Toast.makeText(this,
                            String.format(getString(R.string.msg_no_permission_get_accounts), getString(R.string.app_name)),
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        // Wraps the context with Calligraphy so the custom fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("result", "rc=" + requestCode + "res" + resultCode);
        // Every result is forwarded to all three SDK receivers without filtering by request code,
        // so each receiver must ignore codes that are not its own.
        GooglePlusHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shared by all three networks. socialNetwork is used only as a label in the analytics
     * dimension and error events.
     */
    private void registerUser(final ISocialCredentials credentials, final String socialNetwork) {
        IamatController.registerUser(this, credentials, new Iamat.RegisterUserCallback() {
                    @Override
                    public void OnRegisterUser(IamatUser iamatUser) {
                        // Registration success is reported with the network name and the server
                        // user id.
                        IamatApplication.sendCustomDimension(new String[]{"Registered", socialNetwork, iamatUser.id});
                        Answers.getInstance().logSignUp(new SignUpEvent()
                                .putSuccess(true));
                        Log.d("RegisterUser", "MetadataOK");
                        Gson gson = new Gson();
                        String userInfo = gson.toJson(iamatUser);
                        Log.d("RegisterUser", "User Info: " + userInfo);

                        // Stores the full server user as JSON under the at-code, which lets later
                        // code read the signed-in user without another request.
                        com.ralvirix.core.Utilities.saveStringToSharedPrefs(SocialLoginActivity.this, SocialLoginActivity.this.mAtcode, "iamat-user", userInfo);
                        dismissWaitDialog();
                        // The result is set before finish so the caller's onActivityResult
                        // receives RESULT_OK.
                        SocialLoginActivity.this.setResult(Activity.RESULT_OK);
                        logUser(iamatUser.data);
                        SocialLoginActivity.this.finish();

                    }

                    @Override
                    public void OnError(RetrofitError error) {
                        // On error only the dialog is closed and an event sent; the activity stays
                        // open, so the user can pick a network again.
                        dismissWaitDialog();
                        IamatApplication.sendEvent("Users", "Error", "Register " + socialNetwork + " " + error.getMessage());
                    }
                }
        );
    }


    private void initializeAndRegisterGooglePlusCallback() {
        GooglePlusHelper.getInstance(this).setOnregisterUserCallback(new GooglePlusHelper.GoogleUserCallback() {
            @Override
            public void onFinishRequest(GoogleUser googleUser) {
                // A finished Google sign-in is not registered directly; it goes through the GDPR
                // check first, like the other networks.
                gdprHelper.checkGDPR(googleUser);
            }

            @Override
            public void onFailureRequest(String message) {
                IamatApplication.sendEvent("Users", "Error", "Google " + message);
            }
        });
    }


    private void initializeAndRegisterFacebookCallback() {
        // Sets up the Facebook SDK with this callback. A successful login is passed to the GDPR
        // check and a failure is only reported; a cancel does nothing.
        FacebookHelper.initializeFacebook(this, new FacebookHelper.FacebookUserCallback() {
            @Override
            public void onFinishRequest(FacebookUser facebookUser) {
                gdprHelper.checkGDPR(facebookUser);
            }

            @Override
            public void onFailureRequest(FacebookException e) {
                IamatApplication.sendEvent("Users", "Error", "Facebook " + e.getMessage());
            }


            @Override
            public void onCancel() {

            }

        });
    }

    private void loginWithFacebook(FacebookUser facebookUser) {
        // Facebook and Google show the wait dialog here, because their SDK callbacks do not show
        // one before the GDPR check.
        showWaitDialog(getString(R.string.espere));
        FacebookCredentials credentials = new FacebookCredentials(facebookUser.id, facebookUser.first_name, facebookUser.last_name, facebookUser.middle_name, facebookUser.gender, facebookUser.email);
        IamatApplication.sendEvent("login", "facebook");
        // Saved before getFriendsFacebook runs, because that method reads the id back from these
        // preferences to build the Graph path.
        com.ralvirix.core.Utilities.saveStringToSharedPrefs(this, this.mAtcode, "userFacebookId", facebookUser.id);
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("facebook")
                .putSuccess(true));
        // Registration and the friends lookup below are both asynchronous, so the activity may
        // finish before the friends upload completes.
        registerUser(credentials, "Facebook");
        IamatApplication.sendEvent("Users", "Register", "Facebook");
        getFriendsFacebook();
    }

    private void loginWithTwitter(Result<User> userResult) {
        // Built from the verified Twitter profile: id string, display name, handle, description
        // and profile image URL.
        TwitterCredentials credentials = new TwitterCredentials(userResult.data.idStr, userResult.data.name, userResult.data.screenName, userResult.data.description, userResult.data.profileImageUrl);
        IamatApplication.sendEvent("login", "twitter");
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("twitter")
                .putSuccess(true));
        registerUser(credentials, "Twitter");
        IamatApplication.sendEvent("Users", "Register", "Twitter");
    }

    private void loginWithGoogle(GoogleUser googleUser) {
        showWaitDialog(getString(R.string.espere));
        GoogleCredentials credentials = new GoogleCredentials(googleUser.id, googleUser.name, googleUser.profile_image_url, googleUser.email);
        IamatApplication.sendEvent("login", "google");
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("google")
                .putSuccess(true));
        registerUser(credentials, "Google");
        IamatApplication.sendEvent("Users", "Register", "Google");
    }

    /**
     * Only fetches friends when the Facebook SDK is already initialised. Otherwise it starts
     * initialisation and returns, so no friends are sent on that call.
     */
    private void getFriendsFacebook() {
        if (FacebookSdk.isInitialized()) {
            String userFbId = com.ralvirix.core.Utilities.loadStringFromSharedPrefs(this, mAtcode, "userFacebookId");
            Log.d("GetFriendsFb", userFbId + "");
            // Requests /{id}/friends with the current access token; the response is handled on the
            // Graph SDK callback.
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + userFbId + "/friends", null, HttpMethod.GET, new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    // A response without a JSON body, for example on a request error, skips the
                    // upload entirely.
                    if (response.getJSONObject() != null) {
                        JSONArray data = response.getJSONObject().optJSONArray("data");
                        ArrayList friendListFbId = new ArrayList();
                        // Collects only each entry's "id". For data [{"id":"10"},{"id":"20"}] this
                        // gives ["10","20"]. An entry that can't be read is logged and skipped,
                        // and the loop goes on.
                        for (int i = 0; i < data.length(); i++) {
                            try {
                                Log.d("Friends", data.get(i) + "");
                                friendListFbId.add(((JSONObject) data.get(i)).optString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        SocialLoginActivity.this.sendFriends(friendListFbId);
                    }
                }
            }).executeAsync();
        } else {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
    }

    /**
     * Posts the friend ids to the server under the at-code. Success and failure are only logged,
     * so a failed upload never affects the login result.
     */
    private void sendFriends(ArrayList<String> friendListFbId) {
        FriendsRequest friendsRequest = new FriendsRequest(friendListFbId);

        IamatServerApi.getInstance().service.postFriends(this.mAtcode, friendsRequest, new retrofit.Callback<FriendsResponse>() {

            public void success(FriendsResponse friendsResponse, Response response) {
                Log.d("friends", "success");
            }

            public void failure(RetrofitError error) {
                Log.d("friends", "failed");
                error.printStackTrace();
            }
        });
    }


    /**
     * Builds the intent that supplies the at-code read in onCreate; callers should start it for a
     * result to receive the login outcome.
     */
    public static Intent getCallingIntent(Activity activity, String atCode) {
        Intent intent = new Intent(activity, SocialLoginActivity.class);
        intent.putExtra("ATCODE", atCode);
        return intent;
    }

    /**
     * Tags later crash reports with the server user's id, email and name, from the data returned
     * by registration.
     */
    private void logUser(UserData userData) {
        Crashlytics.setUserIdentifier(userData.id);
        Crashlytics.setUserEmail(userData.email);
        Crashlytics.setUserName(userData.name);

    }

    /**
     * Listener callback from the GDPR helper that resumes the Facebook login with the profile
     * passed to checkGDPR.
     */
    @Override
    public void continueLogInWithFacebook(FacebookUser facebookUser) {
        loginWithFacebook(facebookUser);
    }

    @Override
    public void continueLogInWithTwitter(Result<User> userResult) {
        loginWithTwitter(userResult);
    }

    @Override
    public void continueLogInWithGoogle(GoogleUser googleUser) {
        loginWithGoogle(googleUser);
    }

    @Override
    public void interruptLogin() {
        dismissWaitDialog();
    }
}
