package actions

import android.app.Activity
import app.interstitial.SoundManager

/** Runs a screen's action after the interstitial ad when one is loaded, else at once. */
object ActivityActions {
    @JvmStatic
    fun runAction(activity: Activity, action: () -> Unit) = SoundManager.showInterstitial(activity, Runnable(action))
}
