package score

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity

/**
 * The score screen's count: the points go up from 0 to [target] (the score as a fraction of 100),
 * [STEP_MS] for each [step] of the way, and each step passed lights the next star
 * (advanceStars, which stops at the stars earned). At the end the rest of the earned stars light
 * and the buttons come back.
 */
class CountAnimation(private val activity: SelvoRiaActivity, private val step: Double, private val target: Float) {
    fun start() {
        var passed = 0
        val count = ValueAnimator.ofFloat(0f, target)
        count.duration = (target / step * STEP_MS).toLong()
        count.addUpdateListener {
            val value = it.animatedValue as Float
            activity.tPoints.text = SelvoRiaActivity.formatScore(value * 100)
            while (passed < 5 && value >= (passed + 1) * step - 1e-6) {
                passed++
                activity.advanceStars()
            }
        }
        count.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                repeat(5 - passed) { activity.advanceStars() }
                // Retry, Menu and Next stay hidden while the daily lesson's Continue is offered.
                val shown = !activity.showContinueMessage
                for (button in listOf(activity.bRetry, activity.bMenu, activity.bNext)) {
                    button.isEnabled = shown
                    button.alpha = if (shown) 1f else 0f
                }
                for (button in listOf(activity.bExit, activity.bRemoveAds, activity.bContinue)) {
                    button.isEnabled = true
                    button.alpha = 1f
                }
            }
        })
        count.start()
    }

    companion object {
        const val STEP_MS = 400L
    }
}
