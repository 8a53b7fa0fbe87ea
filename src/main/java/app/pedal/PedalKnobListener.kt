/*
 * Ties one of the pedal editor's three knobs to the activity's parameters: kind 0 and 1 are the
 * first two knobs, and any other value is the third. Each change is divided by 100 into a 0–1
 * fraction (25 becomes 0.25), shown on the knob through activity.formatValue and stored in the
 * matching parameters value. The effect itself is only reapplied on release.
 */
package app.pedal

import app.helpers.KnobReleaseListener
import app.helpers.KnobValueListener
import app.lesson.AppSettings
import c5.EffectType
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

class PedalKnobListener(val activity: PedalEditorActivity, val kind: Int) : KnobValueListener, KnobReleaseListener {
    override fun onValueChanged(value: Float) {
        val newValue = value / 100.0f

        when (kind) {
            0 -> {
                activity.pedal?.let { pedal ->
                    activity.knob1.knobValueText = activity.formatValue(pedal.firstParameter, pedal.effectType, newValue)
                }
                activity.parameters.value1 = newValue.toDouble()
            }
            1 -> {
                activity.pedal?.let { pedal ->
                    activity.knob2.knobValueText = activity.formatValue(pedal.secondParameter, pedal.effectType, newValue)
                }
                activity.parameters.value2 = newValue.toDouble()
            }
            else -> {
                activity.pedal?.let { pedal ->
                    activity.knob3.knobValueText = pedal.thirdParameter?.let { param ->
                        activity.formatValue(param, pedal.effectType, newValue)
                    }
                }
                val dspType = activity.pedal?.effectType
                // With tempo sync on a delay, the third knob sets the tempo and value3 is left
                // unchanged.
                if (dspType == EffectType.DSP_TYPE_DELAY && AppSettings.getInstance(activity).isSync) {
                    // Synced delay: the third knob maps to a tempo between 40 and 400 BPM
                    val bpm = (40 + (400.0f - 40) * newValue).toInt()
                    AppSettings.getInstance(activity).setTempo(bpm)
                } else {
                    activity.parameters.value3 = newValue.toDouble()
                }
            }
        }
    }

    override fun onRelease() {
        activity.reapplyEffect()
    }
}
