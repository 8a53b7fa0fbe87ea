// Part of the game-engine stand-in (multitouch extension): whether the device reports a multitouch screen.
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MultiTouch {
    private MultiTouch() {}

    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
