package app.panel

import org.anddev.andengine.input.touch.TouchEvent
import org.anddev.andengine.opengl.texture.region.TextureRegion

/** A button of the recording panel: its action runs on a touch while it shows. */
class PanelButton(x: Float, y: Float, width: Float, height: Float, texture: TextureRegion?, private val action: Runnable) :
    eq.a_2(x, y, width, height, texture) {
    override fun onAreaTouched(event: TouchEvent, localX: Float, localY: Float): Boolean {
        if (!event.isActionDown() || alpha <= 0f) return false
        action.run()
        return true
    }
}
