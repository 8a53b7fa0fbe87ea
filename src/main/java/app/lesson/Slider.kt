package app.lesson

/** A song- or lesson-position slider: a SeekBar whose thumb is its knob. */
class Slider(x: Float, y: Float, width: Float, height: Float) : SeekBar(x, y, width, height) {
    val knob get() = thumb

    fun setValue(value: Float, animate: Boolean) = setProgress(value, animate)
}
