package selvoria

import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity

/**
 * Muestra la puntuación dada y oculta los elementos de “best score” (ajusta alpha).
 */
class BestScoreRefreshTask(
    private val activity: SelvoRiaActivity,
    private val score: Float
) {
    fun run() {
        // Must run on the main thread. It shows the stored best and hides both labels.
        activity.tBestScore.text = SelvoRiaActivity.formatScore(score)
        activity.tBestScore.alpha = 0f
        activity.textBestScore.alpha = 0f
    }
}
