// Stand-in for Twitter Kit (not served): keeps the signed-in session, made active by a sign-in
// through TwitterAuthClient (a test may also put one in place).
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public void clearActiveSession() {
        activeSession = null;
    }

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
