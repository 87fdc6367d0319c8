/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics-impl), which no registry serves;
 * the analytics service isn't available here. It keeps its tracking id and settings and sends
 * nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }
}
