package b8

/**
 * The editor's title for a pedal key: "delay" becomes "Delay".
 */
object PedalNames {
    @JvmStatic
    fun titleFor(key: String): String = key.replaceFirstChar { it.titlecase() }
}
