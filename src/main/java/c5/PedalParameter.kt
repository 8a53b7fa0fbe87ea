package c5

/**
 * One parameter of an audio effect: the knob label, the range its 0..1 knob value maps onto, the
 * unit formatValue reads ("Milliseconds", "Hertz", "BPM", "Percent", "Decibels", "Linear") and the
 * value used while nothing is stored.
 */
class PedalParameter(
    val label: String,
    val range: ClosedFloatingPointRange<Float>,
    val unit: String,
    val defaultValue: Float?
)
