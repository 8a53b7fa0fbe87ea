package D4

import android.view.View
import android.widget.CheckBox
import app.lesson.AppSettings
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * The delay's sync box (kind 3): saves the sync setting, shows the third knob as BPM or time and
 * re-applies the effect.
 */
class CheckListener(val kind: Int, val activity: PedalEditorActivity, val checkBox: CheckBox) : View.OnClickListener {
    override fun onClick(view: View) {
        AppSettings.getInstance(activity).isSync = checkBox.isChecked
        activity.refreshKnob3()
        activity.reapplyEffect()
    }
}
