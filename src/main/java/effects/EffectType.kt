package effects

/**
 * The pedals of the pedalboard; key is the audio core's effect each one switches.
 */
enum class EffectType(val key: c5.EffectType) {
    THREE_EQ(c5.EffectType.DSP_TYPE_THREE_EQ),
    REVERB(c5.EffectType.DSP_TYPE_REVERB),
    DELAY(c5.EffectType.DSP_TYPE_DELAY),
    TREMOLO(c5.EffectType.DSP_TYPE_TREMOLO),
    FLANGER(c5.EffectType.DSP_TYPE_FLANGE),
    CHORUS(c5.EffectType.DSP_TYPE_CHORUS),
    DISTORTION(c5.EffectType.DSP_TYPE_DISTORTION)
}
