package c5

/**
 * The knob values of the edited pedal, each 0..1. value2 and value3 stay null for a parameter the
 * pedal lacks or that has no default.
 */
class PedalParameters {
    var value1: Double = 0.0
    var value2: Double? = null
    var value3: Double? = null
}
