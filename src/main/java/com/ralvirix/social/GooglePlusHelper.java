/*
 * Drives Google Sign-In for one activity and turns the signed-in account into a GoogleUser.
 * getInstance hands out a single shared instance, and connectWithGoogle launches the sign-in
 * screen. The activity must pass its results to onActivityResult, which reads the account from the
 * returned intent and reports it to the callback set through setOnregisterUserCallback. That
 * callback has to be set before the result comes back, because handleSignInResult calls it
 * directly.
 */
package com.ralvirix.social;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GooglePlusHelper {
    private static final String TAG = "GooglePlusHelper";


    /**
     * Request code for the sign-in activity; onActivityResult ignores results carrying any other
     * code.
     */
    public static final int RC_SIGN_IN = 1900;

    static GooglePlusHelper mGooglePlusHelper;

    private Activity mActivity;

    /**
     * Built once in the constructor and tied to the activity given at that point.
     */
    private final GoogleSignInClient mGoogleSignInClient;
    private GoogleUserCallback mRegisterUserCallback;

    private int mSignInError;
    private PendingIntent mSignInIntent;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SIGN_IN = 1;
    private static final int STATE_IN_PROGRESS = 2;

    //Current state of progress of the Sign-In Process
    private int mSignInProgress;

    public GooglePlusHelper(Activity activity) {
        mActivity = activity;
        mGoogleSignInClient = buildGoogleApiClient();
    }

    public void disconnect() {
    }

    public void connectWithGoogle() {

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void signOut() {
        Log.d("googlePlus", "signOut");

        mGoogleSignInClient.signOut();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == RC_SIGN_IN) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }

    }

    /**
     * Process the Intent received from the Google sign-in process.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        GoogleUser googleUser;
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends the
            // exception message to onFailureRequest.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // A missing photo becomes an empty string, and the last constructor argument is always
            // empty here.
            googleUser = new GoogleUser(account.getId(),
                    account.getDisplayName(),
                    account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "",
                    account.getEmail(),
                    "");

            mRegisterUserCallback.onFinishRequest(googleUser);


        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            mRegisterUserCallback.onFailureRequest(e.getMessage());


        }
    }


    public void setOnregisterUserCallback(GoogleUserCallback callback) {
        mRegisterUserCallback = callback;
    }


    public String getGoogleToken() {
        return null;
    }

    // Configure sign-in to request the user's ID, email address, and basic
    // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
    private GoogleSignInClient buildGoogleApiClient() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        return GoogleSignIn.getClient(mActivity, gso);
    }

    /**
     * The activity argument is used only when no instance exists yet. Later calls get a helper
     * bound to the first activity until destroyInstance clears it.
     */
    public static GooglePlusHelper getInstance(Activity activity) {
        if (mGooglePlusHelper == null) {
            Log.i("googlePlus", "new GooglePlusHelperOld");
            mGooglePlusHelper = new GooglePlusHelper(activity);
        }
        return mGooglePlusHelper;
    }


    public static void destroyInstance() {
        mGooglePlusHelper = null;
    }

    public interface GoogleUserCallback {
        void onFinishRequest(GoogleUser user);

        void onFailureRequest(String exception);

    }


}
