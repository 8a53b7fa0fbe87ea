package app.recording

import java.io.File

/** Told of each file that a recording session writes. */
interface RecordingListener {
    fun onFileRecorded(id: Int, file: File)
}
