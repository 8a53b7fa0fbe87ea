package holders

import android.view.View

/** The view whose window insets a system-bars controller works on. */
class InsetsHelper(val view: View)
