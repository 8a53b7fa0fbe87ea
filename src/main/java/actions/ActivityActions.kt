package actions

import android.app.Activity
import app.interstitial.InterstitialAds

/** Runs a screen's action after the interstitial ad when one is loaded, else at once. */
object ActivityActions {
    @JvmStatic
    fun runAction(activity: Activity, action: () -> Unit) = InterstitialAds.showInterstitial(activity, Runnable(action))
}
