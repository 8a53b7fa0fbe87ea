package selvoria

import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity

/**
 * Muestra la puntuación dada y los elementos de “best score” (ajusta alpha).
 */
class BestScoreRefreshTask(
    private val activity: SelvoRiaActivity,
    private val score: Float
) {
    fun run() {
        // Must run on the main thread. It shows the best score and its label.
        activity.tBestScore.text = SelvoRiaActivity.formatScore(score)
        activity.tBestScore.alpha = 1f
        activity.textBestScore.alpha = 1f
    }
}
