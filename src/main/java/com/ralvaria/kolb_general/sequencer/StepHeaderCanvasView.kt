/*
 * Draws a ruler above the step columns: a thin bar under each step, a tick at the left of each
 * measure's first step and at the right of its last, and the 1-based measure number over each
 * measure's first step. Its pitch of 32 + 2 * 3 dp and left padding of 3 dp equal the grid view's
 * sizes, so its columns line up with the grid's cells.
 */
package com.ralvaria.kolb_general.sequencer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ralvaria.kolb_general.R
import unnamed.DensityUtils

class StepHeaderCanvasView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun dpToPx(dp: Int) = DensityUtils.roundToPx(dp * resources.displayMetrics.density)

    var cols = 0
        set(value) { field = value; requestLayout(); invalidate() }

    var stepsPerMeasure = 0
        set(value) { field = value; invalidate() }

    private val stepWidth = dpToPx(32)
    private val barHeight = dpToPx(18)
    private val topPadding = dpToPx(3)

    val stepPitch = stepWidth + topPadding * 2
    val leftPadding = dpToPx(3)
    private val strokeWidth = dpToPx(1)
    private val tickOverhang = dpToPx(5)
    private val totalHeight = topPadding * 2 + barHeight

    private val tickPaint: Paint
    private val barPaint: Paint
    private val textPaint: Paint

    init {
        val numberColor = context.getColor(R.color.secondaryColor)
        val barColor = context.getColor(R.color.primaryColor)

        tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = numberColor; strokeWidth = this@StepHeaderCanvasView.strokeWidth.toFloat()
        }
        barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = barColor; style = Paint.Style.FILL
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // scaledDensity makes the 12 sp numbers follow the user's font scale.
            color = numberColor; textSize = DensityUtils.roundToPx(12f * resources.displayMetrics.scaledDensity).toFloat()
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * Top of the drawn bar, equal to startY in onDraw: 18 - 5 + 3 = 16 at density 1.
     */
    val barTopPx: Int
        get() = barHeight - tickOverhang + topPadding

    private val clipRect = Rect()
    private val fm = Paint.FontMetrics()

    override fun onDraw(canvas: Canvas) {
        if (cols <= 0 || stepsPerMeasure <= 0) return

        // Only draw the steps that intersect the visible clip area
        canvas.getClipBounds(clipRect)
        // One extra column on each side covers steps that only partly overlap; at density 1 a clip
        // from 100 to 300 gives columns 97 / 38 - 1 = 1 through 297 / 38 + 1 = 8, capped to cols -
        // 1.
        val firstCol = ((clipRect.left - leftPadding) / stepPitch - 1).coerceAtLeast(0)
        val lastCol = ((clipRect.right - leftPadding) / stepPitch + 1).coerceAtMost(cols - 1)
        val barY = barHeight + topPadding

        // The bar fills only the last tickOverhang pixels above barY, leaving the space above for
        // the numbers.
        val startY = barY - tickOverhang
        val endY = barY

        textPaint.getFontMetrics(fm)
        // Ascent is negative, so subtracting it puts the top of the text at topPadding.
        val textY = topPadding - fm.ascent

        for (col in firstCol..lastCol) {
            val left = col * stepPitch + leftPadding
            val right = left + stepWidth
            canvas.drawRect(left.toFloat(), startY.toFloat(), right.toFloat(), endY.toFloat(), barPaint)

            val measureStart = col % stepsPerMeasure == 0
            val measureEnd = (col + 1) % stepsPerMeasure == 0

            if (measureStart) {
                // Inset by half the stroke so the tick stays inside the step's left edge; the
                // right tick mirrors this.
                val xl = left + strokeWidth / 2f
                canvas.drawLine(xl, topPadding.toFloat(), xl, endY.toFloat(), tickPaint)
                canvas.drawText((col / stepsPerMeasure + 1).toString(), left + stepWidth / 2f, textY, textPaint)
            }
            if (measureEnd) {
                val xr = right - strokeWidth / 2f
                canvas.drawLine(xr, topPadding.toFloat(), xr, endY.toFloat(), tickPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = cols * stepPitch + leftPadding * 2
        setMeasuredDimension(width, totalHeight)
    }
}
