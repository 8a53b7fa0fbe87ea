package unnamed

/** How the sequencer's timer counts: the time within the loop, or the whole time played. */
class ClockConfig {
    @JvmField
    var showTotalTime = false

    companion object {
        private val instance = ClockConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
