/*
 * The recording writer of the main screen: records through the audio core's recorder into a
 * folder under a name, and keeps the path of the file it writes.
 */
package com.facebook.rebound

import android.content.Context
import br.com.dalvelio.tabla.MainActivity
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder

class RecordingWriter {
    @JvmField var path: Any? = null
    private var recorder: OboeRecorder? = null

    fun start(context: Context, directory: String, name: String) {
        val recorder = MainActivity.audioCore!!.recorder as OboeRecorder
        this.recorder = recorder
        path = recorder.startRecording(context, directory, name)
    }

    /** Ends the recording; [done] is told once the file is written. */
    fun stop(context: Context, done: () -> Unit) {
        recorder?.stopRecording(context) { done() }
    }
}
