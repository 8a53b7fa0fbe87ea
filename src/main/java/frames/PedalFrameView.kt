package frames

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.FrameLayout
import ui.Dimens

/**
 * Holds a pedal image and draws its footswitch over it: a shape of width x height (times scale),
 * centred horizontally, offsetY above the bottom edge, corners rounded by straightness.
 */
class PedalFrameView(
    scale: Float,
    width: Int,
    height: Int,
    val shape: ShapeType,
    val settings: Dimens,
    offsetY: Int,
    straightness: Int,
    color: Int,
    context: Context
) : FrameLayout(context) {
    private val switchWidth = width * scale
    private val switchHeight = height * scale
    private val switchOffset = offsetY.toFloat()
    private val corner = straightness.toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val left = (getWidth() - switchWidth) / 2
        val bottom = getHeight() - switchOffset
        canvas.drawRoundRect(RectF(left, bottom - switchHeight, left + switchWidth, bottom), corner, corner, paint)
    }
}
