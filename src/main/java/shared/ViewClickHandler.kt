package shared

import android.view.View
import com.ralvaria.kolb_general.records.RecordActivity

/** The play menu's toolbar navigation: closes the play menu. */
class ViewClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val playMenuActivity = target as RecordActivity
        playMenuActivity.finish()
    }
}
