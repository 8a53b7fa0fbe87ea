package unnamed

import kotlinx.coroutines.CoroutineScope

/** The sequencer's background block (kind 5): loads the sounds of its instruments. */
class SoundPreloadTask(private val instruments: List<Instrument>, private val extra: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (instrument in instruments) SequencerPlayer.instance.load(instrument)
    }
}
