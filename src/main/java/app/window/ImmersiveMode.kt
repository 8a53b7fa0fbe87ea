package app.window

import android.view.View
import android.view.Window

/** Hides the system bars: the game fills the screen. */
object ImmersiveMode {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun apply(window: Window) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
