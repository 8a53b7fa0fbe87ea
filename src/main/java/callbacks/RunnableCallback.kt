package callbacks

import br.com.dalvelio.tabla.MainActivity
import cynelix.ui.MenuButton

/** A menu button's timed action, by kind: 1 (the clear button) clears the pads' highlights. */
class RunnableCallback(private val button: MenuButton, private val kind: Int) : vp.a_2 {
    override fun k(state: vp.b_2) {
        if (kind == 1) (button.owner.activity as? MainActivity)?.restoreTrackGains()
    }
}
