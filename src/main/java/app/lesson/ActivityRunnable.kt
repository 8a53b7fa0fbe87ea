/*
 * The main screen's delayed actions, one per code: 5 the premium prompt (the paywall), 7 the daily-lesson
 * dialog, 8 the scene's resources once the layout has its size (the screen's bounds and metrics first), 10
 * the app-open ad when the app comes back.
 */
package app.lesson

import android.content.Intent
import androidx.core.view.doOnLayout
import app.appopen.AppOpenAds
import app.dailylesson.DailyLessonDialog
import app.geometry.ScreenBounds
import com.ralvaria.kolb_general.premiumversion.PaywallActivity
import unnamed.PremiumState

class ActivityRunnable(private val activity: TablaActivityBase, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            5 -> {
                // The paywall buys through this screen's billing; its extras come from the premium
                // subscription's details (the stand-in finds none and gives no prices, so the
                // paywall shows its defaults).
                val billing = activity.billingHelper
                PremiumState.billing = billing
                val paywall = Intent(activity, PaywallActivity::class.java)
                if (billing == null) activity.startActivity(paywall)
                else billing.queryPremium { details ->
                    for (offer in details.flatMap { it.subscriptionOfferDetails.orEmpty() }) {
                        paywall.putExtra(if ("year" in offer.basePlanId) "PARAM_TOKEN_ANNUAL" else "PARAM_TOKEN", offer.offerToken)
                    }
                    activity.startActivity(paywall)
                }
            }
            7 -> DailyLessonDialog(activity).show()
            8 -> activity.runOnUiThread {
                activity.backgroundLayout!!.doOnLayout {
                    activity.displayMetrics = activity.resources.displayMetrics
                    activity.screenBounds = ScreenBounds(0f, it.width.toFloat())
                    activity.loadResources()
                }
            }
            10 -> if (!AppSettings.getInstance(activity).isAdsRemoved()) AppOpenAds.show()
        }
    }
}
