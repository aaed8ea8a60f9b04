// Stand-in for the OneSignal SDK (not served): a notification built from a push's payload, where
// "custom" holds the id ("i"), the launch URL ("u") and the additional data ("a", with its
// "actionButtons"); "title", "alert" and "bicon" hold the title, the message and the big picture.
package com.onesignal.notifications.internal;

import androidx.core.app.NotificationCompat;

import com.onesignal.notifications.IActionButton;
import com.onesignal.notifications.IDisplayableMutableNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Notification implements IDisplayableMutableNotification {
    private final JSONObject payload;
    private final JSONObject custom;
    private final List<IActionButton> actionButtons;
    private NotificationCompat.Extender extender;

    public Notification(JSONObject payload) throws JSONException {
        this.payload = payload;
        custom = new JSONObject(payload.optString("custom", "{}"));
        JSONObject data = custom.optJSONObject("a");
        JSONArray buttons = data == null ? null : data.optJSONArray("actionButtons");
        if (buttons == null || buttons.length() == 0) {
            actionButtons = null;
        } else {
            actionButtons = new ArrayList<>();
            for (int i = 0; i < buttons.length(); i++) {
                actionButtons.add(new IActionButton() {
                });
            }
        }
    }

    public String getNotificationId() {
        return custom.optString("i", null);
    }

    public String getTitle() {
        return payload.optString("title", null);
    }

    public String getBody() {
        return payload.optString("alert", null);
    }

    public String getBigPicture() {
        return payload.optString("bicon", null);
    }

    public String getLaunchURL() {
        return custom.optString("u", null);
    }

    @Override
    public List<IActionButton> getActionButtons() {
        return actionButtons;
    }

    @Override
    public void setExtender(NotificationCompat.Extender extender) {
        this.extender = extender;
    }

    public NotificationCompat.Extender getExtender() {
        return extender;
    }
}
