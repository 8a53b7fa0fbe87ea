/*
 * Builds the main screen's scene once its images are loaded: the background, the pads (PadLayout)
 * above the control panels, the panels, and the overlay with the tutorial hint; registers what
 * takes touches, the edge grid first so the pads' own images win. A loading screen shows while it
 * runs.
 */
package app.tabla

import app.tabla.pad.PadSprite
import app.tabla.ui.PadButton
import app.tabla.ui.PadImages
import br.com.dalvelio.tabla.MainActivity
import cynelix.ui.ButtonRow
import cynelix.ui.DrumKitPanel
import dialogs.LoadingDialog
import game.GameSession
import org.anddev.andengine.entity.scene.Scene
import sprites.SpriteNode
import app.tabla.ui.PadLayout as Pads
import board.PadLayout

class TablaLoaderTask(private val activity: MainActivity) {
    /**
     * The loading dialog shows first and is closed only at the end. Everything between builds the
     * scene from the activity's textures, views and overlay.
     */
    fun execute() {
        val dialog = LoadingDialog(activity, activity)
        activity.loadingDialog = dialog
        dialog.show()

        // These !! reads throw unless tablaTextures, views and loadingOverlay were set before
        // execute runs.
        val textures = activity.tablaTextures!!
        val views = activity.views!!
        val scene = activity.scene
        // The view's width before layout is 0, which would give a zero-wide background and pads.
        val width = activity.findViewById<android.view.View>(br.com.dalvelio.tabla.R.id.background).width.toFloat()
        val images = PadImages().apply {
            leftPadImage = textures.tablaLeft1; midLeftPadImage = textures.tablaLeft2; farLeftPadImage = textures.tablaLeft3
            centerPadImage = textures.tablaRight1; rightPadImage = textures.tablaRight2; farRightPadImage = textures.tablaRight3
            topLeftImage = textures.topLeft; topRightImage = textures.topRight; topMiddleImage = textures.topCenter
            bottomLeftImage = textures.bottomLeft; bottomRightImage = textures.bottomRight; bottomMiddleImage = textures.bottomCenter
            barImage = textures.topLeftBright; topRightBarImage = textures.topRightBright; topMiddleBarImage = textures.topCenterBright
            bottomLeftBarImage = textures.bottomLeftBright; bottomRightBarImage = textures.bottomRightBright
            // square serves as both the header and the play image.
            bottomMiddleBarImage = textures.bottomCenterBright; headerImage = textures.square; playImage = textures.square
        }
        // The control bar's y is the height the pads get, so they fill the area above the panels.
        val pads = Pads(width, views.controlBar.y, 0f, images)
        // trackSet wraps these same sprites, so its padTrack and padPulse entries animate what is
        // attached below.
        activity.trackSet = PadLayout(pads)
        // PadSprite.press plays through this static field and does nothing while it is null.
        PadSprite.screen = activity

        // The background is attached first, so it is drawn beneath everything attached after it.
        scene.attachChild(SpriteNode(0f, 0f, width, views.controlBar.y, textures.background))
        val rings = listOf(pads.leftPad, pads.midLeftPad, pads.farLeftPad, pads.centerPad, pads.rightPad, pads.farRightPad)
        val edges = listOf(pads.topLeftButton, pads.topMiddleButton, pads.topRightButton,
            pads.bottomLeftButton, pads.bottomMiddleButton, pads.bottomRightButton)
        val bars = listOf(pads.topLeftBar, pads.topMiddleBar, pads.topRightBar, pads.bottomLeftBar, pads.bottomMiddleBar, pads.bottomRightBar)
        (rings + edges + bars).forEach { scene.attachChild(it) }
        scene.registerTouchArea(pads.headerTouch)
        for (ring in rings) {
            // Each ring gets a PadButton at the ring's own bounds and texture to take its touches.
            scene.registerTouchArea(PadButton(ring, ring.x, ring.y, ring.width, ring.height, ring.textureRegion))
        }

        // A part that already has a parent is skipped rather than attached a second time.
        views.parts.forEach { if (it.parent == null) scene.attachChild(it) }
        register(scene, views.mainControls.panel)
        register(scene, views.secondaryControls.panel)
        register(scene, views.songControls.row)
        register(scene, views.guideControls.row)
        listOf(views.mainControls.adsButton, views.secondaryControls.adsButton, views.recordingControls.first,
            views.recordingControls.second, views.singleControls.control.pad).forEach { scene.registerTouchArea(it) }

        // The overlay is attached last, so it and the tutorial hint on it draw above pads and
        // panels.
        val overlay = activity.loadingOverlay!!
        overlay.attachChild(views.tutorialHint)
        scene.attachChild(overlay)

        // The session starts idle, so PadSprite.press scores no beat hits until a lesson makes it
        // active.
        activity.gameSession = GameSession.idle(activity)
        activity.applyAudioRouting()
        activity.updateBannerVisibility()
        activity.showInterstitialIfReady()
        // done() is posted to the UI thread, so the dialog closes there whichever thread execute
        // runs on.
        activity.runOnUiThread { dialog.done() }
    }

    private fun register(scene: Scene, panel: DrumKitPanel) = with(panel) {
        // Pads a panel leaves null are dropped by listOfNotNull instead of being registered.
        listOfNotNull(playPad, stopPad, recordPad, clearPad, undoPad, pad0, pad1, pad6, pad7, pad9).forEach { scene.registerTouchArea(it) }
    }

    /**
     * A button row takes touches only on its left and right pads.
     */
    private fun register(scene: Scene, row: ButtonRow) = listOf(row.leftPad, row.rightPad).forEach { scene.registerTouchArea(it) }
}
