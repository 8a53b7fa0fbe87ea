/*
 * The main screen's delayed actions, one per code: 5 the premium prompt, 7 the daily-lesson dialog,
 * 8 the scene's resources once the layout has its size (the screen's bounds and metrics first), 10
 * the app-open ad when the app comes back.
 */
package app.lesson

import android.content.Intent
import androidx.core.view.doOnLayout
import app.appopen.AppOpenAds
import app.dailylesson.DailyLessonDialog
import app.geometry.ScreenBounds

class ActivityRunnable(private val activity: TablaActivityBase, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            5 -> activity.startActivity(Intent().setClassName(activity, "com.ralvaria.kolb_general.premiumversion.PaywallActivity"))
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
