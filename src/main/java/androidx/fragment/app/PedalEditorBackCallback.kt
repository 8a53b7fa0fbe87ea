package androidx.fragment.app

import androidx.activity.OnBackPressedCallback
import app.pedal.PedalClickListener
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * The pedal editor's back callback: Back closes the editor as its toolbar back does.
 */
class PedalEditorBackCallback(val activity: PedalEditorActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        PedalClickListener(activity, 1).onClick(activity.toolbar)
    }
}
