/*
 * Handles a click on a SelvoRiaActivity button by dispatching on the integer action fixed at
 * construction. Most branches clean up, may set a result code, then finish the activity. The
 * neutral and negative actions restart it instead. The positive action hands the current lesson
 * back so it can be played. Any unknown action value falls into the else branch with result 1002.
 */
package selvoria

import android.content.Intent
import android.view.View
import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity
import actions.ActivityActions as ExitHandler
import app.lesson.AppSettings as LessonProgress
import lessonplay.PlayState
import state.AppState as ActivityHolder

/**
 * Codes matched in onClick; any value outside 0..4 takes the else branch.
 */
private const val ACTION_DIALOG_OK = 0
private const val ACTION_POSITIVE = 1
private const val ACTION_NEUTRAL = 2
private const val ACTION_NEGATIVE = 3
private const val ACTION_FINISH_ONLY = 4

/**
 * Listener genérico para botones de diálogo/pantalla.
 * [action] determina qué hacer al hacer clic.
 */
class SelvoRiaClickListener(
    val activity: SelvoRiaActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            ACTION_DIALOG_OK -> {
                activity.cleanUp()
                // Result codes used here: 1001 for OK, 1002 for an unknown action and 1004 for a
                // lesson to play.
                activity.setResult(1001)
                activity.finish()
            }

            // Does nothing when currentLesson is null: no cleanup, result or finish.
            ACTION_POSITIVE -> {
                // Reproduce la lección interna o externa
                if (activity.currentLesson != null) {
                    // An internal lesson is returned by id and notes; an external one is returned
                    // as a file name derived from its url_file.
                    if (activity.currentLesson!!.internal) {
                        activity.cleanUp()
                        // Extras go onto the activity's own launch intent, so they sit alongside
                        // whatever extras it already carries.
                        activity.intent.putExtra(
                            "RESULT_PLAY_LESSON_NOTES_EXTRA",
                            activity.currentLesson!!.notes
                        )
                        activity.intent.putExtra(
                            "RESULT_PLAY_LESSON_EXTRA",
                            activity.currentLesson!!.id.toString()
                        )
                        activity.intent.putExtra("isInternal", true)
                        // The result goes to AppState.currentActivity, carrying this activity's
                        // intent with the extras set above.
                        ActivityHolder.currentActivity.setResult(
                            1004,
                            activity.intent
                        )
                        // Only internal lessons are unlocked in the settings.
                        val settings = LessonProgress.getInstance(activity.baseContext)
                        settings.unlockLesson(activity.currentLesson!!.id.toString())
                    } else {
                        activity.cleanUp()
                        val intent = Intent()
                        // Keeps everything before the first "notes.json" in url_file and appends
                        // id plus ".json"; url_file "lessons/a/notes.json" with id 7 gives
                        // "lessons/a/7.json". Without "notes.json" in url_file, the whole string
                        // is kept as the prefix.
                        val externalName =
                            activity.currentLesson!!.url_file.split("notes.json")[0] + activity.currentLesson!!.id + ".json"
                        intent.putExtra("RESULT_PLAY_LESSON_EXTRA", externalName)
                        activity.setResult(1004, intent)
                    }

                    // Both branches finish through ActivityActions after their result is set.
                    ExitHandler.runAction(activity) { activity.finish() }
                }
            }

            ACTION_NEUTRAL -> {
                activity.restart()
            }

            ACTION_NEGATIVE -> {
                // The flag is set before restart() runs, so it is already true during the restart;
                // this is the only difference from the neutral action.
                PlayState.restartRequested = true
                activity.restart()
            }

            ACTION_FINISH_ONLY -> {
                activity.cleanUp()
                activity.finish()
            }

            else -> {
                // Same steps as ACTION_DIALOG_OK, but reports 1002 instead of 1001.
                activity.cleanUp()
                activity.setResult(1002)
                activity.finish()
            }
        }
    }
}
