/*
 * Run every second for a loop opened from a notification: once the repository holds the loop
 * (its download done), it loads it on the main screen and ends its executor.
 */
package board

import app.kits.KitRepository
import br.com.dalvelio.tabla.MainActivity
import java.util.concurrent.ScheduledExecutorService

class LoopNotificationTask(
    private val activity: MainActivity,
    private val executor: ScheduledExecutorService,
    private val payload: Int?,
) : Runnable {
    override fun run() {
        val kit = payload?.let { KitRepository.getInstance().find(it) } ?: return
        executor.shutdown()
        activity.runOnUiThread { activity.startKitLoad(kit) }
    }
}
