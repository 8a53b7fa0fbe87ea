package presets

import c5.EffectType
import c5.PedalParameter

/**
 * One effect as the effects manager applies and saves it: its parameters in order and their values,
 * in the parameters' own units.
 */
class EffectSettings(
    val key: EffectType,
    val parameters: List<PedalParameter>,
    val values: Map<PedalParameter, Float>
)
