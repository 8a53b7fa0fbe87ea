package game

/** A note to hit: the pad sound's id. */
data class Note(val soundId: Int)
