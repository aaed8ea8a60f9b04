/*
 * Handles each incoming OneSignal push before it is shown. When the notification has no action
 * buttons, it is added to a JSON list kept in shared preferences. In both branches, the displayed
 * notification gets a blue accent color. Storage goes through an inner store that reads the stored
 * array, drops repeated ids, puts the new entry first and writes the list back. An inner model
 * class fixes the JSON field names, so the stored list reads newest first.
 */
package com.selvoto.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.onesignal.notifications.IActionButton;
import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;
import com.onesignal.notifications.internal.Notification;

import java.util.ArrayList;

public class OneSignalNotificationExtenderService implements INotificationServiceExtension {
    @Override
    public void onNotificationReceived(INotificationReceivedEvent event) {
        // The same event object is read again below and cast to the SDK's internal Notification
        // class to get the getters used for storing.
        IDisplayableMutableNotification notification = event.getNotification();

        // Only notifications whose action button list is null are persisted; a non-null list, even
        // an empty one, just prints once per button.
        if(notification.getActionButtons() != null){
            for (IActionButton button : notification.getActionButtons()) {
                System.out.println("la notificacion no fue abierta");
            }
        } else {
            Notification ins = (Notification)event.getNotification();
            new NotificationStore().saveNotification(event.getContext(), ins);

            System.out.println("La notificacion fue abierta");
        }
        // Registered after the branch, so the blue color applies whether or not the notification
        // was stored.
        notification.setExtender(builder -> tintBlue(builder));

    }

    private static NotificationCompat.Builder tintBlue(NotificationCompat.Builder builder) {
        return builder.setColor(Color.BLUE);
    }

    private class NotificationStore {

        //LOAD FULL NOTIFICATION LIST
        public NotificationModel[] loadNotifications(SharedPreferences preferences) {
            // A missing key yields the empty string, which Gson parses to null rather than an
            // array.
            String str_user = preferences.getString("flutter.all_notifications", "");
            NotificationModel[] notifications = new GsonBuilder()
                    .create()
                    .fromJson(str_user, NotificationModel[].class);
            // Falling back to an empty array lets callers loop without a null check.
            if(notifications == null) {
                notifications = new NotificationModel[0];
            }
            return notifications;
        }

        //FINDER NOTIFICATION ID
        public boolean containsNotification(ArrayList<NotificationModel> notificationsArrayList,
                                            NotificationModel notificationInsert) {
            //REVIEWER LIST
            for (NotificationModel reviewerNotification : notificationsArrayList) {
                // The candidate's id must be non-null, because equals is called on it and not on
                // the stored entry.
                if(notificationInsert.notificationId.equals(reviewerNotification.notificationId)) {
                    return true;
                }
            }
            return false;
        }

        //SAVE NOTIFICATION AT START
        public void saveNotification(Context cont, Notification body_notification) {
            // Uses the same preferences file and key that loadNotifications and saveJson read and
            // write.
            SharedPreferences preferences = cont.getSharedPreferences("FlutterSharedPreferences",
                    Context.MODE_PRIVATE);
            NotificationModel[] notifications = loadNotifications(preferences);
            ArrayList<NotificationModel> notificationsArrayList = new ArrayList<>(0);

            // Rebuilds the list keeping only the first entry for each id; for example, stored [A,
            // B, A] becomes [A, B].
            for (NotificationModel notification : notifications) {
                if(!containsNotification(notificationsArrayList, notification)) {
                    notificationsArrayList.add(notification);
                }
            }
            Gson gson = new GsonBuilder().create();
            // A new entry starts with both flags false.
            NotificationModel notificationInsert = new NotificationModel(
                    body_notification.getNotificationId(),
                    body_notification.getTitle(),
                    body_notification.getBody(),
                    body_notification.getBigPicture(),
                    body_notification.getLaunchURL(),
                    false,
                    false
                    );
            // Continuing the example, an incoming C is prepended to give [C, A, B], which is
            // written back. An incoming A writes nothing, so any duplicates already in storage
            // stay until a later new id triggers a write.
            if(!containsNotification(notificationsArrayList, notificationInsert)) {
                notificationsArrayList.add(0, notificationInsert);
                SharedPreferences.Editor editor = preferences.edit();
                // Serialized with the raw ArrayList type, so Gson picks each element's runtime
                // class and writes the model's SerializedName keys.
                saveJson(editor, gson.toJson(notificationsArrayList, ArrayList.class));
            }
        }

        public void saveJson(SharedPreferences.Editor editor, String jsonNotifications) {
            editor.putString("flutter.all_notifications", jsonNotifications);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, with no result to check.
            editor.apply();
        }

    }
    /**
     * Field names in JSON come from SerializedName, so renaming a Java field leaves the stored
     * format unchanged.
     */
    private class NotificationModel{
        @Expose
        @SerializedName("notificationId")
        private String notificationId;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("bigPicture")
        private String bigPicture;
        @Expose
        @SerializedName("launchURL")
        private String launchURL;
        @Expose
        @SerializedName("opened")
        private boolean opened;
        @Expose
        @SerializedName("isDeleted")
        private boolean isDeleted;

        public NotificationModel(String idm, String name, String message,
                                 String bigPicture, String launchurl,
                                 boolean opened, boolean isDeleted) {
            this.notificationId = idm;
            this.title = name;
            this.message = message;
            this.bigPicture = bigPicture;
            this.launchURL = launchurl;
            this.opened = opened;
            this.isDeleted = isDeleted;

        }

        @Override
        public String toString() {
            return "NotificationModel{" +
                    "notificationId='" + notificationId + '\'' +
                    ", title='" + title + '\'' +
                    ", message='" + message + '\'' +
                    ", bigPicture='" + bigPicture + '\'' +
                    ", launchURL='" + launchURL + '\'' +
                    ", opened=" + opened +
                    ", isDeleted=" + isDeleted +
                    '}';
        }
    }
}
