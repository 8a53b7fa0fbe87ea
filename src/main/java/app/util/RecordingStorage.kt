package app.util

import android.content.Context
import java.io.File

/** Where the main screen's recordings are kept: the app's "Recordings" folder. */
class RecordingStorage(private val context: Context) {
    fun getDirectory(): File = File(context.getExternalFilesDir(null) ?: context.filesDir, "Recordings").apply { mkdirs() }
}
