// Stand-in for the AppBrain SDK's ads: the offer wall and the interstitial have no fill, so nothing is shown; each ask is logged (tag "AppBrain").
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {
    public void showOfferWall(Context context) { Log.d("AppBrain", "showOfferWall: no fill"); }

    /** Whether an interstitial was shown: never. */
    public boolean maybeShowInterstitial(Context context) {
        Log.d("AppBrain", "maybeShowInterstitial: no fill");
        return false;
    }
}
