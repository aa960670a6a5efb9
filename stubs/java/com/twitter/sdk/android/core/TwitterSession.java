// Stand-in for Twitter Kit (not served): a signed-in Twitter user's session, as the Twitter app
// hands it back to TwitterAuthClient (its access token, user id and screen name).
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final String token;
    private final long userId;
    private final String userName;

    public TwitterSession() {
        this(null, 0, null);
    }

    public TwitterSession(String token, long userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    /** The OAuth access token that the account's API calls carry. */
    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
