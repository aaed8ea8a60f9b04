// Stand-in for the OneSignal SDK (not served): a received notification and the app's context.
package com.onesignal.notifications;

import android.content.Context;

public interface INotificationReceivedEvent {
    IDisplayableMutableNotification getNotification();

    Context getContext();
}
