package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

/**
 * Stand-in in the tests for Facebook's login screen (FacebookActivity and the Facebook app or web
 * page behind it), which is not rebuilt: the answer it hands back to the app's LoginManager when
 * the user has logged in with an account.
 */
public final class FacebookLogins {

    private FacebookLogins() {
    }

    /** The result of the login screen that LoginManager started with this intent. */
    public static Intent loggedIn(Intent started, AccessToken token) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
