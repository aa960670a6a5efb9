// Stand-in for Twitter Kit (not served): keeps the signed-in session. The sign-in service is not
// rebuilt, so the app never sets a session active here (a test may).
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public void clearActiveSession() {
        activeSession = null;
    }

    public T getActiveSession() {
        return activeSession;
    }
}
