package recording

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.ralvaria.kolb_general.records.RecordActivity

/** Result of a screen the play menu opened; kind 0 record, 1 metronome, 2 pedal board. */
class RecordResultCallback(val activity: RecordActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // An exit (1005) from the opened screen leaves the play menu the same way.
        if (result.resultCode == 1005) {
            activity.setResult(1005)
            activity.finish()
        }
    }
}
