package app.ads

import app.interstitial.InterstitialAds
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Keeps the interstitial that loaded (kind 0: the main screen's), or ends the load with none. */
class InterstitialCallback(private val kind: Int) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialAds.interstitialAd = ad
        InterstitialAds.interstitialLoading = false
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        InterstitialAds.interstitialLoading = false
    }
}
