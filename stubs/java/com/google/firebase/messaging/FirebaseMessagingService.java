// Stand-in for Firebase Cloud Messaging (firebase-messaging is not served), the host's part: the
// system starts the service the manifest declares for com.google.firebase.MESSAGING_EVENT with the
// push as the intent's extras ("gcm.notification.title" and "gcm.notification.body" form the
// notification block, every other extra is data); the message is handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!key.equals(TITLE) && !key.equals(BODY)) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            RemoteMessage.Notification notification = extras.containsKey(TITLE) || extras.containsKey(BODY)
                    ? new RemoteMessage.Notification(extras.getString(TITLE), extras.getString(BODY)) : null;
            onMessageReceived(new RemoteMessage(data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
