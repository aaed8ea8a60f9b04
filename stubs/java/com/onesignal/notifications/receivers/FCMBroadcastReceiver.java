// Stand-in for the OneSignal SDK (not served), the host's part: a push arrives as a broadcast
// whose extras are its payload; the extension that the manifest names under
// com.onesignal.NotificationServiceExtension is created and handed the notification with the
// app's context, then the notification is displayed through the extender it set.
package com.onesignal.notifications.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;
import com.onesignal.notifications.internal.Notification;

import org.json.JSONObject;

public class FCMBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTENSION_KEY = "com.onesignal.NotificationServiceExtension";
    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getStringExtra("custom") == null) {
            return; // not a OneSignal push: Firebase's own receiver has it
        }
        try {
            JSONObject payload = new JSONObject();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    payload.put(key, String.valueOf(extras.get(key)));
                }
            }
            Notification notification = new Notification(payload);
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String extension = info.metaData == null ? null : info.metaData.getString(EXTENSION_KEY);
            if (extension != null) {
                ((INotificationServiceExtension) Class.forName(extension).getDeclaredConstructor().newInstance())
                        .onNotificationReceived(new INotificationReceivedEvent() {
                            @Override
                            public IDisplayableMutableNotification getNotification() {
                                return notification;
                            }

                            @Override
                            public Context getContext() {
                                return context;
                            }
                        });
            }
            display(context, notification, info.icon != 0 ? info.icon : android.R.drawable.sym_def_app_icon);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void display(Context context, Notification notification, int icon) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody());
        if (notification.getExtender() != null) {
            builder = notification.getExtender().extend(builder);
        }
        String id = notification.getNotificationId();
        manager.notify(id == null ? 0 : id.hashCode(), builder.build());
    }
}
