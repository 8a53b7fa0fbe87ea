package unnamed

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The system-bar insets of an activity's window (0 until the window has them). */
class WindowInsetsHelper private constructor(private val activity: Activity) {
    fun topInset(): Int = ViewCompat.getRootWindowInsets(activity.window.decorView)
        ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

    companion object {
        fun get(activity: Activity) = WindowInsetsHelper(activity)
    }
}
