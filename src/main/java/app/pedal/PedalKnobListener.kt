package app.pedal

import app.helpers.KnobReleaseListener
import app.helpers.KnobValueListener
import app.lesson.AppSettings
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * kind 0 drives knob1, kind 1 drives knob2, and any other value drives knob3.
 */
class PedalKnobListener(val kind: Int, val activity: PedalEditorActivity) : KnobValueListener, KnobReleaseListener {
    override fun onValueChanged(f: Float) {
        // Knob values arrive as 0..100 and are stored as 0..1, so 50 becomes 0.5.
        val newValue = f / 100.0f

        when (kind) {
            0 -> {
                activity.selectedPedal?.let { pedal ->
                    activity.knob1.setKnobValueText(activity.formatKnobValue(pedal.firstParameter(), pedal.dspType, newValue))
                }
                activity.parameters.firstValue = newValue.toDouble()
            }
            1 -> {
                activity.selectedPedal?.let { pedal ->
                    activity.knob2.setKnobValueText(activity.formatKnobValue(pedal.secondParameter(), pedal.dspType, newValue))
                }
                activity.parameters.secondValue = newValue.toDouble()
            }
            else -> {
                activity.selectedPedal?.let { pedal ->
                    activity.knob3.setKnobValueText(pedal.thirdParameter()?.let { param ->
                        activity.formatKnobValue(param, pedal.dspType, newValue)
                    })
                }
                val dspType = activity.selectedPedal?.dspType
                // With tempo sync on a delay, the third knob sets the tempo and thirdValue is left
                // unchanged.
                if (dspType == DspType.DSP_TYPE_DELAY && AppSettings.getInstance(activity).isTempoSyncEnabled()) {
                    // Synced delay: the third knob maps to a tempo between 40 and 400 BPM
                    val bpm = (40 + (400.0f - 40) * newValue).toInt()
                    AppSettings.getInstance(activity).setTempo(bpm)
                } else {
                    activity.parameters.thirdValue = newValue.toDouble()
                }
            }
        }
    }

    /**
     * Changes are applied once on release rather than on every value change.
     */
    override fun onRelease() {
        activity.applyChanges()
    }
}
