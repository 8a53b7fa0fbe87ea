package Q4

import android.media.SoundPool
import android.view.View
import app.lesson.AppSettings
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import java.util.Calendar

/**
 * The editor's tap-tempo button (app/pedal/PedalActionListener kind 0): plays the tap sound and sets
 * the tempo from the time since the previous tap.
 */
class TapTempoListener(val soundPool: SoundPool, val soundId: Int, val activity: PedalEditorActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        try {
            // A playback failure is ignored so the tap still counts toward the tempo.
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
        } catch (_: Exception) {
        }

        // Tap tempo: BPM from the interval since the previous tap
        val now = Calendar.getInstance().timeInMillis
        val diff = now - activity.timestamp
        // Integer division on millis: 500 ms gives 120 BPM, and 700 ms gives 85, already
        // truncated before Math.round.
        val bpm = (60000 / diff).toFloat()

        // Gaps over 1500 ms give under 40 BPM and leave the tempo unchanged. Gaps under
        // 150 ms are clamped to 400.
        if (bpm >= 40) {
            if (bpm > 400) {
                AppSettings.getInstance(activity).setTempo(400)
            } else {
                AppSettings.getInstance(activity).setTempo(Math.round(bpm))
            }
        }

        // Always updated, so after an ignored slow tap the next tap measures from this
        // one.
        activity.timestamp = now
        activity.refreshKnob3()
        activity.reapplyEffect()
    }
}
