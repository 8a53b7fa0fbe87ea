// Part of the game-engine stand-in: the multi-touch extension's check under the older tabla screen's obfuscated name.
package org.anddev.andengine.e.a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a {
    private a() {}

    /** Whether the device reports a multi-touch screen. */
    public static boolean a(Context context) throws org.anddev.andengine.e.a.a.b.a {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
