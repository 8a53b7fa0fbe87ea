package unnamed

import com.ralvaria.kolb_general.sequencer.SequencerActivity
import com.ralvaria.kolb_general.sequencer.SequencerGridView

/** A tapped cell turns its row's step on or off. */
class ToggleStep(private val kind: Int, private val activity: SequencerActivity, private val grid: SequencerGridView) :
    StepToggleCallback {
    override fun invoke(row: Int, col: Int) {
        val steps = activity.getEnabledInstruments()[row].steps
        steps[col] = !steps[col]
        grid.invalidate()
    }
}
