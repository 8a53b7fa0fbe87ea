package unnamed

import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** The sequencer's rows as the instrument list (kind 0) and its drag (kind 1) see them; kind 3 is the banner's. */
class SequencerCallback(private val activity: SequencerActivity, private val kind: Int) {
    /** The rows on screen: the enabled tracks, in the grid's order. */
    fun rows(): List<Track> = activity.getEnabledInstruments()

    /** Moves the row at [from] to the place of the row at [to]. */
    fun move(from: Int, to: Int) {
        val rows = rows()
        val all = activity.instruments
        all.remove(rows[from])
        all.add(all.indexOf(rows[to]) + if (to > from) 1 else 0, rows[from])
    }
}
