package app.timeout

import app.capture.RecordingSession
import app.lesson.TablaActivityBase

/** Ends a recording that has run its time (kind 12: the main screen's ten minutes). */
class RecordingTimeout(private val kind: Int, private val session: RecordingSession, private val activity: TablaActivityBase) : Runnable {
    override fun run() {
        if (kind == 12 && session.recording) activity.stopPlayback(false)
    }
}
