// Stand-in for Google Analytics (play-services-analytics-impl is not served): hands out trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by the XML resource; nothing is read from it here. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
