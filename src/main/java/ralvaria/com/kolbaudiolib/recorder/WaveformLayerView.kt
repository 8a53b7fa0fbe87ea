/*
 * Draws two square handles, optional boundary lines and a playback cursor, all clipped to a
 * rounded rectangle. Callers set start and end. A boundary line is drawn only when its value sits
 * away from the edge: start above 1, end below the measured width minus 1. setCursor turns a
 * fraction of the width into the cursor's x and redraws.
 */
package ralvaria.com.kolbaudiolib.recorder

import attrs.AttrIds
import drawing.CursorLine
import drawing.SquareHandle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class WaveformLayerView : View {
    val lineColor : Int
    var startSquare = SquareHandle()
    var startLine = CursorLine()

    var endSquare = SquareHandle()
    var endLine = CursorLine()

    var start : Int? = null
    var end : Int? = null

    private var cursorRatio = -1.0
    private val cursorLine = CursorLine()

    private val clipPath = Path()
    private val clipRect = RectF()

    constructor(context: Context,attributeSet: AttributeSet?) : super(context,attributeSet){
        val attributes = context.obtainStyledAttributes(attributeSet, AttrIds.waveformLayerView)

        val fillColor    = attributes.getColor(0, Color.BLACK)
        lineColor   = attributes.getColor(1, Color.BLACK)

        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is reset on every draw so that rounded rectangles do not pile up across frames.
        // The clip uses the canvas bounds with 20 px corners.
        clipPath.reset()
        with(canvas.clipBounds){
            clipRect.set(left.toFloat(),top.toFloat(),right.toFloat(),bottom.toFloat())
            clipPath.addRoundRect(clipRect, 20f, 20f, Path.Direction.CW)
            canvas.clipPath(clipPath)
        }
        startSquare.draw(canvas)
        endSquare.draw(canvas)
        // A null value, or one at the view's edge, hides its line.
        if(start != null && start!! > 1)
            startLine.draw(canvas)
        if(end != null && end!! < measuredWidth - 1)
            endLine.draw(canvas)
        cursorLine.draw(canvas)
    }

    fun setCursor(position : Double){
        this.cursorRatio = position
        val x = (measuredWidth*cursorRatio).toInt()
        // Example: a width of 600, a height of 200 and a position of 0.5 put the line at x 300,
        // from y 2 to y 198. The 2 px inset keeps it off the top and bottom edges.
        cursorLine.start.set(x,2)
        cursorLine.end.set(x,measuredHeight-2)
        cursorLine.setColor(lineColor)
        invalidate()
    }
}
