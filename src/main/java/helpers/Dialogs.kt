/*
 * The kit screen's two dialogs: PurchaseDialogs offers a loop the user has (download it), and
 * ConfirmDialogs asks yes or no about a locked one.
 */
package helpers

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import br.com.dalvelio.tabla.R
import listeners.DialogCallback

object PurchaseDialogs {
    @JvmStatic
    fun show(activity: Activity, callback: DialogCallback) {
        AlertDialog.Builder(activity).setMessage(R.string.kits_loop_unlocked)
            .setPositiveButton(R.string.kits_download) { _, _ -> callback.onAnswer() }
            .show()
    }
}

object ConfirmDialogs {
    @JvmStatic
    fun show(activity: Activity, yes: DialogCallback, no: DialogCallback) {
        AlertDialog.Builder(activity).setMessage(R.string.kits_loop_locked)
            .setPositiveButton(R.string.dialog_yes) { _, _ -> yes.onAnswer() }
            .setNegativeButton(R.string.dialog_no) { _, _ -> no.onAnswer() }
            .show()
    }
}
