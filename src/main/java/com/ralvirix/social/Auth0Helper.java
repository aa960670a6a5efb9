/*
 * Wraps the Auth0 Android SDK for the app's sign-in flows and reports each outcome through
 * Auth0UserCallback as either an Auth0User or an error description. Every method builds its own
 * Auth0 client from the auth0_client_id and auth0_domain string resources, so nothing is kept
 * between calls. A successful login or sign-up first stores the Credentials with
 * CredentialsManager; most flows then chain further asynchronous requests: tokenInfo on the ID
 * token to fetch the profile, and for sign-up with details an updateMetadata call.
 * saveUserDataToAuth0 relies on credentials stored by one of those earlier flows.
 */
package com.ralvirix.social;

import android.content.Context;
import android.util.Log;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.management.ManagementException;
import com.auth0.android.management.UsersAPIClient;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class Auth0Helper {

    /**
     * Logs in on the database connection, then fetches the profile to fill name, birthDate and
     * gender from user_metadata. The method returns at once; the callback fires later, from
     * whichever request finishes the chain or fails first.
     */
    public static void login(final Context context, String username, String password, final Auth0UserCallback auth0UserCallback) {
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);
        // "Username-Password-Authentication" names the database connection that every
        // password-based method in this class uses.
        client.login(username, password, "Username-Password-Authentication")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(final Credentials payload) {
                        // Credentials are saved before the profile request, so they stay stored
                        // even if that request then fails and the caller gets onFailure.
                        CredentialsManager.saveCredentials(context,payload);
                        client.tokenInfo(payload.getIdToken()).start(new BaseCallback<UserProfile, AuthenticationException>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                Log.d("auth0", "success!!! type=" + payload.getType());
                                // Missing metadata keys leave the matching fields null; the casts
                                // assume any values present are strings.
                                auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken(),
                                (String)userProfile.getUserMetadata().get("name"),
                                (String)userProfile.getUserMetadata().get("birthDate"),
                                (String)userProfile.getUserMetadata().get("gender")));
                            }

                            @Override
                            public void onFailure(AuthenticationException e) {
                                // Errors from any stage reach the caller only as the description
                                // text; the exception object itself is not passed on.
                                auth0UserCallback.onFailure(e.getDescription());
                            }
                        });

                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Same chain as login, but the Auth0User also carries email from user_metadata and the
     * profile's user id, through the nine-argument constructor.
     */
    public static void loginTelefe(final Context context, String username, String password, final Auth0UserCallback auth0UserCallback) {
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);
        client.login(username, password, "Username-Password-Authentication")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(final Credentials payload) {
                        CredentialsManager.saveCredentials(context,payload);
                        client.tokenInfo(payload.getIdToken()).start(new BaseCallback<UserProfile, AuthenticationException>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                Log.d("auth0", "success!!! type=" + payload.getType());
                                // email is read from user_metadata rather than from the profile's
                                // own email field, so it is null unless that key was stored there;
                                // the methods in this class that write metadata write only name,
                                // birthDate and gender.
                                auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken(),
                                        (String)userProfile.getUserMetadata().get("name"),
                                        (String)userProfile.getUserMetadata().get("birthDate"),
                                        (String)userProfile.getUserMetadata().get("gender"),
                                        (String)userProfile.getUserMetadata().get("email"),
                                        userProfile.getId()));
                            }

                            @Override
                            public void onFailure(AuthenticationException e) {
                                auth0UserCallback.onFailure(e.getDescription());
                            }
                        });

                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Writes name, birthDate and gender into the current user's metadata. Needs credentials
     * already saved by a login or sign-up: it reads them back, looks up the user id with
     * tokenInfo, then calls updateMetadata.
     */
    public static void saveUserDataToAuth0(final Context context, final String name, final String birthDate, final String gender, final Auth0UserCallback auth0UserCallback) {
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);
        // The stored credentials are used directly, so this call depends on an earlier successful
        // login or sign-up.
        final Credentials credentials = CredentialsManager.getCredentials(context);
        client.tokenInfo(credentials.getIdToken()).start(new BaseCallback<UserProfile, AuthenticationException>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                Log.d("auth0", "success!!! type=" + credentials.getType());
                // The ID token, not the access token, authorizes the management call, here and in
                // both metadata sign-up variants.
                UsersAPIClient usersAPIClient = new UsersAPIClient(auth0, credentials.getIdToken());
                // Update user_metadata:
                Map<String, Object> userMetadata = new HashMap<>();
                userMetadata.put("name", name); // add name to metadata
                userMetadata.put("birthDate", birthDate); // add birth date to metadata
                userMetadata.put("gender", gender); // add gender to metadata
                // userProfile.getId() is the user id that updateMetadata targets, which is why the
                // profile lookup must finish first.
                usersAPIClient.updateMetadata(userProfile.getId(), userMetadata).start(new BaseCallback<UserProfile, ManagementException>() {
                    @Override
                    public void onSuccess(UserProfile payload) {
                        Log.d("auth0", "success!!! metadata=" + payload.getUserMetadata().toString());
                        // Success hands back only the stored tokens; the updated metadata is
                        // logged but not returned.
                        auth0UserCallback.onSuccess(new Auth0User(credentials.getType(), credentials.getAccessToken(), credentials.getIdToken(), credentials.getRefreshToken()));
                    }

                    @Override
                    public void onFailure(ManagementException e) {
                        auth0UserCallback.onFailure(e.getDescription());
                    }
                });
            }

            @Override
            public void onFailure(AuthenticationException e) {
                auth0UserCallback.onFailure(e.getDescription());
            }
        });

    }

    /**
     * Creates the user on the database connection; the request yields Credentials for the new
     * account, which are saved. No profile or metadata request follows, so the Auth0User carries
     * tokens only.
     */
    public static void signUp(final Context context, String username, String password, final Auth0UserCallback auth0UserCallback){
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);

        client.signUp(username, password, "Username-Password-Authentication")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(Credentials payload) {
                        CredentialsManager.saveCredentials(context,payload);
                        Log.d("auth0", "success!!! type=" + payload.getType());
                        auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken()));

                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Three-step chain: create the account, fetch its profile for the user id, then write name,
     * birthDate and gender into user_metadata. Success is reported only after the last step; a
     * failure at any step ends the chain and reports that step's description.
     */
    public static void signUp(final Context context, final String username, final String password, final String name, final String birthDate, final String gender, final Auth0UserCallback auth0UserCallback){

        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);

        client.signUp(username, password, "Username-Password-Authentication")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(final Credentials payload) {
                        CredentialsManager.saveCredentials(context,payload);
                        client.tokenInfo(payload.getIdToken()).start(new BaseCallback<UserProfile, AuthenticationException>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                Log.d("auth0", "success!!! type=" + payload.getType());
                                UsersAPIClient usersAPIClient = new UsersAPIClient(auth0, payload.getIdToken());
                                // Update user_metadata:
                                Map<String, Object> userMetadata = new HashMap<>();
                                userMetadata.put("name", name); // add name to metadata
                                userMetadata.put("birthDate", birthDate); // add birth date to metadata
                                userMetadata.put("gender", gender); // add gender to metadata
                                // The inner result is named payload1 so that payload still refers
                                // to the sign-up credentials used to build the Auth0User.
                                usersAPIClient.updateMetadata(userProfile.getId(), userMetadata).start(new BaseCallback<UserProfile, ManagementException>() {
                                    @Override
                                    public void onSuccess(UserProfile payload1) {
                                        Log.d("auth0", "success!!! metadata=" + payload1.getUserMetadata().toString());
                                        // Returns tokens only, even though the metadata was just
                                        // written.
                                        auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken()));
                                    }

                                    @Override
                                    public void onFailure(ManagementException e) {
                                        auth0UserCallback.onFailure(e.getDescription());
                                    }
                                });
                            }

                            @Override
                            public void onFailure(AuthenticationException e) {
                                auth0UserCallback.onFailure(e.getDescription());
                            }
                        });
                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Same chain as the metadata sign-up, but the Auth0User is filled from the metadata echoed
     * back by updateMetadata, plus email from user_metadata and the user id from that response.
     */
    public static void signUpTelefe(final Context context, final String username, final String password, final String name, final String birthDate, final String gender, final Auth0UserCallback auth0UserCallback){

        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);

        client.signUp(username, password, "Username-Password-Authentication")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(final Credentials payload) {
                        CredentialsManager.saveCredentials(context,payload);
                        client.tokenInfo(payload.getIdToken()).start(new BaseCallback<UserProfile, AuthenticationException>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                Log.d("auth0", "success!!! type=" + payload.getType());
                                UsersAPIClient usersAPIClient = new UsersAPIClient(auth0, payload.getIdToken());
                                // Update user_metadata:
                                Map<String, Object> userMetadata = new HashMap<>();
                                userMetadata.put("name", name); // add name to metadata
                                userMetadata.put("birthDate", birthDate); // add birth date to metadata
                                userMetadata.put("gender", gender); // add gender to metadata
                                usersAPIClient.updateMetadata(userProfile.getId(), userMetadata).start(new BaseCallback<UserProfile, ManagementException>() {
                                    @Override
                                    public void onSuccess(UserProfile payload1) {
                                        Log.d("auth0", "success!!! metadata=" + payload1.getUserMetadata().toString());
                                        // Values come from the server's response rather than the
                                        // arguments, so they show what was actually stored.
                                        auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken(),
                                                (String)payload1.getUserMetadata().get("name"),
                                                (String)payload1.getUserMetadata().get("birthDate"),
                                                (String)payload1.getUserMetadata().get("gender"),
                                                (String)payload1.getUserMetadata().get("email"),
                                                payload1.getId()));
                                    }

                                    @Override
                                    public void onFailure(ManagementException e) {
                                        auth0UserCallback.onFailure(e.getDescription());
                                    }
                                });
                            }

                            @Override
                            public void onFailure(AuthenticationException e) {
                                auth0UserCallback.onFailure(e.getDescription());
                            }
                        });
                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Exchanges an access token obtained from Facebook for Auth0 credentials on the facebook
     * connection, then fetches the profile only to add the user id.
     */
    public static void loginWithFacebook(final Context context, String accessToken, final Auth0UserCallback auth0UserCallback){
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);

        Log.d("auth0", "Accesstoken received");

        client.loginWithOAuthAccessToken(accessToken, "facebook")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(final Credentials payload) {
                        CredentialsManager.saveCredentials(context,payload);
                        // tokenInfo resolves the profile of the ID token that was just issued.
                        client.tokenInfo(payload.getIdToken()).start(new BaseCallback<UserProfile, AuthenticationException>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                Log.d("auth0", "success!!! type=" + payload.getType());
                                auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken(),
                                        userProfile.getId()));
                            }

                            @Override
                            public void onFailure(AuthenticationException e) {
                                auth0UserCallback.onFailure(e.getDescription());
                            }
                        });

                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Same flow as loginWithFacebook, using the google-oauth2 connection.
     */
    public static void loginWithGoogle(final Context context, String accessToken, final Auth0UserCallback auth0UserCallback){
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);
        Log.d("auth0", "Accesstoken received");
        client.loginWithOAuthAccessToken(accessToken, "google-oauth2")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(final Credentials payload) {
                        CredentialsManager.saveCredentials(context,payload);
                        client.tokenInfo(payload.getIdToken()).start(new BaseCallback<UserProfile, AuthenticationException>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                Log.d("auth0", "success!!! type=" + payload.getType());
                                auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken(),
                                        userProfile.getId()));
                            }

                            @Override
                            public void onFailure(AuthenticationException e) {
                                auth0UserCallback.onFailure(e.getDescription());
                            }
                        });
                        // Runs right after the profile request is started, before its result
                        // arrives, so it logs on every credentials success even if the profile
                        // lookup later fails.
                        Log.d("auth0", "success!!! type=" + payload.getType());
                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Like the other social logins but on the twitter connection and without the profile request,
     * so user_id stays null.
     */
    public static void loginWithTwitter(final Context context, String accessToken, final Auth0UserCallback auth0UserCallback) {
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        final AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);

        client.loginWithOAuthAccessToken(accessToken, "twitter")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(Credentials payload) {
                        CredentialsManager.saveCredentials(context,payload);
                        Log.d("auth0", "success!!! type=" + payload.getType());
                        auth0UserCallback.onSuccess(new Auth0User(payload.getType(), payload.getAccessToken(), payload.getIdToken(), payload.getRefreshToken()));

                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        Log.d("auth0", "Error!!! " + error.getDescription());
                        auth0UserCallback.onFailure(error.getDescription());
                    }
                });
    }

    /**
     * Starts a password reset for userAccount on the database connection; the raw callback
     * receives the result or error directly, not through Auth0UserCallback.
     */
    public static void changePasswordRequest(Context context, String userAccount, BaseCallback callback){
        Auth0 auth0 = new Auth0(context.getString(R.string.auth0_client_id), context.getString(R.string.auth0_domain));
        AuthenticationAPIClient client = new AuthenticationAPIClient(auth0);

        client.resetPassword(userAccount, "Username-Password-Authentication").start(callback);
    }

    public static void getAccessToken(){

    }

    /**
     * Result channel for the flows above: each request chain ends in one call to either method,
     * with failures reduced to a description string.
     */
    public interface Auth0UserCallback {
        void onSuccess(Auth0User auth0User);

        void onFailure(String error);
    }
}
