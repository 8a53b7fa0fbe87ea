package unnamed

import android.app.Activity
import android.view.MotionEvent
import android.view.View

/** Shrinks a button a little while it is pressed; the touch goes on to the click. */
class PressTouchListener(private val activity: Activity) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val scale = if (event.actionMasked == MotionEvent.ACTION_DOWN && view.isEnabled) 0.96f else 1f
        if (event.actionMasked != MotionEvent.ACTION_MOVE) view.animate().scaleX(scale).scaleY(scale).setDuration(80).start()
        return false
    }
}
