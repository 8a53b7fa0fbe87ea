/*
 * Loads or downloads one lesson for a LessonHost. Variant 0 hands it to host.loadLesson; any other
 * value downloads its file and thumbnail, points the lesson at the returned paths and saves it as
 * JSON. Each stage is reported to the host on the main thread, while the work itself stays on the
 * caller's coroutine.
 */
package app.lesson

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.download.LessonHost
import app.helpers.StorageHelper
import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LessonNotesDownloader(val variant: Int, val host: LessonHost, val lesson: LessonDTO) {

    suspend fun run() {
        when (variant) {
            0 -> host.loadLesson(lesson)
            else -> download()
        }
    }

    private suspend fun download() {
        try {

            val filePath = LessonHost.downloadLessonFile(host, lesson)
            // Posted, not awaited: the callback runs later while the thumbnail download goes on
            // here.
            Handler(Looper.getMainLooper()).post {
                host.onFileDownloaded()
            }

            val thumbnailPath = LessonHost.downloadThumbnail(host, lesson)

            Handler(Looper.getMainLooper()).post {
                host.onThumbnailDownloaded()
            }
            val localUrl = "${StorageHelper(host.context).getBaseDir()}/downloaded_lessons/${lesson.id}"
            // The folder is not created here. If it is missing, writeText throws and the catch
            // skips the last two callbacks.
            val dir = File("${localUrl}")
            lesson.url_file = filePath
            lesson.url_thumbnail = thumbnailPath

            // Store the lesson with its resolved urls as JSON next to the downloaded content
            val lessonFile = File(dir.absolutePath + "/", "${lesson.id}.json")
            lessonFile.writeText(Gson().toJson(lesson))

            Handler(Looper.getMainLooper()).post {
                host.onLessonSaved()
            }

            // Unlike the posts above, this suspends until the callback has run, so run returns
            // only after it.
            withContext(Dispatchers.Main) {
                host.onLessonDownloaded(lesson, filePath)
            }


        } catch (e: Exception) {
            // A cancellation goes on to the caller. Any other failure is logged and swallowed, and
            // none of the later callbacks are sent.
            if (e is CancellationException) throw e
            e.printStackTrace()
            Log.e("xxx", "downloadLessonNotes: ")
        }
    }
}
