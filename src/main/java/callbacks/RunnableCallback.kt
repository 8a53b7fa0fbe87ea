package callbacks

import br.com.dalvelio.tabla.MainActivity
import cynelix.ui.MenuButton
import org.anddev.andengine.engine.handler.timer.ITimerCallback
import org.anddev.andengine.engine.handler.timer.TimerHandler

/** A menu button's timed action, by kind: 1 (the clear button) clears the pads' highlights. */
class RunnableCallback(private val button: MenuButton, private val kind: Int) : ITimerCallback {
    override fun onTimePassed(state: TimerHandler) {
        if (kind == 1) (button.owner.activity as? MainActivity)?.restoreTrackGains()
    }
}
