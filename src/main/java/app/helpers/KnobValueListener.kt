package app.helpers

/**
 * Told each new value of a Knob while it turns, 0..100.
 */
interface KnobValueListener {
    fun onValueChanged(value: Float)
}
