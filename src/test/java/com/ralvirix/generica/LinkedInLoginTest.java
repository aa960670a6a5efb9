/*
 * Runs the LinkedIn login from the legacy gate, with LinkedInProvider's shadows answering for
 * linkedin-j's OAuth service and people client. The test clicks the LinkedIn button and relaunches
 * the activity the splash started for result. It turns the authorize URL into a callback URL with
 * LinkedInProvider.allow and hands that URL to the web view client as a finished page. The page's
 * result is then fed back to the splash. Success means the splash starts TeamSelectorActivity and
 * the backend holds the account under linkedin:li-4411.
 */
package com.ralvirix.generica;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ralvirix.messi.R;
import com.ralvirix.social.LinkedLoginActivity;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * LinkedIn login from the legacy gate of an atcode that asks for it: LinkedIn's authorize
 * page opens in the app's web view; when the user allows the app there, the account is registered
 * with the backend and the user goes on to the team choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LinkedInProvider.OAuth.class, LinkedInProvider.People.class}, instrumentedPackages = "com.google.code.linkedinapi")
public class LinkedInLoginTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theAccountAllowedOnLinkedInsPageIsRegistered() {
        // Without this requirement the LinkedIn button stays GONE, as LegacySplashTest checks, so
        // it is set before the splash launches.
        backend.requireLogin("messi", "linkedin", true);
        SplashActivity splash = AppDriver.launch(SplashActivity.class, new Intent());
        AppDriver.waitUntil(() -> splash.findViewById(R.id.linkedin_login).isShown());
        splash.findViewById(R.id.linkedin_login).performClick();

        // A one-element array is used because the lambda given to waitUntil can't assign a local
        // variable. The polled intent is stored here instead.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppDriver.waitUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivityForResult()) != null);
        LinkedLoginActivity page = AppDriver.launch(LinkedLoginActivity.class, started[0].intent);
        WebView web = page.findViewById(R.id.webView);
        String authorize = shadowOf(web).getLastLoadedUrl();
        assertEquals("www.linkedin.com", android.net.Uri.parse(authorize).getHost());
        // Calling onPageFinished with the callback URL acts as the web view arriving there. The
        // URL carries the request token from the authorize URL and a verifier that the
        // access-token shadow checks before it hands out the account.
        shadowOf(web).getWebViewClient().onPageFinished(web, LinkedInProvider.allow(authorize,
                LinkedInProvider.account("li-4411", "Laura", "Quiroga", "Periodista", "Radio Gol", "Productora")));
        // The two activities were launched separately, so the page's result code and intent are
        // delivered to the splash by hand.
        shadowOf(splash).receiveResult(started[0].intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        ShadowActivity.IntentForResult[] teams = new ShadowActivity.IntentForResult[1];
        AppDriver.waitUntil(() -> (teams[0] = shadowOf(splash).getNextStartedActivityForResult()) != null);
        assertEquals(TeamSelectorActivity.class.getName(), teams[0].intent.getComponent().getClassName());
        JsonObject laura = backend.registered.get("linkedin:li-4411");
        assertEquals("Laura Quiroga", laura.get("name").getAsString());
    }
}
