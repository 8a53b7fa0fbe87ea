package unnamed

/** A sequencer row's sound: its name, a file of the user's (none for the drums), icon and asset. */
data class Instrument(val name: String, val file: String?, val icon: Int, val asset: String)
