package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** While a finger is on the grid's horizontal scroll, auto-scroll leaves it to the user. */
class ScrollTouchListener(private val activity: SequencerActivity, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activity.userScrolled = true
                activity.scrollAnimator?.cancel()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activity.userScrolled = false
        }
        return false
    }
}
