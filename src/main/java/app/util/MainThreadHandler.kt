package app.util

import android.os.Handler
import android.os.Looper

/** The process's main-thread handler. */
class MainThreadHandler(looper: Looper) : Handler(looper) {
    companion object {
        @JvmStatic var instance: MainThreadHandler? = null
        /** Nothing to start: the handler runs on the main looper. */
        @JvmStatic
        fun start() {
        }
    }
}
