// Stand-in for Twitter Kit (not served): keeps the signed-in session. The sign-in service is not
// rebuilt, so the app never sets one; a host can hand in the session of an account signed in
// before (as the kit restores a stored one).
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
