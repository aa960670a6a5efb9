// Stand-in for Twitter Kit (not served): the account service of a session. verifyCredentials asks
// Twitter's API (the "twitter_api_host" setting) for the account of the session's token.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.internal.TwitterRest;
import com.twitter.sdk.android.core.models.User;

import java.util.HashMap;
import java.util.Map;

public class AccountService {

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, final Callback<User> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("include_entities", includeEntities == null ? null : includeEntities.toString());
        params.put("skip_status", skipStatus == null ? null : skipStatus.toString());
        params.put("oauth_token", session == null ? null : session.getToken());
        TwitterRest.call("GET", "1.1/account/verify_credentials.json", params, User.class, callback);
    }
}
