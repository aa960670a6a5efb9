// Stand-in for Firebase Instance ID (firebase-iid, not served): the app instance's push token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
