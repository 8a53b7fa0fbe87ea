package app.ads

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** The rewarded ad: loaded ahead of use; bannerHidden while a reward hides the banner. */
object RewardedAds {
    @JvmField var bannerHidden = false
    private var ad: RewardedAd? = null
    private var loading = false

    @JvmStatic
    fun isLoaded() = ad != null

    /** Shows the loaded ad, [onReward] once the user earns it; false when none is loaded. */
    @JvmStatic
    fun show(activity: Activity, onReward: () -> Unit): Boolean {
        val loaded = ad ?: return false
        ad = null
        loaded.show(activity) { onReward() }
        return true
    }

    @JvmStatic
    fun load(activity: Activity) {
        if (loading) return
        loading = true
        RewardedAd.load(activity, "rewarded", AdRequests.build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(loaded: RewardedAd) {
                ad = loaded
                loading = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading = false
            }
        })
    }
}
