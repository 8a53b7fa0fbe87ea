/*
 * Click listener that shrinks the sequencer by one page of steps and hands the new count to the
 * screen through applyStepCount. It then hides both limit icons and lets updateTransportButtons
 * reset the three step buttons.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** Removes the last page of steps, down to the pattern's starting size; the limit icons hide. */
class RemoveStepsClick(
    private val activity: SequencerActivity,
    private val addLimitIcon: ImageView,
    private val pageLimitIcon: ImageView,
    private val removeStepsButton: TextView,
    private val addStepsButton: TextView,
    private val addPageButton: ImageView
) : View.OnClickListener {
    override fun onClick(view: View) {
        val pageSize = activity.beatsPerMeasure * activity.stepsPerBeat
        // With 4 beats of 4 steps a page is 16: from 32 steps over a start of 16 the count drops
        // to 16, and at 16 the click does nothing.
        if (activity.stepCount - pageSize < activity.initialStepCount) return
        activity.stepCount -= pageSize
        activity.applyStepCount()
        addLimitIcon.visibility = View.GONE
        pageLimitIcon.visibility = View.GONE
        SequencerActivity.updateTransportButtons(activity, removeStepsButton, addStepsButton, addPageButton)
    }
}
