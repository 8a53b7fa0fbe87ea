package ui

import android.content.res.Resources

/**
 * Sizes for the pedal frames; dpToPx rounds to the nearest pixel.
 */
class Dimens {
    companion object {
        @JvmStatic
        fun dpToPx(resources: Resources, dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}
