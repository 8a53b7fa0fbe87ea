/*
 * The audio library's background tasks, one per kind: 10 deletes a finished recording's WAV once
 * its MP3 stands beside it.
 */
package B3

import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder
import java.io.File

class RecorderRunnable(private val target: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            10 -> run {
                val recorder = target as OboeRecorder
                // The recording path is stored without its ".wav" suffix and must be non-null
                // here; it is nulled after the delete.
                val file = File(recorder.recordingPath!!.plus(".wav"))
                file.delete()
                recorder.recordingPath = null
            }
        }
    }
}
