/*
 * The main screen's pads by sound: padTrack1..12 for the pads of sounds 1-12, and the bright bars
 * that flash over the edge buttons 7-12 (padPulse7..12).
 */
package board

import app.tabla.pad.PadSprite
import sprites.SpriteNode
import app.tabla.ui.PadLayout as Pads

class PadLayout(val pads: Pads) {
    private fun track(pad: PadSprite) = PadTrack(pad, pad.sound)

    val padTrack1 = track(pads.leftPad)
    val padTrack2 = track(pads.midLeftPad)
    val padTrack3 = track(pads.farLeftPad)
    val padTrack4 = track(pads.centerPad)
    val padTrack5 = track(pads.rightPad)
    val padTrack6 = track(pads.farRightPad)
    val padTrack7 = track(pads.topRightButton)
    val padTrack8 = track(pads.bottomLeftButton)
    val padTrack9 = track(pads.topLeftButton)
    val padTrack10 = track(pads.bottomRightButton)
    val padTrack11 = track(pads.topMiddleButton)
    val padTrack12 = track(pads.bottomMiddleButton)
    val padPulse7 = pads.topRightBar as SpriteNode
    val padPulse8 = pads.bottomLeftBar as SpriteNode
    val padPulse9 = pads.topLeftBar as SpriteNode
    val padPulse10 = pads.bottomRightBar as SpriteNode
    val padPulse11 = pads.topMiddleBar as SpriteNode
    val padPulse12 = pads.bottomMiddleBar as SpriteNode
}
