package systembars

import android.view.Window
import android.view.WindowInsetsController
import androidx.core.view.WindowInsetsControllerCompat
import holders.InsetsHelper

/** Hides a window's system bars through AndroidX: on the platform controller (API 30+) or on the window's decor. */
open class InsetsController private constructor(private val compat: WindowInsetsControllerCompat) {
    var window: Window? = null

    constructor(controller: WindowInsetsController, helper: InsetsHelper) :
        this(WindowInsetsControllerCompat.toWindowInsetsControllerCompat(controller))

    constructor(window: Window, helper: InsetsHelper) : this(WindowInsetsControllerCompat(window, helper.view)) {
        this.window = window
    }

    fun hide(types: Int) = compat.hide(types)

    /** Hidden bars come back for a while on a swipe from the edge. */
    fun applyBarsBehavior() {
        compat.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

/** The controller of API 26 to 29 (AndroidX picks its implementation by the API level). */
class LegacyInsetsController(window: Window, helper: InsetsHelper) : InsetsController(window, helper)
