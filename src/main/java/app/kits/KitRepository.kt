/*
 * The kits and loops the main screen can load, by id: those added while the app runs and those
 * downloaded into the kits folder, one folder each with the loop's dto.json beside its loop.wav.
 */
package app.kits

import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import loops.LoopKit
import java.io.File

class KitRepository private constructor() {
    val kits = ArrayList<LoopKit>()
    var folder: File? = null

    fun find(id: Int): LoopKit? = synchronized(kits) { kits.firstOrNull { it.id == id } }

    /** Adds the kit, replacing one with the same id. */
    fun add(kit: LoopKit) = synchronized(kits) {
        kits.removeAll { it.id == kit.id }
        kits.add(kit)
    }

    /** Adds each kit of the kits folder. */
    fun reload() {
        for (dir in folder?.listFiles().orEmpty()) {
            val dto = File(dir, "dto.json").takeIf { it.exists() } ?: continue
            val loop = Gson().fromJson(dto.readText(), LoopDTO::class.java)
            add(LoopKit(loop.bpm, loop.id, loop.anacruse, loop.name, File(dir, "loop").path))
        }
    }

    companion object {
        private val instance = KitRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
