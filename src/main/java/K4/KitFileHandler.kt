package K4

import java.io.File

/** Takes a kit file in: the kits manager hands it to a KitFileTask. */
interface KitFileHandler {
    fun handleKitFile(type: Int, file: File)
}
