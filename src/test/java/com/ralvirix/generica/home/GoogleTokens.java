package com.ralvirix.generica.home;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google's sign-in service in tests, which is not rebuilt: an account the device
 * holds gets an access token for the scope asked.
 */
@Implements(GoogleAuthUtil.class)
public class GoogleTokens {

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return "token-" + accountName + "-" + scope.hashCode();
    }
}
