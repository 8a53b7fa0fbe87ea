package app.pedal

import android.content.Context
import app.audio.DspManager
import app.base.BaseActivity
import app.dsp.DspPreset

/**
 * Single shared instance, created lazily on first use.
 */
class PedalParameterUtils {

    companion object {
        val instance: PedalParameterUtils by lazy { PedalParameterUtils() }
    }

    /**
     * Enables the DSP and converts the 0..1 knob values into parameter units. The preset is stored
     * and applied only when the DSP is active.
     */
    fun applyPedalPreset(context: Context, pedal: Pedal, pedalParameters: PedalParameters) {
        val dspType = pedal.dspType

        if (DspManager.instance == null) {
            DspManager.instance = DspManager(context, 29)
        }
        DspManager.instance!!.enableDsp(dspType)

        val params = listOfNotNull(pedal.firstParameter(), pedal.secondParameter(), pedal.thirdParameter())
        // listOfNotNull drops nulls, so each present parameter needs a non-null value at the same
        // position.
        val values = listOfNotNull(pedalParameters.firstValue, pedalParameters.secondValue, pedalParameters.thirdValue)

        // Insertion order keeps the parameters in first, second, third order for DspPreset.
        val storePair = LinkedHashMap<PedalParameter, Float>()

        for ((index, param) in params.withIndex()) {

            val value = values[index].toFloat()

            val range = param.range
            val rMin = range.start
            val rMax = range.endInclusive

            var valueAdjusted: Float? = 0f

            if (param.name != "Preset") {

                // Example: a 20..2000 range with value 0.5 gives 1010.
                valueAdjusted = rangeValue(value, param.range)

            } else {

                // Presets are whole steps inside the parameter range
                if (value < 0 || value > 1) {
                    valueAdjusted = null
                } else {
                    // Example: range 0..4 gives a step of 0.25, and value 0.6 rounds to 2 plus
                    // rMin. Results above rMax are clamped.
                    var range = 1.0f / (rMax - rMin).toInt()

                    var vv = Math.round(value / range)

                    vv += rMin.toInt()

                    if (vv > rMax.toInt()) {
                        vv = rMax.toInt()
                    }

                    valueAdjusted = vv.toFloat()
                }

                if (valueAdjusted != null) {
                    val newValue = valueAdjusted

                    // A Reverb preset is always stored as 0.
                    valueAdjusted = if (pedal == Pedal.REVERB) {
                        0.0f
                    } else {
                        newValue
                    }
                } else {
                    valueAdjusted = 0.0f
                }
            }

            storePair[param] = valueAdjusted

        }

        val newMap = DspPreset(dspType, ym.m_2.l1(storePair.keys), storePair)
        if (DspManager.instance == null) {
            DspManager.instance = DspManager(context, 29)
        }
        val manager = DspManager.instance!!
        // For an inactive DSP, the preset is neither stored, applied nor saved.
        if (manager.activeDspTypes.contains(dspType)) {
            manager.presets[dspType] = newMap
            manager.applyPreset(newMap, true)
            manager.save()
        }
    }

    /**
     * Linear map from 0..1 into the range, without clamping; the inverse of normalizeValue.
     */
    fun rangeValue(f: Float, range: ClosedFloatingPointRange<Float>): Float {

        val a = range.start
        val b = range.endInclusive

        val result = (b - a) * f + a

        return result
    }

    /**
     * Example: 1010 in 20..2000 gives 0.5. Values outside the range fall outside 0..1.
     */
    fun normalizeValue(f: Float, range: ClosedRange<Float>): Float {
        val a = range.start
        val b = range.endInclusive

        val result = (f - a) / (b - a)

        return result

    }

    /**
     * Builds 0..1 knob values from stored parameters, falling back to defaults. A missing third
     * parameter uses the range 0..1.
     */
    fun buildParameters(context: BaseActivity, pedal: Pedal): PedalParameters {
        val parameters = PedalParameters()
        val params = listOf(
            pedal.firstParameter().range,
            pedal.secondParameter().range,
            pedal.thirdParameter()?.range ?: (0.0f..1.0f)
        )
        val defaultVals = listOf<Float?>(
            pedal.firstParameter().defaultValue,
            pedal.secondParameter().defaultValue,
            pedal.thirdParameter()?.defaultValue
        )
        val dspType = pedal.dspType
        if (DspManager.instance == null) {
            DspManager.instance = DspManager(context, 29)
        }
        val manager = DspManager.instance!!
        val storedParams = manager.getStoredParameters(dspType)

        if (storedParams != null) {
            val vals = defaultVals
            val param0 = pedal.firstParameter()
            var storedVal0 = storedParams.get(param0)
            if (storedVal0 == null) {
                // The first parameter's default must be non-null when nothing is stored for it.
                storedVal0 = vals[0]!!
            }

            val valueOne = normalizeValue(storedVal0, params[0]).toDouble()
            parameters.firstValue = valueOne

            // A null default makes secondValue null, even when a stored value exists.
            if (vals[1] != null) {
                val storedVal = storedParams[pedal.secondParameter()]
                val value = normalizeValue(storedVal ?: vals[1]!!, params[1]).toDouble()
                parameters.secondValue = value
            } else {
                parameters.secondValue = null
            }

            // A third parameter named Preset never gets a knob value; thirdValue stays null.
            if (pedal.thirdParameter()?.name == "Preset") {
                if (vals[2] != null) {
                    storedParams[pedal.thirdParameter()!!]
                }
                parameters.thirdValue = null
            } else if (vals[2] != null) {
                val storedOrDefault = storedParams[pedal.thirdParameter()!!] ?: vals[2]!!
                val value3 = normalizeValue(storedOrDefault, params[2]).toDouble()
                parameters.thirdValue = value3
            } else {
                parameters.thirdValue = null
            }
        } else {
            val valueZero = normalizeValue(defaultVals[0]!!, params[0]).toDouble()
            parameters.firstValue = valueZero
            parameters.secondValue = if (defaultVals[1] != null) {
                normalizeValue(defaultVals[1]!!, params[1]).toDouble()
            } else {
                null
            }
            parameters.thirdValue = if (defaultVals[2] != null) {
                normalizeValue(defaultVals[2]!!, params[2]).toDouble()
            } else {
                null
            }
        }

        return parameters
    }

}
