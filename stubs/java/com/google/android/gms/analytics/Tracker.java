// Stand-in for Google Analytics v4 (not available here): a tracker that logs each hit it sends (tag GoogleAnalytics).
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) { this.trackingId = trackingId; }

    public void setScreenName(String screenName) { this.screenName = screenName; }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", "hit " + hit + " screen " + screenName + " tracker " + trackingId);
    }
}
