package c5

import android.view.View
import android.widget.AdapterView
import app.lesson.AppSettings
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import k5.BpmDivision

/**
 * A BPM division picked for the synced delay: it is saved as "<prefix>.selectedbpmdivision" and the
 * effect is re-applied.
 */
class SpinnerListener(val divisions: List<BpmDivision>, val activity: PedalEditorActivity) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val settings = AppSettings.getInstance(activity)
        settings.preferences.edit().putInt(settings.prefix + ".selectedbpmdivision", divisions[position].value).apply()
        activity.reapplyEffect()
    }
}
