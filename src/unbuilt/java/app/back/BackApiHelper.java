/*
 * Static wrappers that call newer platform APIs on back events, accessibility nodes and activity
 * options, keeping those calls in one class.
 */
package app.back;

import android.app.ActivityOptions;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

public abstract class BackApiHelper {

    public static final BackEventData toBackEventData(BackEvent backEvent) {
        // getFrameTimeMillis exists only from SDK 36, so older levels store 0; the constructor
        // takes edge and progress before the coordinates.
        return new BackEventData(backEvent.getSwipeEdge(), backEvent.getProgress(), backEvent.getTouchX(), backEvent.getTouchY(), Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L);
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo info) {
        return info.isFieldRequired();
    }

    /**
     * Passes the node's checked state through unchanged as an int.
     */
    public static int getCheckedState(AccessibilityNodeInfo info) {
        return info.getChecked();
    }

    public static void setPassThroughOnTouchOutside(ActivityOptions options, boolean passThrough) {
        options.setAllowPassThroughOnTouchOutside(passThrough);
    }

    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo info) {
        return info.getSupplementalDescription();
    }

    public static int getExpandedState(AccessibilityNodeInfo info) {
        return info.getExpandedState();
    }
}
