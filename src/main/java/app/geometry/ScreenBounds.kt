package app.geometry

/** The horizontal bounds of the screen's usable area, in pixels. */
class ScreenBounds(val left: Float, val right: Float)
