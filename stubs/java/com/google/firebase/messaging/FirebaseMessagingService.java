// Stand-in for Firebase Cloud Messaging (firebase-messaging, not served): the service the app
// extends to get pushes. The messaging server is not rebuilt: the host (a test, or the start
// command) hands a message in through onMessageReceived and a new token through onNewToken, as the
// messaging server would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
