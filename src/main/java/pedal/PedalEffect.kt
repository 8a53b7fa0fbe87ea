package pedal

import c5.EffectType

/**
 * The pedals the editor edits (passed to it as the Serializable extra "pedalKey"). key names the
 * pedal's background drawable "background_<key>" and its title; knobCount is how many knobs show.
 */
enum class PedalEffect(val key: String, val knobCount: Int, val effectType: EffectType) {
    EQUALIZER("equalizer", 3, EffectType.DSP_TYPE_THREE_EQ),
    REVERB("reverb", 2, EffectType.DSP_TYPE_REVERB),
    DELAY("delay", 3, EffectType.DSP_TYPE_DELAY),
    TREMOLO("tremolo", 2, EffectType.DSP_TYPE_TREMOLO),
    FLANGER("flanger", 2, EffectType.DSP_TYPE_FLANGE),
    CHORUS("chorus", 2, EffectType.DSP_TYPE_CHORUS),
    DISTORTION("distortion", 2, EffectType.DSP_TYPE_DISTORTION);

    val firstParameter get() = effectType.parameters[0]
    val secondParameter get() = effectType.parameters[1]
    val thirdParameter get() = effectType.parameters.getOrNull(2)
}
