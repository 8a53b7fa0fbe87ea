package c5

/**
 * Colour scheme of the editor's knob groups per effect, indexed by EffectType.ordinal: 1 gives
 * white markings; 0 (tremolo, chorus) is the unmapped default.
 */
object EffectSwitchMap {
    @JvmField
    val ordinalMap = IntArray(EffectType.values().size).apply {
        this[EffectType.DSP_TYPE_DELAY.ordinal] = 1
        this[EffectType.DSP_TYPE_THREE_EQ.ordinal] = 2
        this[EffectType.DSP_TYPE_DISTORTION.ordinal] = 3
        this[EffectType.DSP_TYPE_REVERB.ordinal] = 4
        this[EffectType.DSP_TYPE_FLANGE.ordinal] = 5
    }
}
