// Stand-in for Twitter Kit (not served): the kit that Fabric.with starts with the app's keys. The
// Twitter sign-in service is not rebuilt, so the app never makes a session active, and asking for
// the signed-in user's API client fails as it does without one. A client's REST calls reach the
// app's Twitter API host.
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

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }

    /**
     * The REST client of the active session; there is none to give before a sign-in.
     */
    public static TwitterApiClient getApiClient() {
        TwitterSession session = sessionManager.getActiveSession();
        if (session == null) {
            throw new IllegalStateException("No active Twitter session: sign in with Twitter first");
        }
        return new TwitterApiClient(session);
    }
}
