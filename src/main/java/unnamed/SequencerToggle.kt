package unnamed

import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** A tap on a row of the instrument list: kind 0 its pan (C, R1-R3, L3-L1 in turn), kind 1 plays its sound. */
class SequencerToggle(private val activity: SequencerActivity, private val kind: Int) {
    fun invoke(row: Int) {
        val track = activity.getEnabledInstruments()[row]
        if (kind == 0) {
            track.pan.value = if (track.pan.value >= 3) -3 else track.pan.value + 1
            activity.instrumentAdapter.notifyItemChanged(row)
        } else SequencerPlayer.instance.play(track, activity.volume)
    }
}
