/*
 * A rotary knob: a disc with state markers round a 270-degree arc, the marker of the current value
 * highlighted and the value text in the middle. A vertical swipe turns it (up raises the value);
 * listeners hear each new value (0..100), the press and the release.
 */
package com.ralvaria.kolb_general.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import app.helpers.KnobReleaseListener
import app.helpers.KnobValueListener
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class Knob(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var stateMarkersColor = Color.BLACK
        set(value) { field = value; invalidate() }
    var selectedStateMarkerColor = Color.BLACK
        set(value) { field = value; invalidate() }
    var knobColor = Color.DKGRAY
        set(value) { field = value; invalidate() }

    /** Pixels of swipe per percent of value; 0 makes a swipe of the knob's height turn it fully. */
    var swipeSensibilityPixels = 0

    var knobValueText: String?
        get() = valueView.text?.toString()
        set(value) { valueView.text = value }

    /** The value, 0..100. */
    var value = 0f
        private set

    private var freeKnob = false
    private var onValueChanged: KnobValueListener? = null
    private var onActionUp: KnobReleaseListener? = null
    private var onActionDown: (() -> Unit)? = null
    private var lastY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valueView = TextView(context).apply { gravity = Gravity.CENTER; textSize = 12f }

    init {
        setWillNotDraw(false)
        addView(valueView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setValueByPercentage(percentage: Double) {
        value = (percentage * 100).toFloat().coerceIn(0f, 100f)
        invalidate()
    }

    /** A free knob turns continuously; otherwise it moves in whole percents. */
    fun setFreeKnob(free: Boolean) {
        freeKnob = free
    }

    fun setOnValueChanged(listener: KnobValueListener?) {
        onValueChanged = listener
    }

    fun setOnActionUp(listener: KnobReleaseListener?) {
        onActionUp = listener
    }

    fun setOnActionDown(listener: (() -> Unit)?) {
        onActionDown = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                onActionDown?.invoke()
            }
            MotionEvent.ACTION_MOVE -> {
                val perPercent = if (swipeSensibilityPixels > 0) swipeSensibilityPixels.toFloat() else height / 100f
                var turned = (value + (lastY - event.y) / perPercent).coerceIn(0f, 100f)
                if (!freeKnob) turned = Math.round(turned).toFloat()
                lastY = event.y
                if (turned != value) {
                    value = turned
                    invalidate()
                    onValueChanged?.onValueChanged(value)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onActionUp?.onRelease()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(cx, cy) * 0.8f
        paint.color = knobColor
        canvas.drawCircle(cx, cy, radius, paint)
        // Eleven markers from 135 degrees (value 0) clockwise to 405 degrees (value 100).
        val selected = Math.round(value / 10)
        for (i in 0..10) {
            val angle = Math.toRadians(135.0 + i * 27.0)
            paint.color = if (i == selected) selectedStateMarkerColor else stateMarkersColor
            val r = if (i == selected) radius * 0.12f else radius * 0.06f
            canvas.drawCircle(cx + (radius * 1.15f * cos(angle)).toFloat(), cy + (radius * 1.15f * sin(angle)).toFloat(), r, paint)
        }
    }
}
