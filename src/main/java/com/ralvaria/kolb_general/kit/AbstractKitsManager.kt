/*
 * Hands incoming kit files to a KitFileTask on a new thread, and rebuilds kit entries from the
 * dto.json files of the kits folder (KitRepository's folder, one folder a kit); each kit read is
 * also handed to KitRepository, which the main screen loads kits from.
 */
package com.ralvaria.kolb_general.kit

import K4.KitFileHandler
import U4.KitFileTask
import U4.KitItem
import app.kits.KitRepository
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import java.io.File
import java.io.IOException
import loops.LoopKit

open class AbstractKitsManager : KitFileHandler {

    /**
     * Returns at once, because the task runs on its own thread with this manager passed to it.
     */
    final override fun handleKitFile(type: Int, file: File) {
        Thread(KitFileTask(type, this, file, 0)).start()
    }

    val kits = ArrayList<KitItem>()
    var loading = false

    /**
     * Fills kits afresh, one entry a dto.json, and returns the same list.
     */
    @Synchronized
    fun loadDownloadedKits(): ArrayList<KitItem> {
        kits.clear()
        val file = KitRepository.getInstance().folder ?: return kits
        if (file.isDirectory) {
            val directories = file.walkTopDown()
            for (d in directories) {
                // Skips the root folder itself, which walkTopDown yields first; each folder's own
                // files are read, so a file is seen once.
                if (d.isDirectory && d != file) {
                    for (f in d.listFiles().orEmpty()) {
                            if (f.path.contains("dto.json")) {
                            val json = try {
                                f.bufferedReader().use { it.readText() }
                            }catch (e: IOException){
                                e.printStackTrace()
                                null
                            }
                            var config: JsonObject? = null
                            try {
                                config = Gson().fromJson(json, JsonObject::class.java)
                            }catch (e: Exception){
                                e.printStackTrace()
                            }
                            config?.let {
                                val fields = it.asMap()
                                // A missing key or a value that is not a primitive makes the cast
                                // throw here, outside any try.
                                val id = (fields["id"] as JsonPrimitive).asInt
                                val name = (fields["name"] as JsonPrimitive).asString
                                // Keeps the path text before "dto.json" and appends thumb.png.
                                val pathThumbImage = f.path.split("dto.json")[0] + "thumb.png"
                                val isDownloaded = true
                                val urlLink = (fields["url_kit_zip"] as JsonPrimitive).asString
                                val isProcessing = false
                                val urlKit = ""
                                // Each entry is marked downloaded and not processing, with the zip
                                // URL as its link and an empty kit URL.
                                kits.add(KitItem(id, name, pathThumbImage, isDownloaded, urlLink, isProcessing, urlKit))
                                // The main screen plays the kit's loop.wav at the dto's tempo.
                                val loop = Gson().fromJson(it, LoopDTO::class.java)
                                KitRepository.getInstance().add(LoopKit(loop.bpm, loop.id, loop.anacruse, loop.name, File(d, "loop").path))
                            }
                            }
                    }
                }
            }
        }
        return kits
    }
}
