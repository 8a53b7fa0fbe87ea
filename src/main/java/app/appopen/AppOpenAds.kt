package app.appopen

import android.app.Activity
import app.ads.AdRequests
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/** The app-open ad: loaded ahead, shown on the activity in front when the app comes back. */
object AppOpenAds {
    @JvmField var currentActivity: Activity? = null
    private var ad: AppOpenAd? = null
    private var loading = false

    @JvmStatic
    fun load(activity: Activity) {
        if (loading || ad != null) return
        loading = true
        AppOpenAd.load(activity, "app_open", AdRequests.build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(loaded: AppOpenAd) {
                ad = loaded
                loading = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading = false
            }
        })
    }

    /** Shows a loaded ad on the activity in front. */
    @JvmStatic
    fun show() {
        val activity = currentActivity ?: return
        ad?.show(activity)
        ad = null
    }
}
