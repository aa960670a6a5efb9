/*
 * Opens the home on the ranking section as a guest and takes the login sheet intent that the
 * ranking login link starts. That intent is used to launch SocialLoginActivity afresh for each
 * case. Each provider's result is handed back with receiveResult, then the test waits for the
 * MessiGDPRDialog and presses positive or negative. Accepting Facebook or Twitter must finish the
 * sheet with RESULT_OK and fill backend.registered. Denying Google must keep the sheet open and
 * register nothing, and cancel must finish with RESULT_CANCELED.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.FacebookLogins;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.ralvirix.core.Iamat;
import com.ralvirix.generica.home.HomeActivity;
import com.ralvirix.generica.util.MessiGDPRDialog;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login sheet that the ranking tab offers a guest: each provider's answer goes through
 * the consent dialog to the backend's registration; a denied consent interrupts it; cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Rule
    public Backend backend = new Backend();

    /** The Facebook SDK's login and profile outlive the test's application: the user logs out. */
    @After
    public void logOutOfFacebook() {
        // When no test initialized the SDK there is nothing to clear.
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
        }
    }

    private static Dialog consent() {
        // Checking the dialog's class as well as isShowing keeps an earlier dialog, such as the
        // previous consent, from satisfying the wait.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessiGDPRDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachProviderRegistersAfterTheConsentADenialInterruptsAndCancelCloses() throws Exception {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent().putExtra("sectionURI", "iamat://messi/ranking"));
        HomeActivity home = (HomeActivity) AppDriver.follow();
        AppDriver.waitUntil(() -> home.findViewById(R.id.txt_ranking_login) != null && home.findViewById(R.id.txt_ranking_login).isShown());
        home.findViewById(R.id.txt_ranking_login).performClick();
        // The same sheet intent launches every SocialLoginActivity below, so each case starts from
        // an identical sheet.
        Intent sheet = shadowOf(home).getNextStartedActivityForResult().intent;

        // Facebook: its login screen answers with Sofía's token; she accepts the terms.
        SocialLoginActivity login = AppDriver.launch(SocialLoginActivity.class, sheet);
        login.findViewById(R.id.btn_facebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        // FacebookLogins.loggedIn builds the result for this request intent and token. The user id
        // given here is the key the registration is later found under, facebook:100000000000101.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, FacebookLogins.loggedIn(facebook.intent,
                new AccessToken("fb-token-sofia", FacebookSdk.getApplicationId(), "100000000000101",
                        Collections.singleton("email"), null, null, null, null, null)));
        Dialog dialog = consent();
        assertTrue(AppDriver.visibleText(dialog.getWindow().getDecorView()).contains("Para ingresar con FACEBOOK"));
        dialog.findViewById(R.id.gdpr_positive).performClick();
        AppDriver.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JsonObject sofia = backend.registered.get("facebook:100000000000101");
        assertEquals("sofia@example.com", sofia.get("email").getAsString());
        assertEquals("Sofía Ruiz", sofia.get("name").getAsString());
        // The app's current user must carry the id the backend gave the registration and must no
        // longer be anonymous.
        assertEquals(sofia.get("id").getAsString(), Iamat.getInstance(home).getUser(home).id);
        assertFalse(Iamat.getInstance(home).getUser(home).anonymous);
        AppDriver.waitUntil(() -> backend.friends.containsKey("messi"));
        // After Sofía's login, the friend 100000000000102 must appear among those the backend
        // holds for messi.
        assertTrue(backend.friends.get("messi").toString().contains("100000000000102"));
        // Settings are awaited on their own because they reach the registration after it first
        // appears.
        AppDriver.waitUntil(() -> sofia.has("settings"));
        assertTrue(sofia.getAsJsonObject("settings").getAsJsonObject("messi").get("termsAndConditionsAccepted").getAsBoolean());

        // Google: the account comes back from Google's sign-in; the terms are denied.
        SocialLoginActivity again = AppDriver.launch(SocialLoginActivity.class, sheet);
        again.findViewById(R.id.btn_google).performClick();
        ShadowActivity.IntentForResult google = shadowOf(again).getNextStartedActivityForResult();
        // The Google account is handed back in the result extra googleSignInAccount.
        shadowOf(again).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa("{\"id\":\"g-77\",\"email\":\"sofi@gmail.example\",\"displayName\":\"Sofi R\","
                        + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g-77\",\"grantedScopes\":[\"email\"]}")));
        consent().findViewById(R.id.gdpr_negative).performClick();
        // A denial closes the dialog but leaves the sheet open, and google:g-77 is never
        // registered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
        assertFalse(backend.registered.containsKey("google:g-77"));

        // Twitter: the Twitter app signs Lucas in; he accepts, and the account joins Sofía's user.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(TwitterAuthClient.TWITTER_APP_SIGN_IN);
        again.findViewById(R.id.btn_twitter).performClick();
        ShadowActivity.IntentForResult twitter = shadowOf(again).getNextStartedActivityForResult();
        shadowOf(again).receiveResult(twitter.intent, Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token-lucas")
                .putExtra(TwitterAuthClient.EXTRA_USER_ID, 2900000001L).putExtra(TwitterAuthClient.EXTRA_SCREEN_NAME, "lucasvera"));
        Dialog twitterConsent = consent();
        assertTrue(AppDriver.visibleText(twitterConsent.getWindow().getDecorView()).contains("Para ingresar con TWITTER"));
        twitterConsent.findViewById(R.id.gdpr_positive).performClick();
        AppDriver.waitUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The check uses identity, not equality: the Twitter key must map to the very object
        // stored for Sofía, so the account was joined to her existing user.
        assertTrue(backend.registered.get("twitter:2900000001") == sofia);

        // Cancel closes the sheet without a login.
        SocialLoginActivity third = AppDriver.launch(SocialLoginActivity.class, sheet);
        third.findViewById(R.id.btn_cancel).performClick();
        // Cancel finishes at once, so no wait is needed before these checks.
        assertTrue(third.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(third).getResultCode());
    }
}
