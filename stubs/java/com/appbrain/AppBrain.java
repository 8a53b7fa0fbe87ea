// Stand-in for the AppBrain SDK: nothing is fetched; the ads it hands out show nothing (see AdService).
package com.appbrain;

import android.content.Context;
import android.util.Log;

public final class AppBrain {
    private static final AdService ADS = new AdService();

    private AppBrain() {}

    public static void init(Context context) { Log.d("AppBrain", "init"); }

    public static AdService getAds() { return ADS; }
}
