/*
 * Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl), which no registry
 * serves; the analytics service isn't available here. It hands out trackers that send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** The one instance of the process. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker for the property trackingId. */
    public Tracker newTracker(String trackingId) {
        synchronized (this) {
            return new Tracker(trackingId);
        }
    }
}
