package app.knob

/** A slider's knob. */
class SliderKnob(x: Float, y: Float, width: Float, height: Float) : aq.b_2(x, y, width, height)
