package app.panel

/** A two-state button of the lesson (guide) panel. */
class PanelToggle(x: Float, y: Float, width: Float, height: Float, texture: qq.b_2?) : eq.a_2(x, y, width, height, texture)
