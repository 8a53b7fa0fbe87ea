package unnamed

import android.view.View
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** While the sequencer plays, every [interval] ms: the timer, and the play head on the step playing. */
class TickRunnable(private val activity: SequencerActivity, private val interval: Int) : Runnable {
    override fun run() {
        SequencerActivity.updateTimer(activity)
        val header = activity.headerCanvas
        if (activity.lastStep >= 0) {
            activity.playHead.translationX = (header.leftPadding + activity.lastStep * header.stepPitch).toFloat()
            activity.playHead.visibility = View.VISIBLE
        }
        activity.mainHandler.postDelayed(this, interval.toLong())
    }
}
