/*
 * Declares two notification checks, for opening and for receiving, each taking JSON data and a
 * Kotlin Continuation and returning a plain Object.
 */
package notification;

import android.app.Activity;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public interface NotificationFilter {

    Object canOpenNotification(Activity currentActivityForNotification, JSONObject data, Continuation continuation);
    Object canReceiveNotification(JSONObject notification, Continuation continuation);

}
