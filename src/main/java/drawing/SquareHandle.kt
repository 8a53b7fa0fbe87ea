/*
 * A filled box with a position and a size, drawn from its own rect and paint; the recorder views'
 * handles and BoundsModel's strips.
 */
package drawing

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

open class SquareHandle(var x: Int = 0, var y: Int = 0, var width: Int = 0, var height: Int = 0, color: Int = Color.BLACK) {
    val rect = Rect()
    val paint = Paint().apply { this.color = color }

    fun right() = x + width

    fun draw(canvas: Canvas) {
        rect.set(x, y, right(), y + height)
        canvas.drawRect(rect, paint)
    }
}
