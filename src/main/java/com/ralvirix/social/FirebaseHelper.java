/*
 * Creates and signs in email/password accounts on one Firebase reference, and reports the outcome
 * as a FirebaseUser or an error message. initializeFirebase must run before createUser or login,
 * because both use the static reference it sets. Both calls are asynchronous and answer through
 * FirebaseUserCallback.
 */
package com.ralvirix.social;

import android.content.Context;

import com.firebase.client.AuthData;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.Map;

public class FirebaseHelper {

    private static Firebase myFirebaseRef;

    public static void initializeFirebase(final Context context) {

        Firebase.setAndroidContext(context);
        myFirebaseRef = new Firebase(context.getString(R.string.firebase_app));

    }

    /**
     * The new account's uid is read from the "uid" entry of the result map. The returned
     * FirebaseUser also carries the email and password passed in. callback is not null-checked
     * here, unlike in login.
     */
    public static void createUser(final String email, final String pass, final FirebaseUserCallback callback) {
        // Create a handler to handle the result of the user creation
        myFirebaseRef.createUser(email, pass, new Firebase.ValueResultHandler<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                System.out.println("Successfully created firebase user account with uid: " + result.get("uid"));
                FirebaseUser firebaseUser = new FirebaseUser(result.get("uid").toString(), email, pass);
                callback.onFinishRequest(firebaseUser);
            }

            @Override
            public void onError(FirebaseError firebaseError) {
                // there was an error
                callback.onFailureRequest(firebaseError.getMessage());
            }
        });
    }

    /**
     * callback may be null, in which case the outcome is dropped. A null authData is reported as a
     * failure with a fixed message.
     */
    public static void login(final String email, final String pass, final FirebaseUserCallback callback) {
        // Authenticate users with email and password
        myFirebaseRef.authWithPassword(email, pass, new Firebase.AuthResultHandler() {
            @Override
            public void onAuthenticated(AuthData authData) {

                if(authData!= null) {
                    // Was authenticated successfully with the supplied credentials.
                    System.out.println("User ID: " + authData.getUid() + ", Provider: " + authData.getProvider());
                    FirebaseUser firebaseUser = new FirebaseUser(authData.getUid(), email, pass);
                    if(callback != null)
                        callback.onFinishRequest(firebaseUser);

                }else{
                    if(callback!= null)
                        callback.onFailureRequest("No existe el usuario");
                }

            }

            @Override
            public void onAuthenticationError(FirebaseError firebaseError) {

                if(callback!= null)
                    // there was an error
                    callback.onFailureRequest(firebaseError.getMessage());
            }
        });
    }

    public interface FirebaseUserCallback {

        void onFinishRequest(FirebaseUser user);

        void onFailureRequest(String message);

        void onCancel();

    }
}
