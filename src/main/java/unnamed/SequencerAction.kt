package unnamed

import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** After a row is dropped in its new place: the grid follows the list's order. */
class SequencerAction(private val activity: SequencerActivity, private val kind: Int) : Runnable {
    override fun run() = activity.refreshGrid(true)
}
