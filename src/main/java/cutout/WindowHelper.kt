package cutout

import android.view.WindowManager

object WindowHelper {
    /** Lets the window draw into the display cutout on the short edges (API 28+). */
    fun applyCutoutMode(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
