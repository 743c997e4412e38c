// Stand-in for Firebase's FirebaseMessagingService: a plain android.app.Service whose two
// callbacks the app overrides (the library is not served by any registry here). Nothing delivers
// messages to it on its own; a run or a test calls the callbacks directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each push message; the base does nothing. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the push token changes; the base does nothing. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
