/*
 * Keeps Auth0 tokens in a private SharedPreferences file and checks them against the Auth0 server
 * before they are used. checkTokenExpiration reads the stored id token and asks the server to
 * validate it. If that call fails, it hands over to refreshToken, which trades the stored refresh
 * token for a new id token, saves it and reports it. getCredentials, saveCredentials and
 * deleteCredentials read and write the keys in Constants, so each step sees whatever the last
 * commit left there. Every outcome reaches the caller through one method of
 * Auth0ValidCredentialCallback.
 */
package com.ralvirix.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.Delegation;
import com.auth0.android.result.UserProfile;

public class CredentialsManager {

    /**
     * There are three outcomes. With no stored id token, onFailure fires at once, before any
     * network call. A token the server accepts gives onSuccess with the stored credentials. Any
     * tokenInfo error, not only expiry, falls through to refreshToken. The Auth0 client is rebuilt
     * from the string resources on every call.
     */
    public static void checkTokenExpiration(final Context context, final Auth0ValidCredentialCallback credentialCallback) {

        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient aClient = new AuthenticationAPIClient(auth0);

        String idtoken = getCredentials(context).getIdToken();

        Log.d("auth0", "idtoken present = " + (idtoken != null));

        Log.d("auth0", "Refresh token present = " + (getCredentials(context).getRefreshToken() != null));

        if (idtoken != null) {

            aClient.tokenInfo(idtoken).start(new BaseCallback<UserProfile, AuthenticationException>() {
                @Override
                public void onSuccess(UserProfile payload) {

                    Log.d("auth0", "Credential Valid");

                    credentialCallback.onSuccess(getCredentials(context));

                }

                @Override
                public void onFailure(AuthenticationException error) {

                    refreshToken(context, aClient, credentialCallback);

                }
            });
        } else {

            credentialCallback.onFailure("IdToken null");

        }
    }

    /**
     * On success the new Credentials keep the stored access token, type and refresh token, and
     * take only the id token and expiresIn from the delegation result. They are saved before
     * OnExpired fires, so a getCredentials call inside that callback already sees the new id
     * token.
     */
    public static void refreshToken(final Context context, final AuthenticationAPIClient aClient, final Auth0ValidCredentialCallback credentialCallback) {

        Log.d("auth0", "Refresh token present = " + (getCredentials(context).getRefreshToken() != null));

        aClient.delegationWithRefreshToken(getCredentials(context).getRefreshToken())
                .start(new BaseCallback<Delegation, AuthenticationException>() {
                    @Override
                    public void onSuccess(Delegation payload) {

                        Credentials credentials = getCredentials(context);

                        String idtoken = payload.getIdToken();
                        long expiresIN = payload.getExpiresIn();

                        Credentials newCredentials = new Credentials(idtoken, credentials.getAccessToken(), credentials.getType(), credentials.getRefreshToken(), expiresIN);

                        saveCredentials(context, newCredentials);

                        credentialCallback.OnExpired(newCredentials);

                    }

                    @Override
                    public void onFailure(AuthenticationException error) {

                        Log.d("auth0", error.getDescription());

                        credentialCallback.onFailure("refresh token failed");

                    }
                });

        // Runs right after the request is queued and before either callback, so this line is
        // logged on every call whatever the result.
        Log.d("auth0", "Credential invalid");
    }

    public static void saveCredentials(Context context, Credentials credentials) {
        // commit writes synchronously, so the values are on disk by the time this method returns.
        SharedPreferences prefs = context.getSharedPreferences(Constants.AUTH0_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(Constants.ID_TOKEN, credentials.getIdToken())
                .putString(Constants.REFRESH_TOKEN, credentials.getRefreshToken())
                .putString(Constants.ACCESS_TOKEN, credentials.getAccessToken())
                .putString(Constants.CREDENTIAL_TYPE, credentials.getType())
                .commit();
    }

    public static Credentials getCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.AUTH0_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // Absent keys come back as null strings and an expiry of 0. After deleteCredentials, or
        // before the first save, this yields Credentials with a null id token, which
        // checkTokenExpiration reports as "IdToken null".
        return new Credentials(preferences.getString(Constants.ID_TOKEN, null),
                preferences.getString(Constants.ACCESS_TOKEN, null),
                preferences.getString(Constants.CREDENTIAL_TYPE, null),
                preferences.getString(Constants.REFRESH_TOKEN, null),
                preferences.getLong(Constants.EXPIRES_IN, 0));
    }

    public static void deleteCredentials(Context context) {
        // Putting null through the editor removes each key, so getCredentials reads them back as
        // null.
        SharedPreferences prefs = context.getSharedPreferences(Constants.AUTH0_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(Constants.ID_TOKEN, null)
                .putString(Constants.REFRESH_TOKEN, null)
                .putString(Constants.ACCESS_TOKEN, null)
                .putString(Constants.CREDENTIAL_TYPE, null)
                .commit();
    }

    public interface Auth0ValidCredentialCallback {
        void onSuccess(Credentials credentials);

        void onFailure(String message);

        void OnExpired(Credentials credentials);
    }

    /**
     * Preference keys shared by the save, read and delete methods; changing a value makes
     * getCredentials miss data already saved under the old key.
     */
    public static class Constants {
        public static final String AUTH0_SHARED_PREFERENCES_KEY = "AUTH0_SHARED_PREFERENCES_KEY";
        public static final String ID_TOKEN = "AUTH0_ID_TOKEN";
        public static final String REFRESH_TOKEN = "AUTH0_REFRESH_TOKEN";
        public static final String ACCESS_TOKEN = "AUTH0_ACCESS_TOKEN";
        public static final String CREDENTIAL_TYPE = "AUTH0_CREDENTIAL_TYPE";
        public static final String EXPIRES_IN = "AUTH0_EXPIRES_IN";

    }
}
