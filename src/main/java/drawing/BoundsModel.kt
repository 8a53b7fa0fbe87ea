/*
 * BoundView's drawing state: the strip, two handles at its ends, a line at each handle's inner edge,
 * the overlay over the range between them, and which handle each pointer drags.
 */
package drawing

import android.graphics.Point

class BoundsModel(val width: Int, height: Int, colorHandle: Int, colorLine: Int, colorFill: Int) {
    private val handleWidth = (width / 10).coerceIn(1, 40)

    val background = SquareHandle(0, 0, width, height, colorFill)
    val startHandle = SquareHandle(0, 0, handleWidth, height, colorHandle)
    val endHandle = SquareHandle(width - handleWidth - 1, 0, handleWidth, height, colorHandle)
    val startLine = CursorLine(Point(startHandle.right(), 0), Point(startHandle.right(), height)).apply { setColor(colorLine) }
    val endLine = CursorLine(Point(endHandle.x, 0), Point(endHandle.x, height)).apply { setColor(colorLine) }
    val overlay = SquareHandle(0, 0, 0, height, colorLine)

    val dragging = HashMap<Int, SquareHandle?>()
    val lastX = HashMap<Int, Int>()

    init {
        update()
    }

    /** Stretches the overlay over the range between the handles. */
    fun update() {
        overlay.x = startHandle.right()
        overlay.width = endHandle.x - startHandle.right()
    }
}
