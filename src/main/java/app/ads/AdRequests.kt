package app.ads

import com.google.android.gms.ads.AdRequest

/** The ad request every ad of the app loads with. */
object AdRequests {
    @JvmStatic
    fun build(): AdRequest = AdRequest.Builder().build()
}
