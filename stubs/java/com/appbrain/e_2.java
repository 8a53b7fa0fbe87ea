// Stand-in for AppBrain's ads (not available here) under the older tabla screen's obfuscated name: shows no
// interstitial and no offer wall, and logs each ask with android.util.Log (tag AppBrain).
package com.appbrain;

import android.app.Activity;
import android.util.Log;

public class e_2 {
    private static final e_2 ads = new e_2();

    /** The ads. */
    public static e_2 a() { return ads; }

    /** Maybe shows an interstitial: none here, so false. */
    public boolean a(Activity activity) {
        Log.i("AppBrain", "interstitial: none shown");
        return false;
    }

    /** Shows the offer wall (more apps): none here. */
    public void b(Activity activity) { Log.i("AppBrain", "offer wall: none shown"); }
}
