/*
 * Wraps the Facebook login flow and turns a successful login into a FacebookUser handed to one
 * stored callback. initializeFacebook must run first: it sets up the SDK, creates the shared
 * CallbackManager and registers the login listener. registerWithFacebook then starts the login,
 * and the host activity must forward its results to onActivityResult so the CallbackManager can
 * deliver them. After a successful login a Graph "me" request runs, and its data is merged with
 * the cached Profile before the callback fires. Both fields are static, so a second
 * initializeFacebook call replaces the manager and callback for every caller.
 */
package com.ralvirix.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookHelper {

    static CallbackManager callbackManager;
    static FacebookUserCallback mRegisterUserCallback;

    public static void initializeFacebook(final Context context, final FacebookUserCallback registerUserCallback) {

        mRegisterUserCallback = registerUserCallback;

        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {

                        // Runs asynchronously after login. Gender and email come from the raw
                        // response, the age range from the parsed object, and id and names from
                        // Profile.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject me, GraphResponse rawResponse) {
                                        // Id and names come from the cached Profile, not from the
                                        // Graph response. The SDK fetches the new login's profile
                                        // on its own: if it is not here yet, this waits for it.
                                        Profile profile = Profile.getCurrentProfile();
                                        // The tracker starts listening as soon as it is
                                        // constructed. On the first profile change it stops itself
                                        // and replays this same callback with the same Graph data.
                                        // The replay reads the current profile again and builds
                                        // the user if the profile is now set.
                                        if (profile == null) {
                                            final GraphRequest.GraphJSONObjectCallback retry = this;
                                            new ProfileTracker() {
                                                @Override
                                                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                                    stopTracking();
                                                    retry.onCompleted(me, rawResponse);
                                                }
                                            };
                                        }
                                        // This is a separate check rather than an else. On a first
                                        // pass with no profile, nothing below runs, and the replay
                                        // re-enters from the top.
                                        if (profile != null) {

                                            // optString yields an empty string when the response
                                            // has no gender or email entry.
                                            FacebookUser facebookUser = new FacebookUser(
                                                    profile.getId(),
                                                    profile.getFirstName(),
                                                    profile.getLastName(),
                                                    profile.getMiddleName(),
                                                    rawResponse.getJSONObject().optString("gender"),
                                                    rawResponse.getJSONObject().optString("email"));

                                            facebookUser.sessionToken = loginResult.getAccessToken().getToken();

                                            //We have an age range
                                            if (me != null && me.has("age_range")) {
                                                // optInt gives 0 for a missing bound, so an
                                                // age_range of {"min":21} yields min 21 and max 0.
                                                facebookUser.age_range_max = me.optJSONObject("age_range").optInt("max");
                                                facebookUser.age_range_min = me.optJSONObject("age_range").optInt("min");
                                            }

                                            mRegisterUserCallback.onFinishRequest(facebookUser);

                                        }
                                    }
                                });
                        // age_range has to be in this field list for the age-range check in the
                        // callback to find it in the response.
                        Bundle parameters = new Bundle();
                        // Profile fields to request
                        parameters.putString("fields", "id,name,email,gender, birthday, age_range");
                        request.setParameters(parameters);
                        // Execute
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        mRegisterUserCallback.onCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        mRegisterUserCallback.onFailureRequest(exception);
                    }
                });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is set only in initializeFacebook, so calling this before initialization
        // throws a NullPointerException.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void registerWithFacebook(Activity activity) {
        // Permissions come from the facebook_read_permissions string array. The result travels
        // through the activity's onActivityResult, then onActivityResult here, then the registered
        // login listener.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(activity.getResources().getStringArray(R.array.facebook_read_permissions)));
    }

    /**
     * onCancel and onFailureRequest come straight from the login listener; onFinishRequest fires
     * only once the Graph request has finished and a profile is available.
     */
    public interface FacebookUserCallback {
        void onFinishRequest(FacebookUser user);

        void onFailureRequest(FacebookException exception);

        void onCancel();

    }

}
