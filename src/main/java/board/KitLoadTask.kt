/*
 * Loads a kit on the main screen by its id: type 1 loads it now if the repository has it; type 0
 * (a loop from a notification, id 9999<loop> or 8888<loop>) waits for the loop through
 * checkLoopNotification.
 */
package board

import android.util.Log
import app.kits.KitRepository
import br.com.dalvelio.tabla.MainActivity

class KitLoadTask(private val activity: MainActivity, private val id: Int, private val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            activity.checkLoopNotification(id)
            return
        }
        val kit = KitRepository.getInstance().find(id)
        if (kit == null) Log.w("KitLoadTask", "no kit $id") else activity.startKitLoad(kit)
    }
}
