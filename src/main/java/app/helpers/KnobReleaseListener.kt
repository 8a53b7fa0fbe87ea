package app.helpers

/**
 * Told when a Knob is let go.
 */
interface KnobReleaseListener {
    fun onRelease()
}
