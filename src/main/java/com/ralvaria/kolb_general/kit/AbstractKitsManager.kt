/*
 * Hands incoming kit files to a KitFileTask on a new thread, and rebuilds kit entries from
 * dto.json files under the downloaded_kit folder. The kits list is lateinit, so it must be
 * assigned before loadDownloadedKits runs, or that call throws.
 */
package com.ralvaria.kolb_general.kit

import K4.KitFileHandler
import U4.KitFileTask
import U4.KitItem
import com.ralvaria.kolb_general.AbstractOpenResourcesActivity
import java.io.File
import java.io.IOException
import k5.AppStorage
import o4.m_2
import o4.o_2
import o4.q_2
import v4.a_2

open class AbstractKitsManager : KitFileHandler {

    /**
     * Returns at once, because the task runs on its own thread with this manager passed to it.
     */
    final override fun handleKitFile(type: Int, file: File) {
        Thread(KitFileTask(type, this, file, 0)).start()
    }

    lateinit var kits: ArrayList<KitItem>
    var loading = false

    /**
     * Appends to kits rather than replacing it, so a second call adds the same kits again; the
     * same list is returned.
     */
    fun loadDownloadedKits(activity: AbstractOpenResourcesActivity): ArrayList<KitItem> {
        val rootPath = AppStorage(activity).storagePath() + "/downloaded_kit/"
        val file = File(rootPath)
        if (file.isDirectory) {
            val directories = file.walkTopDown()
            for (d in directories) {
                // Skips the root folder itself, which walkTopDown yields first.
                if (d.isDirectory && d.path != AppStorage(activity).storagePath() + "/downloaded_kit") {
                    for (f in d.walkTopDown()) {
                        if (f.path.contains("download")) {
                            if (f.path.contains("dto.json")) {
                            val json = try {
                                f.bufferedReader().use { it.readText() }
                            }catch (e: IOException){
                                e.printStackTrace()
                                null
                            }
                            var config: q_2? = null
                            try {
                                config = m_2().c(json, a_2(q_2::class.java)) as q_2?
                            }catch (e: Exception){
                                e.printStackTrace()
                            }
                            config?.let {
                                val unpackKitPath = it.a
                                // Both id and name come from the entry under "id". A missing key
                                // or a value that is not o_2 makes the cast throw here, outside
                                // any try.
                                val id = (unpackKitPath["id"] as o_2).a()
                                val name = (unpackKitPath["id"] as o_2).b()
                                // Keeps the path text before the first "kit.json" and appends
                                // thumb.png. If the path has no "kit.json", split returns the
                                // whole path, and thumb.png is appended to that.
                                val pathThumbImage = f.path.split("kit.json")[0] + "thumb.png"
                                val isDownloaded = true
                                val urlLink = (unpackKitPath["url_kit_zip"] as o_2).b()
                                val isProcessing = false
                                val urlKit = ""
                                // Each entry is marked downloaded and not processing, with the zip
                                // URL as its link and an empty kit URL.
                                kits.add(KitItem(id, name, pathThumbImage, isDownloaded, urlLink, isProcessing, urlKit))
                            }
                            }
                        }
                    }
                }
            }
        }
        return kits
    }
}
