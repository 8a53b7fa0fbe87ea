/*
 * The main screen's background and UI actions, one per code: 3 the loops have ended (the panels
 * follow), 6 the in-app review flow.
 */
package general

import android.util.Log
import br.com.dalvelio.tabla.MainActivity
import com.google.android.play.core.review.ReviewManagerFactory

class ActivityAction(private val activity: MainActivity, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            3 -> activity.applyAudioRouting()
            6 -> {
                val manager = ReviewManagerFactory.create(activity)
                manager.requestReviewFlow().addOnCompleteListener { request ->
                    if (request.isSuccessful) manager.launchReviewFlow(activity, request.result)
                    else Log.w("flowReview", "review flow unavailable")
                }
            }
        }
    }
}
