package app.panel

import org.anddev.andengine.opengl.texture.region.TextureRegion

/** A two-state button of the lesson (guide) panel. */
class PanelToggle(x: Float, y: Float, width: Float, height: Float, texture: TextureRegion?) : eq.a_2(x, y, width, height, texture)
