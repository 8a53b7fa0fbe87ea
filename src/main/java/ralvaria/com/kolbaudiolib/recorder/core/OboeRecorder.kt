/*
 * Wraps a native recorder: startRecording turns spaces into underscores in the cache directory,
 * folder and file name, starts capture and keeps the path without extension. stopRecording stores
 * the callback and schedules finishRecording, which polls every 100 ms until recording ends, then
 * media-scans the .mp3 file and invokes the callback with false.
 */
package ralvaria.com.kolbaudiolib.recorder.core

import B3.RecorderRunnable
import N4.ResultCallback
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import java.io.File

class OboeRecorder {

    /**
     * Holds the folder plus file name without ".mp3"; finishRecording appends the extension
     * itself.
     */
    var recordingPath: String? = null
    var callback: ResultCallback? = null

    fun stopIfRecording() {
        if (isRecordingSound()) forceStopRecording()
    }

    fun startRecording(aContext: Context, path: String, fileName: String): String {
        val cleanDir = "${aContext.cacheDir.absolutePath}${File.separator}".replace(" ", "_")
        val cleanPath = "$path${File.separator}".replace(" ", "_")
        val cleanFileName = fileName.replace(" ", "_")
        startRecordingSound(cleanDir, cleanPath, cleanFileName, false)
        recordingPath = cleanPath + cleanFileName
        // For example, path "My Music" and name "a b" give "My_Music/a_b.mp3".
        return "${recordingPath}.mp3"
    }

    fun stopRecording(aContext: Context, callback: ResultCallback?) {
        if (isRecordingSound() && stopRecordingSound()) {
            // The callback is replaced only when a stop actually began; otherwise the earlier
            // callback stays.
            this.callback = callback
            Handler(Looper.getMainLooper()).postDelayed({ finishRecording(this, aContext) }, 100)
        }
    }

    private external fun startRecordingSound(cacheDir: String, path: String, fileName: String, stereo: Boolean)

    private external fun isRecordingSound(): Boolean

    private external fun stopRecordingSound(): Boolean

    private external fun forceStopRecording()

    companion object {
        // Polls until the native recorder has stopped, then publishes the recorded file.
        @JvmStatic
        fun finishRecording(recorder: OboeRecorder, aContext: Context) {
            try {
                if (recorder.isRecordingSound()) {
                    Handler(Looper.getMainLooper()).postDelayed({ finishRecording(recorder, aContext) }, 100)
                } else {
                    recorder.recordingPath?.let {
                        MediaScannerConnection.scanFile(aContext, arrayOf("$it.mp3"), null, null)
                        Thread(RecorderRunnable(recorder, 10)).start()
                        recorder.callback?.invoke(false)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
