/*
 * A straight line between two points, drawn in one colour.
 */
package drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point

class CursorLine(val start: Point = Point(), val end: Point = Point()) {
    private val paint = Paint().apply { strokeWidth = 2f }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun draw(canvas: Canvas) {
        canvas.drawLine(start.x.toFloat(), start.y.toFloat(), end.x.toFloat(), end.y.toFloat(), paint)
    }
}
