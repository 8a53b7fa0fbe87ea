package unnamed

import androidx.core.graphics.ColorUtils

object ColorMath {
    /** [color] with its alpha set to [alpha] (0-255). */
    fun ensureAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

    /** [from] moved toward [to] by [ratio] (0 keeps [from], 1 gives [to]). */
    fun blend(ratio: Float, from: Int, to: Int): Int = ColorUtils.blendARGB(from, to, ratio)
}
