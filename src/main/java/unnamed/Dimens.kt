package unnamed

import android.content.res.Resources
import kotlin.math.roundToInt

object Dimens {
    /** dp in pixels of the display, rounded. */
    @JvmStatic
    fun dp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
