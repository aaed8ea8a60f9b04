/*
 * One shared instance reports a fixed cap of 49 notifications, and the private constructor makes
 * INSTANCE the only object.
 */
package notification.limit;

public final class NotificationLimits {
    public static final NotificationLimits INSTANCE = new NotificationLimits();

    private static final int maxNumberOfNotifications = 49;
    private NotificationLimits() {}

    public final int getMaxNumberOfNotifications() {
        return maxNumberOfNotifications;
    }
}
