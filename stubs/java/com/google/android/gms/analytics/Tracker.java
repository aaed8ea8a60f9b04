// Stand-in for Google Analytics (play-services-analytics-impl is not served): hits are only logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Analytics", screenName + " " + hit);
    }
}
