package notification;

import android.app.Activity;

import coroutines.Continuation2;

import org.json.JSONObject;

public interface NotificationFilter {

    /**
     * Both checks take a continuation and return a plain Object.
     */
    Object canOpenNotification(Activity currentActivityForNotification, JSONObject data, Continuation2 continuation);
    Object canReceiveNotification(JSONObject notification, Continuation2 continuation);

}
