package app.pedal

import android.view.View
import android.widget.ImageButton
import app.audio.DspManager
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * kind 0 toggles preview playback; any other value closes the editor.
 */
class PedalClickListener(val kind: Int, val activity: PedalEditorActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val btnPlay = activity.findViewById<ImageButton>(R.id.bt_play)
                if (activity.isPlaying) {
                    activity.isPlaying = false
                    PedalEditorActivity.mainActivity?.stopPreview()
                    btnPlay.setImageResource(R.drawable.ic_play)
                } else {
                    // The preset is applied before the preview starts, so the preview plays the
                    // current knob values.
                    activity.selectedPedal?.let { pedal ->
                        PedalParameterUtils.instance.applyPedalPreset(activity, pedal, activity.parameters)
                    }
                    activity.isPlaying = true
                    PedalEditorActivity.mainActivity?.startPreview()
                    btnPlay.setImageResource(R.drawable.bt_pause)
                }
            }
            else -> {
                // The preview is stopped and released before the final preset is applied and the
                // activity finishes.
                PedalEditorActivity.mainActivity?.stopPreview()
                PedalEditorActivity.mainActivity?.releasePreview()

                activity.selectedPedal?.let { pedal ->
                    PedalParameterUtils.instance.applyPedalPreset(activity, pedal, activity.parameters)
                }

                // A pedal that was not active before editing is switched off again
                if (!activity.wasPedalActive) {
                    activity.selectedPedal?.let { pedal ->
                        val dspType = pedal.dspType
                        // The manager is created on demand if no instance exists yet.
                        if (DspManager.instance == null) {
                            DspManager.instance = DspManager(activity, 29)
                        }
                        DspManager.instance!!.disableDsp(dspType)
                    }
                }
                activity.finish()
            }
        }
    }
}
