/*
 * Loads the native kolbaudiolib library on first use, passes a read-only descriptor of the file
 * and its length, truncated to Int, to the native convertWaveToMp3, closes the descriptor, and
 * then calls back with destPath's File.
 */
package ralvaria.com.kolbaudiolib.converter

import android.os.ParcelFileDescriptor
import java.io.File

object KolbAudioConverter {
    init {
        System.loadLibrary("kolbaudiolib")
    }

    private external fun convertWaveToMp3(fd: Int, fileLength: Int, fileOffset: Int, destPath: String)

    @JvmStatic
    fun convertFile(file: File, destPath: String, conversion: (copiedWavFile: File) -> Unit) {
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).also {
            convertWaveToMp3(it.fd, file.length().toInt(), 0, destPath)
            it.close()
        }
        conversion(File(destPath))
    }
}
