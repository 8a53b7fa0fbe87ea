package unnamed

/** Kotlin's Pair, as the sequencer reads it (first, second). */
typealias ValuePair = Pair<Any?, Any?>
