package core

import android.view.View
import com.ralvaria.kolb_general.pedals.PedalBoardActivity

/**
 * The pedalboard's toolbar back (kind 4; unnamed/ViewClickDispatcher kind 25): closes the board.
 */
class NavigationClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val pedalBoardActivity = target as PedalBoardActivity
        pedalBoardActivity.finish()
    }
}
