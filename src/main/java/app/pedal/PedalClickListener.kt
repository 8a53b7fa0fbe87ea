/*
 * Handles two pedal editor buttons by kind: 0 toggles a preview of the edited pedal, and any other
 * kind commits the knob values and closes the editor. Playback goes through the static
 * PedalEditorActivity.mainActivity. Both paths push values with
 * PedalParameterUtils.applyPedalPreset and share the activity's isOn, pedal, parameters and
 * keepEffect.
 */
package app.pedal

import android.view.View
import android.widget.ImageButton
import app.lesson.AppSettings as DspManager
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

class PedalClickListener(val activity: PedalEditorActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val btnPlay = activity.findViewById<ImageButton>(R.id.pedal_play)
                // isOn and the button icon flip together, so the next click takes the other
                // branch.
                if (activity.isOn) {
                    activity.isOn = false
                    PedalEditorActivity.mainActivity?.stopPattern()
                    btnPlay.setImageResource(R.drawable.ic_pa_play)
                } else {
                    // Knob values are applied before playback starts, so the preview plays them.
                    activity.pedal?.let { pedal ->
                        PedalParameterUtils.instance.applyPedalPreset(activity, pedal, activity.parameters)
                    }
                    activity.isOn = true
                    PedalEditorActivity.mainActivity?.startPattern()
                    btnPlay.setImageResource(R.drawable.ic_pa_pause)
                }
            }
            else -> {
                // The preview is stopped before the final preset is applied and the activity
                // finishes.
                PedalEditorActivity.mainActivity?.stopPattern()

                activity.pedal?.let { pedal ->
                    PedalParameterUtils.instance.applyPedalPreset(activity, pedal, activity.parameters)
                }

                // A pedal that was not active before editing is switched off again
                if (!activity.keepEffect) {
                    activity.pedal?.let { pedal ->
                        val dspType = pedal.effectType
                        if (DspManager.effectsManager == null) {
                            DspManager.effectsManager = DspManager(activity, 29)
                        }
                        // removeEffect runs after the preset above has been applied.
                        DspManager.effectsManager!!.removeEffect(dspType)
                    }
                }
                // Reached whether or not pedal is null.
                activity.finish()
            }
        }
    }
}
