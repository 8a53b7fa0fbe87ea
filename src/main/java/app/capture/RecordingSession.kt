/*
 * The main screen's recording: whether it records, since when, the writer and the timeout that
 * stops it. stop() ends it (the screen's panels leave recording mode): the file is kept and reported,
 * or deleted when cancelled.
 */
package app.capture

import android.content.Context
import android.os.Handler
import app.lesson.TablaActivityBase
import app.recording.RecordingListener
import com.facebook.rebound.RecordingWriter
import java.io.File

class RecordingSession private constructor() {
    var recording = false
    var started = false
    var startTime = 0L
    var timeoutHandler: Handler? = null
    var writer: RecordingWriter? = null

    /** Returns whether a recording was running and is now stopped. */
    fun stop(context: Context, listener: RecordingListener, cancel: Boolean): Boolean {
        if (!recording) return false
        recording = false
        timeoutHandler?.removeCallbacksAndMessages(null)
        (listener as? TablaActivityBase)?.applyAudioRouting()
        val writer = writer ?: return true
        this.writer = null
        writer.stop(context) {
            val file = File(writer.path as String)
            if (cancel) file.delete() else listener.onFileRecorded(0, file)
        }
        return true
    }

    companion object {
        private val instance = RecordingSession()

        @JvmStatic
        fun getInstance() = instance
    }
}
