// Stand-in for Twitter Kit (not served): the kit that Fabric.with starts with the app's keys. The
// Twitter sign-in service is not rebuilt, so the app never signs a session in; the API clients it
// hands out answer every call with a failure while no session is active.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    private static final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /**
     * The kit given to Fabric.with, or null when Fabric did not start one.
     */
    public static Twitter getInstance() {
        return Fabric.getKit(Twitter.class);
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    /**
     * The client of the active session.
     */
    public static TwitterApiClient getApiClient() {
        return new TwitterApiClient(sessionManager.getActiveSession());
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
