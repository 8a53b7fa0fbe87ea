/*
 * Which control panel the main screen shows (currentMode), and showing, hiding and pulsing a
 * panel's part: shown parts fade in, hidden ones fade out (a part at alpha 0 takes no touch).
 */
package app.panel

import cynelix.ui.CyneLixBase

object Panels {
    @JvmField var currentMode = 0

    @JvmStatic fun hide(part: yp.a_2, animated: Boolean) = CyneLixBase.applyGlow(part, animated)

    @JvmStatic fun show(part: yp.a_2, animated: Boolean) = CyneLixBase.applyHighlight(part, animated)

    @JvmStatic fun pulse(part: eq.a_2) = CyneLixBase.playPulse(part)
}
