// Stand-in for the OneSignal SDK (not served): one action button of a notification.
package com.onesignal.notifications;

public interface IActionButton {
}
