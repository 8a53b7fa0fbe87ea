/*
 * Draws a rows-by-cols grid of rounded step cells coloured from the boolean matrix, shading
 * alternate measures light and dark, and turns a tap on a cell into an onToggleStep call with its
 * row and column. Measuring, drawing and hit testing share one set of density-scaled sizes, so a
 * cell's drawn rect and its tap area follow the same pitch. The matrix must be assigned before the
 * first draw, with at least rows rows of cols entries. stepsPerMeasure must be above zero whenever
 * cols is, since drawing divides by it.
 */
package com.ralvaria.kolb_general.sequencer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import unnamed.DensityUtils
import unnamed.StepToggleCallback

class SequencerGridView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    lateinit var matrix: List<List<Boolean>>
    var cols = 0
    var rows = 0
    var stepsPerMeasure = 0
    var onToggleStep: StepToggleCallback? = null

    private var touchDownX = 0f
    private var touchDownY = 0f

    private val colorTailOn = 0x33272B39.toInt()
    private val colorTailOff = 0x22373B48
    private val colorOffLight = 0xFF272B39.toInt()
    private val colorOffDark = 0xFF373B48.toInt()
    private val colorOnLight = 0xFF667096.toInt()
    private val colorOnDark = 0xFFB0BDE8.toInt()
    private val colorOnIndicator = 0xFF32D74B.toInt()
    private val colorOffIndicator = 0xFF000000.toInt()

    private val touchSlop = dpToPx(8)
    private val rowHeight = dpToPx(54)
    private val cellWidth = dpToPx(32)
    private val cellHeight = dpToPx(38)
    /**
     * The gap is a rounded 3 dp doubled, so at density 1 the column pitch is 32 + 6 = 38 px, used
     * both to draw and to hit-test.
     */
    private val cellGap = dpToPx(3) * 2
    private val gridPaddingX = dpToPx(3)
    /**
     * Centres each cell vertically in its row band: (54 - 38) / 2 = 8 dp above and below.
     */
    private val gridPaddingY = (rowHeight - cellHeight) / 2

    private val cellPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun dpToPx(dp: Int): Int = DensityUtils.roundToPx(dp * resources.displayMetrics.density)

    override fun onDraw(canvas: Canvas) {
        val cornerRadius = dpToPx(6).toFloat()

        for (row in 0 until rows) {
            for (col in 0 until cols) {
                val left = gridPaddingX + col * (cellWidth + cellGap)
                val top = gridPaddingY + row * rowHeight
                val right = left + cellWidth
                val bottom = top + cellHeight

                val isOn = matrix[row][col]
                // Measures alternate by index: with stepsPerMeasure 4, column 5 gives 5 / 4 = 1,
                // which is odd, so it is dark.
                val isLightMeasure = (col / stepsPerMeasure) % 2 == 0
                // The last two columns are drawn as plain cells and cannot be toggled
                val isTailStep = col >= cols - 2

                when {
                    // Tail cells get only a translucent fill and no indicator, matching the tap
                    // handler, which ignores those columns.
                    isTailStep -> {
                        cellPaint.color = if (isLightMeasure) colorTailOn else colorTailOff
                        canvas.drawRoundRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), cornerRadius, cornerRadius, cellPaint)
                    }
                    else -> {
                        cellPaint.color = when {
                            isOn && isLightMeasure -> colorOnLight
                            isOn -> colorOnDark
                            isLightMeasure -> colorOffLight
                            else -> colorOffDark
                        }
                        canvas.drawRoundRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), cornerRadius, cornerRadius, cellPaint)

                        // The indicator is a 16 by 5 dp bar centred horizontally 6 dp below the
                        // cell top, lit only for steps that are on.
                        val indicatorWidth = dpToPx(16)
                        val indicatorHeight = dpToPx(5)
                        val indicatorLeft = left + (cellWidth - indicatorWidth) / 2
                        val indicatorTop = top + dpToPx(6)
                        indicatorPaint.color = if (isOn) colorOnIndicator else colorOffIndicator
                        canvas.drawRoundRect(
                            indicatorLeft.toFloat(),
                            indicatorTop.toFloat(),
                            (indicatorLeft + indicatorWidth).toFloat(),
                            (indicatorTop + indicatorHeight).toFloat(),
                            dpToPx(3).toFloat(),
                            dpToPx(3).toFloat(),
                            indicatorPaint
                        )
                    }
                }
            }
        }
    }

    /**
     * Ignores the parent's specs and sizes to the grid, trailing gap included; at density 1 with
     * 16 columns the width is 3 * 2 + 16 * 38 = 614.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val gridWidth = gridPaddingX * 2 + cols * (cellWidth + cellGap)
        val gridHeight = rows * rowHeight
        setMeasuredDimension(gridWidth, gridHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Consuming the down event is what makes the view receive the following move and up
            // events.
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                val dx = abs(event.x - touchDownX)
                val dy = abs(event.y - touchDownY)
                // A release farther than touchSlop from the down point on either axis counts as a
                // drag, so nothing toggles.
                if (dx > touchSlop || dy > touchSlop) return false

                val touchX = event.x.toInt() - gridPaddingX
                val touchY = event.y.toInt()

                // Needed because integer division truncates toward zero: 5 px left of the grid
                // would give -5 / 38 = 0 and toggle column 0.
                if (touchX < 0) return true

                // The gap after a cell belongs to that cell, since each column owns a full pitch;
                // at density 1, x = 120 gives (120 - 3) / 38 = 3.
                val col = touchX / (cellWidth + cellGap)
                val row = touchY / rowHeight

                if (row !in 0 until rows || col !in 0 until cols) return true
                if (col >= cols - 2) return true

                onToggleStep?.invoke(row, col)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - touchDownX)
                val dy = abs(event.y - touchDownY)
                if (dx > touchSlop || dy > touchSlop) return false
                return true
            }
        }
        return true
    }
}
