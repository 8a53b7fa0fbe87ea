/*
 * The recording writer of the main screen: records through the audio core's recorder into a
 * folder under a name, and keeps the path of the file it writes (e).
 */
package com.facebook.rebound

import android.content.Context
import br.com.dalvelio.tabla.MainActivity
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder

class f_2 {
    @JvmField var e: Any? = null
    private var recorder: OboeRecorder? = null

    fun l(context: Context, directory: String, name: String) {
        val recorder = MainActivity.audioCore!!.recorder as OboeRecorder
        this.recorder = recorder
        e = recorder.startRecording(context, directory, name)
    }

    /** Ends the recording; [done] is told once the file is written. */
    fun stop(context: Context, done: () -> Unit) {
        recorder?.stopRecording(context) { done() }
    }
}
