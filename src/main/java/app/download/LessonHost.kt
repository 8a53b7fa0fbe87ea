/*
 * Whoever downloads or opens a lesson through LessonNotesDownloader: it is told as the file, the
 * thumbnail and the lesson's JSON are saved, then gets the lesson. The downloads go into
 * <storage>/downloaded_lessons/<lesson id>/, each under its URL's file name.
 */
package app.download

import android.content.Context
import app.helpers.StorageHelper
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import java.io.File
import java.net.URL

abstract class LessonHost(val context: Context) {
    open fun loadLesson(lesson: LessonDTO) {}
    open fun onFileDownloaded() {}
    open fun onThumbnailDownloaded() {}
    open fun onLessonSaved() {}
    open fun onLessonDownloaded(lesson: LessonDTO, urlFile: String) {}

    companion object {
        /** Downloads the lesson's notes file; returns the path it was saved at. */
        @JvmStatic
        fun downloadLessonFile(host: LessonHost, lesson: LessonDTO): String = download(host, lesson, lesson.url_file)

        @JvmStatic
        fun downloadThumbnail(host: LessonHost, lesson: LessonDTO): String = download(host, lesson, lesson.url_thumbnail)

        private fun download(host: LessonHost, lesson: LessonDTO, url: String): String {
            val dir = File(StorageHelper(host.context).getBaseDir(), "downloaded_lessons/${lesson.id}")
            dir.mkdirs()
            val file = File(dir, URL(url).path.substringAfterLast('/'))
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            return file.absolutePath
        }
    }
}
