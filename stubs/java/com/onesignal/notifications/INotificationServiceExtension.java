// Stand-in for the OneSignal SDK (not served): the app's extension, named in the manifest under
// com.onesignal.NotificationServiceExtension, that sees each received notification first.
package com.onesignal.notifications;

public interface INotificationServiceExtension {
    void onNotificationReceived(INotificationReceivedEvent event);
}
