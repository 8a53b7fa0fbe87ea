package app.bar

import org.anddev.andengine.opengl.texture.region.TextureRegion

/** The bar under the control panels; reset() puts it back to its place and look. */
class ControlBar(x: Float, y: Float, width: Float, height: Float, texture: TextureRegion?) : eq.a_2(x, y, width, height, texture) {
    private val startY = y

    fun reset() {
        clearEntityModifiers()
        scaleX = 1f
        scaleY = 1f
        E = startY
    }
}
