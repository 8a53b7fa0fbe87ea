package score

import app.download.LessonHost
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity

/** The score screen's download of its next lesson: once saved, the lesson goes back like a downloaded one. */
class DownloadLesson(private val activity: SelvoRiaActivity) : LessonHost(activity) {
    override fun onLessonDownloaded(lesson: LessonDTO, urlFile: String) = activity.finishWithResult(true)
}
