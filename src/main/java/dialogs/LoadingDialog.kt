/*
 * The loading screen shown while the main screen builds its scene; done() closes it and tells
 * the listener.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import screens.LoadingScreenListener

class LoadingDialog(context: Context, private val listener: LoadingScreenListener) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
    }

    fun done() {
        if (isShowing) dismiss()
        listener.onLoadingScreenDone()
    }
}
