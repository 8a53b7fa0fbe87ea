// Stand-in for Google Analytics v4 (not available here): logs what it is told with android.util.Log (tag GoogleAnalytics) and keeps nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) { return new Tracker(trackingId); }

    public void reportActivityStart(Activity activity) { Log.i("GoogleAnalytics", "activity start " + activity.getClass().getName()); }

    public void reportActivityStop(Activity activity) { Log.i("GoogleAnalytics", "activity stop " + activity.getClass().getName()); }
}
