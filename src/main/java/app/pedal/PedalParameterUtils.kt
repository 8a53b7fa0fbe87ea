/*
 * Converts pedal knob settings between the 0–1 values kept in PedalParameters and the real
 * parameter ranges held by the shared DspManager.effectsManager. buildParameters reads a pedal's
 * stored preset, or its defaults, and normalizes it for the knobs. applyPedalPreset scales knob
 * values back into range, builds a preset, applies it and saves it. Each of these two methods
 * creates the manager on first use with the same arguments, and callers reach one shared object
 * through the lazy instance.
 */
package app.pedal

import android.content.Context
import app.lesson.AppSettings as DspManager
import base.BaseActivity
import c5.EffectType
import c5.PedalParameter
import c5.PedalParameters
import pedal.PedalEffect as Pedal
import presets.EffectSettings as DspPreset

class PedalParameterUtils {

    companion object {
        val instance: PedalParameterUtils by lazy { PedalParameterUtils() }
    }

    fun applyPedalPreset(context: Context, pedal: Pedal, pedalParameters: PedalParameters) {
        val dspType = pedal.effectType

        if (DspManager.effectsManager == null) {
            DspManager.effectsManager = DspManager(context, 29)
        }
        DspManager.effectsManager!!.selectEffect(dspType)

        val params = listOfNotNull(pedal.firstParameter, pedal.secondParameter, pedal.thirdParameter)
        // Each value keeps its parameter's position; a parameter without a value (a Preset, or a
        // null default) is left out of the preset.
        val values = listOf(pedalParameters.value1, pedalParameters.value2, pedalParameters.value3)

        val storedValues = LinkedHashMap<PedalParameter, Float>()

        for ((index, param) in params.withIndex()) {

            val value = values[index]?.toFloat() ?: continue

            val range = param.range
            val rMin = range.start
            val rMax = range.endInclusive

            var valueAdjusted: Float? = 0f

            if (param.label != "Preset") {

                // Ordinary parameters are scaled linearly, with no clamping, from 0–1 into their
                // range.
                valueAdjusted = rangeValue(value, param.range)

            } else {

                // Presets are whole steps inside the parameter range
                if (value < 0 || value > 1) {
                    valueAdjusted = null
                } else {
                    // Example: range 1..5 gives a step of 0.25, and a value of 0.6 rounds 2.4 to
                    // 2, plus rMin, for preset 3. A range narrower than 1 makes the step infinite,
                    // so the preset is always rMin as a whole number.
                    var step = 1.0f / (rMax - rMin).toInt()

                    var presetNumber = Math.round(value / step)

                    presetNumber += rMin.toInt()

                    if (presetNumber > rMax.toInt()) {
                        presetNumber = rMax.toInt()
                    }

                    valueAdjusted = presetNumber.toFloat()
                }

                // For the REVERB pedal the preset is always stored as 0, and an out-of-range knob
                // value also becomes 0.
                if (valueAdjusted != null) {
                    valueAdjusted = if (pedal == Pedal.REVERB) {
                        0.0f
                    } else {
                        valueAdjusted
                    }
                } else {
                    valueAdjusted = 0.0f
                }
            }

            // LinkedHashMap keeps insertion order, so the preset's key list follows the parameter
            // order.
            storedValues[param] = valueAdjusted

        }

        // A synced delay takes its time from the tempo and the BPM division (1/1 to 1/64 of a bar):
        // 120 BPM at 1/4 gives 500 ms.
        val settings = DspManager.getInstance(context)
        if (dspType == EffectType.DSP_TYPE_DELAY && settings.isSync) {
            val division = settings.preferences.getInt(settings.prefix + ".selectedbpmdivision", 6)
            // division must be 1–8 and the pedal must have a third parameter. The default 6 picks
            // 16, so 120 BPM gives 125 ms. This overwrites the third knob's value, or adds it last
            // if value3 was null.
            storedValues[pedal.thirdParameter!!] = 240000f / (settings.bpmValue() * listOf(1, 2, 4, 8, 12, 16, 32, 64)[division - 1])
        }

        val dspPreset = DspPreset(dspType, storedValues.keys.toList(), storedValues)
        if (DspManager.effectsManager == null) {
            DspManager.effectsManager = DspManager(context, 29)
        }
        val manager = DspManager.effectsManager!!
        // A preset for a type the manager doesn't already hold is dropped: nothing is applied or
        // saved.
        if (manager.effects.containsKey(dspType)) {
            manager.effects[dspType] = dspPreset
            manager.applyEffect(dspPreset, true)
            manager.saveEffects()
        }
    }

