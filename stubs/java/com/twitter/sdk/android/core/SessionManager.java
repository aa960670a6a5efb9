// Stand-in for Twitter Kit (not served): keeps the signed-in session. The sign-in service is not
// rebuilt, so no session is ever set active here.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public void clearActiveSession() {
        activeSession = null;
    }
}
