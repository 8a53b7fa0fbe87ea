/*
 * Compares the finished lesson's stars and score against the best stored in the score_lesson
 * table, writes any improvement, then updates the best score views. The stored values are read
 * through progressHelper.getBestScore by lesson id. A null score means no row yet, so a new one is
 * inserted. SQL runs in the caller's coroutine context, while view updates switch to
 * Dispatchers.Main.
 */
package selvoria

import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Se encarga de persistir las estrellas y la mejor puntuación de la lección.
 */
class SelvoRiaSaver(
    private val activity: SelvoRiaActivity,
    private val scoreRef: Ref.FloatRef,
    private val stars: Int
) {
    /**
     * Requires activity.currentLesson to be non-null.
     */
    suspend fun save() {
        // Destructured as a pair; a null bestScore is taken as no saved row for this lesson id.
        val (bestScore, bestStars) = activity.progressHelper.getBestScore(activity.currentLesson!!.id.toString())

        if (bestScore != null) {
            // Actualiza estrellas si superaste el récord
            if (bestStars != null && stars > bestStars) {
                // Stars and score are checked separately, so a run can raise one without the
                // other. Equal stars cause no write.
                activity.progressHelper.writableDatabase.execSQL(
                    "UPDATE score_lesson SET lesson_stars = ? WHERE lesson_name = ?",
                    arrayOf<Any>(stars.toLong(), activity.currentLesson!!.id.toString())
                )
            }

            // Strictly greater only: with 80.0 stored and 80.0 scored, nothing is written and the
            // stored best is shown again.
            if (bestScore < scoreRef.element) {
                // Actualiza mejor puntuación
                activity.progressHelper.writableDatabase.execSQL(
                    "UPDATE score_lesson SET lesson_score = ? WHERE lesson_name = ?",
                    arrayOf<Any>(scoreRef.element, activity.currentLesson!!.id.toString())
                )
                withContext(Dispatchers.Main) {
                    BestScoreUpdateTask(activity, scoreRef).run()
                }
            } else {
                // No mejoraste, solo refresca la vista
                withContext(Dispatchers.Main) {
                    // Shows the stored best rather than this run's score, since the stored one is
                    // still higher or equal.
                    BestScoreRefreshTask(activity, bestScore).run()
                }
            }
        } else {
            // Primera vez que se registra
            activity.progressHelper.writableDatabase.execSQL(
                "INSERT INTO score_lesson(lesson_name, lesson_score, lesson_stars) VALUES (?, ?, ?)",
                arrayOf<Any>(activity.currentLesson!!.id.toString(), scoreRef.element, stars)
            )
            withContext(Dispatchers.Main) {
                BestScoreUpdateTask(activity, scoreRef).run()
            }
        }
    }
}
