/*
 * The main screen's interstitial ad: its unit, the ad once loaded, and whether one waits to show.
 * showInterstitial shows a loaded ad, then runs the callback; with none it runs the callback now.
 */
package app.interstitial

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialAds {
    @JvmField var interstitialPending = false
    @JvmField var interstitialAdUnitId = "interstitial"
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var interstitialLoading = false

    @JvmStatic
    fun showInterstitial(activity: Activity, then: Runnable) {
        val ad = interstitialAd ?: return then.run()
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = then.run()
        }
        ad.show(activity)
    }
}
