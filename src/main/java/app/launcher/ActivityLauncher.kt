/*
 * The main screen's launchers of the screens it opens for a result: menu (0), play menu (1),
 * settings (2) and events (3). Each registers with the activity when made, and hands the result
 * back to it.
 */
package app.launcher

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import app.lesson.TablaActivityBase

class ActivityLauncher(activity: TablaActivityBase, kind: Int) {
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        activity.onScreenResult(kind, it.resultCode, it.data)
    }

    fun launch(intent: Intent) = launcher.launch(intent)
}
