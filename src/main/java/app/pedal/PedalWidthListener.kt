/*
 * Caps a ConstraintLayout's maximum constrained width after its first layout pass at widthRatio ×
 * 1.4 × its own measured width, truncated, so 0.5 and 1000 px give 700.
 */
package app.pedal

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class PedalWidthListener(val constraintLayout: ConstraintLayout, val widthRatio: Float) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so the layout pass triggered by setting layoutParams doesn't run this
        // again.
        constraintLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layoutParams = constraintLayout.layoutParams as ConstraintLayout.LayoutParams
        val parentWidth = constraintLayout.measuredWidth
        layoutParams.matchConstraintMaxWidth = (widthRatio * 1.4 * parentWidth).toInt()
        constraintLayout.layoutParams = layoutParams
    }
}
