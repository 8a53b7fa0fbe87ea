package unnamed

import android.animation.ValueAnimator
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** Each frame of an auto-scroll: the grid's horizontal scroll at the animated position. */
class ScrollAnimUpdate(private val activity: SequencerActivity, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) =
        activity.horizontalScroll.scrollTo(animation.animatedValue as Int, 0)
}
