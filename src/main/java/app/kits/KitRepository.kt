/*
 * The kits and loops the main screen can load, by id: those added while the app runs and those
 * downloaded into the kits folder, one folder each with the loop's dto.json beside its loop.wav;
 * AbstractKitsManager reads that folder.
 */
package app.kits

import android.content.Context
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import loops.LoopKit
import java.io.File

class KitRepository private constructor() {
    val kits = ArrayList<LoopKit>()
    var folder: File? = null
    val manager = AbstractKitsManager()

    /** The kits folder, filesDir/kits, kept from the first screen that asks. */
    fun folder(context: Context): File = folder ?: File(context.filesDir, "kits").also { folder = it }

    fun find(id: Int): LoopKit? = synchronized(kits) { kits.firstOrNull { it.id == id } }

    /** Adds the kit, replacing one with the same id. */
    fun add(kit: LoopKit) = synchronized(kits) {
        kits.removeAll { it.id == kit.id }
        kits.add(kit)
    }

    /** Adds each kit of the kits folder. */
    fun reload() {
        manager.loadDownloadedKits()
    }

    companion object {
        private val instance = KitRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
