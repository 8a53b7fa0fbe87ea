package unnamed

object PaywallTypes {
    /** The theme index of a paywall_type: 1 (ocean) to 6 (cyber); any other value gives 1. */
    fun toIndex(type: Int): Int = if (type in 1..6) type else 1
}
