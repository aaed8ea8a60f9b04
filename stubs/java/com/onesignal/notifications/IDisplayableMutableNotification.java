// Stand-in for the OneSignal SDK (not served): a notification before it is displayed.
package com.onesignal.notifications;

import androidx.core.app.NotificationCompat;

import java.util.List;

public interface IDisplayableMutableNotification {
    /** The notification's buttons, or null when it has none. */
    List<IActionButton> getActionButtons();

    /** Changes the notification's builder before it is displayed. */
    void setExtender(NotificationCompat.Extender extender);
}
