package unnamed

/** A sequencer row: its instrument, flags, pan and steps (the pattern's columns, two trailing). */
class Track(
    val instrument: Instrument,
    var visible: Boolean,
    var enabled: Boolean,
    var pan: Pan,
    val steps: MutableList<Boolean>
)
