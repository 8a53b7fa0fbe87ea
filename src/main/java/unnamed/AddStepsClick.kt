package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/**
 * Add steps (a page of empty steps) or add page (a copy of the last page), whichever [button] is.
 * Past the most steps allowed nothing is added; on a phone the limit icons show.
 */
class AddStepsClick(
    private val activity: SequencerActivity,
    private val button: View,
    private val isTablet: Boolean,
    private val addLimitIcon: ImageView,
    private val pageLimitIcon: ImageView,
    private val removeStepsButton: TextView,
    private val otherButton: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        val pageSize = activity.beatsPerMeasure * activity.stepsPerBeat
        if (activity.stepCount + pageSize > activity.maxStepCount()) {
            if (!isTablet) {
                addLimitIcon.visibility = View.VISIBLE
                pageLimitIcon.visibility = View.VISIBLE
            }
            return
        }
        val page = button is ImageView
        val last = activity.stepCount - 2
        activity.stepCount += pageSize
        activity.applyStepCount()
        if (page) {
            for (track in activity.instruments) {
                for (i in 0 until pageSize) track.steps[last + i] = track.steps.getOrElse(last - pageSize + i) { false }
            }
        }
        val addSteps = (if (page) otherButton else button) as TextView
        SequencerActivity.updateTransportButtons(activity, removeStepsButton, addSteps, (if (page) button else otherButton) as ImageView)
    }
}
