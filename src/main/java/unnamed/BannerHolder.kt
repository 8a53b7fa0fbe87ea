package unnamed

import com.google.android.gms.ads.AdView

/** A banner on screen, kept by its key in BannerAds.banners. */
class BannerHolder(@JvmField val adView: AdView)
