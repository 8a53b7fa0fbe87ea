/*
 * Brings a kit folder (its dto.json beside its loop.wav and thumb.png) into the kits folder under
 * its own name, then has the manager read the kits again, so the main screen can load it.
 */
package U4

import android.util.Log
import app.kits.KitRepository
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import java.io.File

class KitFileTask(private val type: Int, private val manager: AbstractKitsManager, private val file: File, private val kind: Int) : Runnable {
    override fun run() {
        val folder = KitRepository.getInstance().folder ?: return
        try {
            file.copyRecursively(File(folder, file.name), true)
        } catch (e: Exception) {
            Log.e("KitFileTask", "kit $type not taken in: " + e.message)
            return
        }
        manager.loadDownloadedKits()
    }
}
