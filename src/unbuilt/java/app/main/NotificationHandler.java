/*
 * Handles an incoming notification event and keeps a local history of received notifications. If
 * the notification has no action buttons, NotificationStore loads the stored list from
 * SharedPreferences and drops entries with repeated ids. It then prepends the new entry with the
 * current time and commits the list back as a string. Notifications with action buttons print one
 * line per button and are not stored. In both cases an extender is attached at the end.
 * applyBlueColor sets a color field on a builder object.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.core.app.b0_2;

import bf.b_2;
import bf.c_2;
import bf.k;
import bf.l_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nb.n_2;
import nb.o_2;

import app.strings.StringDecoder;

@Keep
public class NotificationHandler implements l_2 {

    /**
     * Mutates the given builder in place and returns the same instance, so calls can be chained.
     */
    public static b0_2 applyBlueColor(b0_2 flags) {
        return setBlueColor(flags);
    }

    private static b0_2 setBlueColor(b0_2 flags) {
        // Field z receives the packed ARGB value of Color.BLUE.
        flags.z = Color.BLUE;

        return flags;

    }
    @Override
    public void onNotificationReceived(k event) {
        c_2 notification = event.getNotification();

        // A non-null button list, even an empty one, takes this branch and skips storing.
        if (notification.getActionButtons() != null) {
            for (b_2 actionButton : (List<b_2>) notification.getActionButtons()) {
                System.out.println(StringDecoder.decrypt("vQtY"));
            }
        } else {
            // The cast requires the concrete c_2 type from the notifications internal package,
            // whose id, title, body, picture and launch URL newNotification reads.
            com.onesignal.notifications.internal.c_2 notificationReal = (com.onesignal.notifications.internal.c_2) event.getNotification();

            NotificationStore notificationStore = new NotificationStore(0);
            notificationStore.newNotification(event.getContext(), notificationReal);
            System.out.println(StringDecoder.decrypt("vQtN"));
        }

        // Runs after either branch, so every received notification gets the extender.
        notification.setExtender(new com.huawei.hms.activity.a_2(12));
    }

    public class NotificationStore {

        public NotificationStore(int i) {
            this();
        }

        /**
         * Parses the stored string through the object from new o_2().a(); a null parse result
         * becomes an empty array, so callers can always iterate.
         */
        public StoredNotification[] getNotifications(final SharedPreferences preferences) {
            final String json = preferences.getString(
                    StringDecoder.decrypt("vQti"),
                    StringDecoder.decrypt("vQth")
            );

            preferences.getAll();

            final n_2 gson = new o_2().a();

            final StoredNotification[] result = (StoredNotification[]) gson.b(json, new ub.a_2<>(StoredNotification[].class));

            return result == null ? new StoredNotification[0] : result;
        }

        /**
         * Linear scan comparing ids with equals called on notify's id, so that id must be
         * non-null; checking each item this way makes building a list quadratic in its length.
         */
        public boolean isDuplicate(final ArrayList<StoredNotification> list, final StoredNotification notify) {
            for (final StoredNotification notification : list) {
                if (StoredNotification.getNotificationId(notify).equals(StoredNotification.getNotificationId(notification))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Example: stored ids [a, b, a] and an incoming c give [a, b] after the first-occurrence
         * filter, then [c, a, b] is written. An incoming a leaves [a, b] in memory, but nothing is
         * written.
         */
        public void newNotification(final Context context, final com.onesignal.notifications.internal.c_2 notify) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(
                    StringDecoder.decrypt("vQtT"),
                    0
            );
            final StoredNotification[] notifications = getNotifications(sharedPreferences);
            final ArrayList<StoredNotification> list = new ArrayList<StoredNotification>(0);

            for (final StoredNotification works : notifications) {
                if (!isDuplicate(list, works)) {
                    list.add(works);
                }
            }

            final n_2 gson = new o_2().a();

            // The timestamp uses the device's default locale, so the stored text depends on that
            // locale.
            final String dateFormat = new SimpleDateFormat(
                    StringDecoder.decrypt("vQtq"),
                    Locale.getDefault()
            ).format(new Date());

            final StoredNotification notification = new StoredNotification(
                    notify.getNotificationId(),
                    notify.getTitle(),
                    notify.getBody(),
                    notify.getBigPicture(),
                    notify.getLaunchURL(),
                    dateFormat,
                    false,
                    false
            );

            if (!isDuplicate(list, notification)) {
                // Index 0 keeps the list newest-first.
                list.add(0, notification);
                saveNotifications(sharedPreferences.edit(), gson.g(list, ArrayList.class));
            }
        }

        /**
         * Stores the serialized list under one key.
         */
        public void saveNotifications(final SharedPreferences.Editor editor, final String notificationsToStore) {
            editor.putString(
                    StringDecoder.decrypt("vQtR"),
                    notificationsToStore
            );
            // commit writes synchronously, blocking until the data is stored; its boolean result
            // is not checked.
            editor.commit();
        }

        /**
         * Target of the int constructor's this() call.
         */
        private NotificationStore() {}
    }

    /**
     * Record of one stored notification; each field's ob.b_2 annotation carries a string equal to
     * the field's name.
     */
    public class StoredNotification {

        @ob.b_2("notificationId")
        private String notificationId;

        @ob.b_2("title")
        private String title;

        @ob.b_2("message")
        private String message;

        @ob.b_2("bigPicture")
        private String bigPicture;

        @ob.b_2("launchURL")
        private String launchURL;

        @ob.b_2("fechaNotificacion")
        private String fechaNotificacion;

        @ob.b_2("opened")
        private boolean opened;

        @ob.b_2("isDeleted")
        private boolean isDeleted;

        public StoredNotification(
                final String id,
                final String title,
                final String message,
                final String picture,
                final String url,
                final String date,
                final boolean opened,
                final boolean deleted) {

            this.notificationId = id;
            this.title = title;
            this.message = message;
            this.bigPicture = picture;
            this.launchURL = url;
            this.fechaNotificacion = date;
            this.opened = opened;
            this.isDeleted = deleted;
        }

        /**
         * Static accessor that lets NotificationStore compare private ids.
         */
        public static String getNotificationId(final StoredNotification notification) {
            return notification.notificationId;
        }

        @Override
        public String toString() {
            // Concatenates labelled field values and closes with a brace.
            return StringDecoder.decrypt("vQtL") +
                    notificationId +
                    StringDecoder.decrypt("vQtE") +
                    title +
                    StringDecoder.decrypt("vQtC") +
                    message +
                    StringDecoder.decrypt("vQtu") +
                    bigPicture +
                    StringDecoder.decrypt("vQtr") +
                    launchURL +
                    StringDecoder.decrypt("vQtc") +
                    fechaNotificacion +
                    StringDecoder.decrypt("vQtU") +
                    opened +
                    StringDecoder.decrypt("vQtf") +
                    isDeleted +
                    '}';
        }
    }

}
