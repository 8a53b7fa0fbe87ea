package storage

import java.io.File

object FileUtils {
    /** Deletes what the folder holds and keeps the folder. */
    fun clearDirectory(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
