package D4

import android.view.View
import android.widget.CheckBox

/**
 * A tap on the BPM division turns delay sync on (kind 5; unnamed/ViewClickDispatcher kind 26).
 */
class ClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val syncBox = target as CheckBox
        // The box is clicked only when unchecked, so it ends up checked and a checked box
        // is left alone. performClick also runs the box's own click listener.
        if (!syncBox.isChecked) {
            syncBox.performClick()
        }
    }
}
