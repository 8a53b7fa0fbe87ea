package app.helpers

import android.content.Context

/** Where the app keeps what it downloads: its own files folder. */
class StorageHelper(private val context: Context) {
    fun getBaseDir(): String = context.filesDir.absolutePath
}
