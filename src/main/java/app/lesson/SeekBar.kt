/*
 * A horizontal bar with a thumb placed at its progress (0 to 1).
 */
package app.lesson

import app.knob.SliderKnob

open class SeekBar(x: Float, y: Float, width: Float, height: Float) : aq.b_2(x, y, width, height) {
    @JvmField val thumb = SliderKnob(0f, -height, height * 3, height * 3)
    private val barWidth = width
    var progress = 0f
        private set

    init {
        attachChild(thumb)
    }

    /** Moves the thumb to [value] (held within 0..1), sliding it there when [animate]. */
    fun setProgress(value: Float, animate: Boolean) {
        progress = value.coerceIn(0f, 1f)
        thumb.setPosition(progress * barWidth - thumb.width / 2, thumb.E)
    }
}
