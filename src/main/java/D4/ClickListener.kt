package D4

import android.view.View
import android.widget.CheckBox
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * A tap on the BPM division turns delay sync on (kind 5; unnamed/ViewClickDispatcher kind 26).
 */
class ClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val host = target as CheckBox
        val host2 = PedalEditorActivity.mainActivity
        // The box is clicked only when unchecked, so it ends up checked and a checked box
        // is left alone. performClick also runs the box's own click listener.
        if (!host.isChecked) {
            host.performClick()
        }
    }
}
