package unnamed

import kotlin.math.roundToInt

object DensityUtils {
    /** Pixels rounded to the nearest whole one. */
    @JvmStatic
    fun roundToPx(px: Float): Int = px.roundToInt()
}
