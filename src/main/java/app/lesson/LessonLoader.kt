/*
 * The main screen's lessons. A lesson opens as a game session whose steps are its notes (V4.LessonNote,
 * a pad sound and a time in ms) grouped by time, in lesson mode; a remote lesson is downloaded first.
 * A finished session opens the score screen, and the lesson that screen hands back (1004) opens.
 */
package app.lesson

import android.content.Intent
import app.dailylesson.DailyLessonManager
import app.download.LessonHost
import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity
import game.GameSession
import game.Note
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import state.AppState
import V4.LessonNote

class LessonLoader(private val activity: TablaActivityBase) : LessonHost(activity) {
    /** Opens the lesson in the background: at once when its notes are here (internal, or a file on this device), else once downloaded. */
    fun openLesson(lesson: LessonDTO) {
        val variant = if (lesson.internal || File(lesson.url_file).isFile) 0 else 1
        CoroutineScope(Dispatchers.IO).launch { LessonNotesDownloader(variant, this@LessonLoader, lesson).run() }
    }

    override fun loadLesson(lesson: LessonDTO) {
        val notes = if (lesson.internal) lesson.notes
        else Gson().fromJson(File(lesson.url_file).readText(), Array<LessonNote>::class.java).toList()
        val steps = notes.groupBy { it.time }.toSortedMap().map { (time, hits) -> GameSession.Step(time, hits.map { Note(it.sound) }) }
        activity.runOnUiThread {
            val controller = activity.lessonController!!
            controller.currentLesson = lesson
            activity.gameSession = GameSession(activity, steps)
            controller.start()
        }
    }

    override fun onLessonDownloaded(lesson: LessonDTO, urlFile: String) = openLesson(lesson)

    /**
     * The session is finished: lesson mode ends and the score screen opens with the score (the
     * points won of those possible, in %) and the stars (one for each 20%). The daily lesson, when
     * it was this one, is done for today.
     */
    fun finish(session: GameSession) {
        val controller = activity.lessonController!!
        val lesson = controller.currentLesson ?: return
        val stats = session.currentStats()
        val score = if (stats.maxScore > 0) stats.score * 100f / stats.maxScore else 0f
        val daily = DailyLessonManager.lessonStarted
        if (daily) {
            DailyLessonManager.lessonStarted = false
            DailyLessonManager.complete()
        }
        controller.stop()
        val intent = Intent(activity, SelvoRiaActivity::class.java)
            .putStringArrayListExtra("PARAM_VALUES_EXTRA", arrayListOf(score.toString(), minOf(5, (score / 20).toInt()).toString()))
            .putExtra("PARAM_LESSON", lesson.id)
            .putExtra("isInternal", lesson.internal)
            .putExtra("showDailyLessonContinueMessage", daily)
        activity.lessonLauncher!!.launch(intent)
    }

    /**
     * A lesson handed back (1004): Retry's own lesson again; an internal lesson with its notes and
     * id; else the JSON file of a downloaded lesson.
     */
    fun onResult(data: Intent) {
        val retryId = data.getStringExtra("PARAM_LESSON_EXTRA_ID")
        val played = activity.lessonController?.currentLesson
        val lesson = when {
            retryId != null -> played?.takeIf { it.id.toString() == retryId } ?: AppState.findById(retryId)
            data.getBooleanExtra("isInternal", false) -> {
                val id = data.getStringExtra("RESULT_PLAY_LESSON_EXTRA")!!
                @Suppress("UNCHECKED_CAST")
                val notes = data.getSerializableExtra("RESULT_PLAY_LESSON_NOTES_EXTRA") as ArrayList<LessonNote>
                (AppState.findById(id) ?: LessonDTO(id.toInt())).also { it.notes = notes; it.internal = true }
            }
            else -> Gson().fromJson(File(data.getStringExtra("RESULT_PLAY_LESSON_EXTRA")!!).readText(), LessonDTO::class.java)
        }
        if (lesson != null) openLesson(lesson)
    }
}
