/*
 * The main screen's daily-lesson dialog: the streak, a box that keeps the dialog on or off, and the
 * start button, which opens the day's lesson of the catalogue on the main screen.
 */
package app.dailylesson

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.lesson.AppSettings
import app.lesson.LessonLoader
import app.lesson.TablaActivityBase
import app.ui.DailyLessonWorker
import br.com.dalvelio.tabla.R
import com.google.firebase.analytics.FirebaseAnalytics
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pending.PendingLesson
import state.AppState

class DailyLessonDialog(private val activity: TablaActivityBase) : Dialog(activity) {
    init {
        setContentView(R.layout.dialog_daily_lesson)
        findViewById<TextView>(R.id.daily_lesson_streak).text =
            activity.getString(R.string.daily_lesson_streak, DailyLessonManager.currentStreak, DailyLessonManager.bestSequence)

        // The box shows the stored choice; a click stores 2 when it is ticked and 1 when not.
        val box = findViewById<CheckBox>(R.id.daily_lesson_enabled)
        box.isChecked = AppSettings.getInstance(activity).isDailyLessonEnabled()
        box.setOnClickListener {
            val value = if (box.isChecked) 2 else 1
            CoroutineScope(Dispatchers.IO).launch { DailyLessonWorker(activity, value).run() }
        }

        // The start button is fully opaque, and so takes clicks, once the catalogue has loaded.
        val start = findViewById<View>(R.id.tv_play_question)
        start.alpha = if (DailyLessonManager.lessonsLoaded) 1f else 0.3f
        start.setOnClickListener { view ->
            if (view.alpha == 1f) {
                if (!AppSettings.getInstance(activity).isRestricted()) {
                    val params = Bundle()
                    params.putString("daily_lesson_started", "daily_lesson_started")
                    FirebaseAnalytics.getInstance(activity).a(params, "daily_lesson_started")
                    Log.e("XXX", "daily_lesson_started")
                }
                // The flag is set before the lesson opens, and the dialog is dismissed after.
                DailyLessonManager.lessonStarted = true
                startLesson()
                dismiss()
            }
        }
    }

    /** The day's lesson: one a day in catalogue order; the lesson on screen waits as the pending one. */
    private fun startLesson() {
        val lessons = AppState.lessonList()
        if (lessons.isEmpty()) return
        PendingLesson.lesson = activity.lessonController?.currentLesson
        LessonLoader(activity).openLesson(lessons[(LocalDate.now().toEpochDay() % lessons.size).toInt()])
    }
}
