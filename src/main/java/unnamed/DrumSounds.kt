package unnamed

/** The sound file of each drum: its pad's file (the sequencer plays sfx/<file>.mp3). */
object DrumSounds {
    @JvmStatic
    fun soundPairs(): List<ValuePair> = DrumType.values().map { ValuePair(it, it.pad.file) }
}
