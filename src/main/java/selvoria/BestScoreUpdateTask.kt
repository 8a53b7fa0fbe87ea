package selvoria

import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity
import kotlin.jvm.internal.Ref

/**
 * Actualiza la vista con la mejor puntuación existente.
 */
class BestScoreUpdateTask(
    private val activity: SelvoRiaActivity,
    private val scoreRef: Ref.FloatRef
) {
    fun run() {
        // Must run on the main thread. It shows the best score and its label.
        activity.tBestScore.text = SelvoRiaActivity.formatScore(scoreRef.element)
        activity.tBestScore.alpha = 1f
        activity.textBestScore.alpha = 1f
    }
}
