/*
 * Draws a single vertical cursor line at a fraction of the view's width. setCursor stores the
 * fraction and rebuilds the line, and onSizeChanged rebuilds it from the measured size so it
 * follows layout. Until setCursor is called the ratio is -1.0, which puts the line at minus the
 * width, off the left edge.
 */
package ralvaria.com.kolbaudiolib.recorder

import attrs.AttrIds
import drawing.CursorLine

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.view.View

class RecordView : View {

    private var cursorRatio = -1.0
    var start : Int? = null
    var end : Int? = null
    /**
     * onDraw needs this line to exist already, so onSizeChanged or setCursor must have run first.
     */
    private lateinit var cursor : CursorLine

    private val cursorColor: Int

    constructor(context: Context,attributeSet: AttributeSet?) : super(context,attributeSet){
        val attributes = context.obtainStyledAttributes(attributeSet, AttrIds.recordView)

        val fillLine    = attributes.getColor(1, Color.WHITE)
        val colorLine   = attributes.getColor(2, Color.BLACK)
        cursorColor  = attributes.getColor(3, Color.BLACK)
        val height      = attributes.getDimensionPixelSize(4,0)
        val accuracy    = attributes.getInteger(0,120)

        attributes.recycle()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCursor()
        invalidate()
    }

    private fun updateCursor(){
        // Example: a measured width of 800 and a ratio of 0.25 give x 200. The line spans the full
        // measured height.
        val x = (measuredWidth*cursorRatio).toInt()
        cursor = CursorLine(Point(x,0), Point(x,measuredHeight))
        cursor.setColor(cursorColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cursor.draw(canvas)
    }

    fun setCursor(position : Double){
        this.cursorRatio = position
        updateCursor()
        invalidate()
    }
}
