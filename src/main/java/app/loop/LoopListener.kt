package app.loop

/** Told when the loop under the pads stops. */
interface LoopListener {
    fun onLoopStopped() {}
}
