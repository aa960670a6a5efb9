/*
 * Runs an OAuth sign-in with LinkedIn in two halves and turns the result into a LinkedInUser.
 * connectLinkedIn fetches a request token, keeps it in the static liToken and opens
 * LinkedLoginActivity on the authorization page. That fetch is a network call, which
 * ConnectLinkedInTask moves off the main thread. When the activity returns with its verifier,
 * linkedInCallback exchanges liToken and the verifier for an access token on a new thread, saves
 * the token, loads the user's profile and reports through LinkedInUserCallback. linkedInCallback
 * therefore depends on connectLinkedIn having run earlier in the same process.
 */
package com.ralvirix.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.Position;
import com.google.code.linkedinapi.schema.ThreeCurrentPositions;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

public class LinkedInHelper {

    public static final String OAUTH_CALLBACK_HOST = "callback";
    public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-linkedin";
    public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME + "://" + OAUTH_CALLBACK_HOST;
    public static final String LINKED_PREF_NAME = "linked_in_oauth";
    public static final String PREF_TOKEN = "linkedin_token";
    public static final String PREF_TOKENSECRET = "linkedin_token_secret";
    public static final String PREF_REQTOKENSECRET = "linkedin_request_token_secret";
    public static final String LINKEDIN_PREF_KEY_CONNECTED = "connected";

    /**
     * Set by connectLinkedIn and read by linkedInCallback. It holds the request token for the
     * sign-in in progress, so a second connectLinkedIn before the first one completes replaces it.
     */
    protected static LinkedInRequestToken liToken;

    public static void connectLinkedIn(Activity activity) {

        try {
            final String consumerKey = activity.getString(R.string.linkedin_key);
            final String consumerSecret = activity.getString(R.string.linkedin_secret);
            final LinkedInOAuthService oauthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(consumerKey, consumerSecret);

            // Network call; the authorization URL carried by the returned token is the page the
            // login activity loads.
            LinkedInHelper.liToken = oauthService.getOAuthRequestToken(OAUTH_CALLBACK_URL);

            Intent i = new Intent(activity, LinkedLoginActivity.class);
            i.putExtra(LinkedLoginActivity.IEXTRA_AUTH_URL, LinkedInHelper.liToken.getAuthorizationUrl());
            // LinkedLoginActivity finishes with result code LINKEDIN_ACTIVITY_RESULT, 20, and puts
            // the token and verifier into the returned intent.
            activity.startActivityForResult(i, 0);
        } catch (Exception e) {
            // At this stage there is no callback to report to, so a failure is only logged.
            Log.e("connectLinkedIn", e.getMessage());
        }
    }

    public static void linkedInCallback(final Context context, final Intent data, String atcode, final LinkedInUserCallback callback) {

        Log.d("linkedin", "linked in resultcode 20");

        final Handler handler = new Handler();

        final JSONObject obj = new JSONObject();

        // The token exchange and profile fetch are blocking network calls, so they run on a plain
        // thread. Both callback methods are therefore invoked on that thread, not on the main
        // thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                LinkedInUser linkedInUser;
                try {
                String LINKEDIN_CONSUMER_KEY = context.getString(R.string.linkedin_key);
                String LINKEDIN_CONSUMER_SECRET = context.getString(R.string.linkedin_secret);

                // get the oAuth accessToken
                final LinkedInOAuthService oauthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(
                        LINKEDIN_CONSUMER_KEY, LINKEDIN_CONSUMER_SECRET);
                // data must carry the oauth_verifier extra that LinkedLoginActivity parsed from
                // the callback URL.
                final LinkedInAccessToken accessToken = oauthService.getOAuthAccessToken(
                        LinkedInHelper.liToken, data.getExtras().getString(LinkedLoginActivity.OAUTH_VERIFIER));

                // The token goes under LinkedLoginActivity.OAUTH_TOKEN and the secret under
                // PREF_TOKENSECRET, and the connected flag is set. commit writes all three before
                // the profile request starts.
                final SharedPreferences.Editor editor = context.getSharedPreferences(LINKED_PREF_NAME, Context.MODE_PRIVATE).edit();
                editor.putString(LinkedLoginActivity.OAUTH_TOKEN, accessToken.getToken());
                editor.putString(PREF_TOKENSECRET, accessToken.getTokenSecret());
                editor.putBoolean(LINKEDIN_PREF_KEY_CONNECTED, true);
                editor.commit();

                // set the accessToken
                final LinkedInApiClientFactory factory = LinkedInApiClientFactory.newInstance(LINKEDIN_CONSUMER_KEY, LINKEDIN_CONSUMER_SECRET);
                final LinkedInApiClient client = factory.createLinkedInApiClient(accessToken);

                // get the parameters you want
                Person p = client.getProfileForCurrentUser(EnumSet.of(
                        ProfileField.ID,
                        ProfileField.FIRST_NAME,
                        ProfileField.LAST_NAME,
                        ProfileField.HEADLINE,
                        ProfileField.THREE_CURRENT_POSITIONS,
                        ProfileField.PICTURE_URL
                ));


                // Takes the first of up to three current positions. Current positions of company C
                // with title T give company C and job T. With no positions, or an empty list, both
                // stay empty strings.
                ThreeCurrentPositions threeCurrentPositions = p.getThreeCurrentPositions();
                List<Position> positionList = null;

                if (threeCurrentPositions != null)
                    positionList = p.getThreeCurrentPositions().getPositionList();

                Position p1 = null;
                String company = "";
                String job = "";

                if (positionList != null && !positionList.isEmpty())
                    p1 = p.getThreeCurrentPositions().getPositionList().get(0);

                if(p1!= null){
                    company = p1.getCompany().getName();
                    job = p1.getTitle();
                }

                // A missing picture becomes an empty string rather than null.
                String urlImage = "";
                if (p.getPictureUrl() != null)
                    urlImage = p.getPictureUrl();

                linkedInUser = new LinkedInUser(p.getId(), p.getFirstName(), p.getLastName(), urlImage, p.getHeadline(), company, job);
                } catch (Exception e) {
                    callback.onFailureRequest(e.getMessage());
                    // Returning here is what lets the compiler accept linkedInUser as assigned
                    // when it is used below.
                    return;
                }

                // A failed token exchange or profile fetch is reported through onFailureRequest.
                callback.onFinishRequest(linkedInUser);
            }

        });

        thread.start();
    }

    public interface LinkedInUserCallback {
        void onFinishRequest(LinkedInUser user);

        void onFailureRequest(String message);

        void onCancel();

    }

    /**
     * Runs connectLinkedIn on the AsyncTask background thread; the pre and post hooks add nothing
     * beyond the base class.
     */
    public static class ConnectLinkedInTask extends AsyncTask<Void, Void, Void> {

        Activity mActivity;

        public ConnectLinkedInTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            LinkedInHelper.connectLinkedIn(mActivity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