    /**
     * Maps 0–1 linearly onto the range without clamping: 0.25 in 20..220 gives 70.
     */
    fun rangeValue(value: Float, range: ClosedFloatingPointRange<Float>): Float {

        val start = range.start
        val end = range.endInclusive

        return (end - start) * value + start
    }

    /**
     * Inverse of rangeValue: 70 in 20..220 gives 0.25. A range whose end equals its start divides
     * by zero.
     */
    fun normalizeValue(value: Float, range: ClosedRange<Float>): Float {
        val start = range.start
        val end = range.endInclusive

        return (value - start) / (end - start)

    }

    fun buildParameters(context: BaseActivity, pedal: Pedal): PedalParameters {
        val parameters = PedalParameters()
        // A pedal without a third parameter gets 0..1 here, so the three lists stay index-aligned.
        val ranges = listOf(
            pedal.firstParameter.range,
            pedal.secondParameter.range,
            pedal.thirdParameter?.range ?: (0.0f..1.0f)
        )
        val defaultVals = listOf<Float?>(
            pedal.firstParameter.defaultValue,
            pedal.secondParameter.defaultValue,
            pedal.thirdParameter?.defaultValue
        )
        val dspType = pedal.effectType
        if (DspManager.effectsManager == null) {
            DspManager.effectsManager = DspManager(context, 29)
        }
        val manager = DspManager.effectsManager!!
        // Null when the manager holds no preset for this type; then only defaults are used.
        val storedParams = manager.findEffect(dspType)?.values

        if (storedParams != null) {
            val param0 = pedal.firstParameter
            var storedVal0 = storedParams.get(param0)
            if (storedVal0 == null) {
                // The first parameter's default must be non-null, or this throws.
                storedVal0 = defaultVals[0]!!
            }

            parameters.value1 = normalizeValue(storedVal0, ranges[0]).toDouble()

            // A null default makes value2 null, even when a stored value exists.
            if (defaultVals[1] != null) {
                val storedVal = storedParams[pedal.secondParameter]
                parameters.value2 = normalizeValue(storedVal ?: defaultVals[1]!!, ranges[1]).toDouble()
            } else {
                parameters.value2 = null
            }

            // A third parameter named Preset never gets a knob value; value3 stays null.
            if (pedal.thirdParameter?.label == "Preset") {
                if (defaultVals[2] != null) {
                    storedParams[pedal.thirdParameter!!]
                }
                parameters.value3 = null
            } else if (defaultVals[2] != null) {
                val storedOrDefault = storedParams[pedal.thirdParameter!!] ?: defaultVals[2]!!
                parameters.value3 = normalizeValue(storedOrDefault, ranges[2]).toDouble()
            } else {
                parameters.value3 = null
            }
        } else {
            parameters.value1 = normalizeValue(defaultVals[0]!!, ranges[0]).toDouble()
            parameters.value2 = if (defaultVals[1] != null) {
                normalizeValue(defaultVals[1]!!, ranges[1]).toDouble()
            } else {
                null
            }
            parameters.value3 = if (defaultVals[2] != null) {
                normalizeValue(defaultVals[2]!!, ranges[2]).toDouble()
            } else {
                null
            }
        }

        return parameters
    }

}
