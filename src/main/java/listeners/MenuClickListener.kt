/*
 * The menu screen's buttons, one listener per index (MenuActivity gives 0 to 8): 0 opens the pedal
 * board and 7 leaves the menu with the "Exit" result 1005 that the main screen's menu launcher
 * takes. Chords (1), MIDI files (2), help centre (3), realac (4), platform (5), MIDI (6) and more
 * (8) name screens or pages that the program does not hold (no class, no address), so they do
 * nothing.
 */
package listeners

import android.app.Activity
import android.content.Intent
import android.view.View

class MenuClickListener(private val activity: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.startActivity(Intent().setClassName(activity, "com.ralvaria.kolb_general.pedals.PedalBoardActivity"))
            7 -> {
                activity.setResult(1005)
                activity.finish()
            }
        }
    }
}
