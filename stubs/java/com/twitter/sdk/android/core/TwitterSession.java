// Stand-in for Twitter Kit (not served): a signed-in Twitter user's session. The sign-in service
// is not rebuilt, so the app never makes one; a host hands in one of an account signed in before.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
