package unnamed

/** A pattern as filesDir/sequencers/<id> keeps it (JSON). */
class SavedSequencer(
    val name: String?,
    val timestamp: Long?,
    val beatsPerMeasure: Int?,
    val stepsPerBeat: Int?,
    val tempo: Int?,
    val volume: Int?,
    val stepCount: Int,
    val instruments: List<Instrument>,
    val steps: List<List<Boolean>>,
    val visibleFlags: List<Boolean>,
    val enabledFlags: List<Boolean>?,
    val pans: List<Pan>
)
