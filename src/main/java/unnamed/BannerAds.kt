/*
 * Each load builds an AdView, puts it in its container and stores it under its key; pause and
 * resume look that key up and do nothing when no banner has it.
 */
package unnamed

import android.app.Activity
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/** The screens' banners by key: each an AdView in its container, paused and resumed with its screen. */
object BannerAds {
    @JvmField
    val banners = HashMap<String, BannerHolder>()

    @JvmStatic
    fun load(
        activity: Activity, container: LinearLayout, adUnitId: String, size: AdSize,
        onFailed: AdCallback, onLoaded: SequencerCallback, key: String
    ) {
        val adView = AdView(activity)
        adView.setAdSize(size)
        adView.adUnitId = adUnitId
        // Emptying the container leaves only the new banner in it; loading the same key again
        // replaces the stored holder.
        container.removeAllViews()
        container.addView(adView)
        banners[key] = BannerHolder(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    @JvmStatic
    fun pause(key: String) = banners[key]?.adView?.pause()

    @JvmStatic
    fun resume(key: String) = banners[key]?.adView?.resume()
}
