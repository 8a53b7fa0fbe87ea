/*
 * Draws the image as usual, then fades it toward one edge by multiplying its alpha with a linear
 * gradient running from transparent at that edge to opaque at fadeWidthRatio of the view's width
 * or height. Edge, ratio and on/off come from XML attributes and setters, and edge and ratio pass
 * through normalizeFadeParams before use. The gradient is built lazily in onDraw and kept for the
 * current size; size changes and the edge and ratio setters drop it so the next draw rebuilds it.
 */
package com.ralvaria.kolb_general.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ralvaria.kolb_general.R
import kotlin.math.max
import unnamed.ClampUtils

class FadeEdgeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatImageView(context, attrs) {
    // Masks the drawn image with the gradient's alpha
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // DST_IN keeps each pixel already drawn, scaled by the mask's alpha, so white leaves the
        // image untouched and transparent erases it.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private var gradient: LinearGradient? = null
    /**
     * -1 never matches a real size, which forces a rebuild on the next draw.
     */
    private var cachedWidth = -1
    private var cachedHeight = -1

    private var fadeEnabled: Boolean = true
    private var fadeEdge: Int = FADE_EDGE_LEFT
    private var fadeWidthRatio: Float = 0.50f

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FadeEdgeImageView)
        try {
            fadeEnabled = ta.getBoolean(R.styleable.FadeEdgeImageView_fadeEnabled, fadeEnabled)
            fadeEdge = ta.getInt(R.styleable.FadeEdgeImageView_fadeEdge, fadeEdge)
            fadeWidthRatio = ta.getFloat(R.styleable.FadeEdgeImageView_fadeWidthRatio, fadeWidthRatio)
        } finally {
            ta.recycle()
        }
        normalizeFadeParams()
    }

    private fun normalizeFadeParams() {
        fadeEdge = when (fadeEdge) {
            // Unknown edge codes fall back to the left edge; the ratio goes through
            // ClampUtils.clamp with bounds 0.05 and 1.
            FADE_EDGE_LEFT, FADE_EDGE_RIGHT, FADE_EDGE_TOP, FADE_EDGE_BOTTOM -> fadeEdge
            else -> FADE_EDGE_LEFT
        }
        fadeWidthRatio = ClampUtils.clamp(fadeWidthRatio, 0.05f, 1f)
    }

    override fun onDraw(canvas: Canvas) {
        // Disabled or not yet laid out views draw plainly, without a layer.
        if (!fadeEnabled || width <= 0 || height <= 0) {
            super.onDraw(canvas)
            return
        }

        val w = max(1, width)
        val h = max(1, height)
        if (gradient == null || cachedWidth != w || cachedHeight != h) {
            cachedWidth = w
            cachedHeight = h

            val ww = w.toFloat()
            val hh = h.toFloat()
            val tailRatio = fadeWidthRatio
            gradient = when (fadeEdge) {
                FADE_EDGE_LEFT -> {
                    LinearGradient(
                        0f,
                        0f,
                        ww * tailRatio,
                        0f,
                        intArrayOf(Color.TRANSPARENT, Color.WHITE),
                        floatArrayOf(0f, 1f),
                        Shader.TileMode.CLAMP,
                    )
                }

                FADE_EDGE_TOP -> {
                    LinearGradient(
                        0f,
                        0f,
                        0f,
                        hh * tailRatio,
                        intArrayOf(Color.TRANSPARENT, Color.WHITE),
                        floatArrayOf(0f, 1f),
                        Shader.TileMode.CLAMP,
                    )
                }

                FADE_EDGE_BOTTOM -> {
                    // Runs upward from the bottom edge, so the bottom row is transparent and
                    // opacity is full at hh * (1 - ratio).
                    LinearGradient(
                        0f,
                        hh,
                        0f,
                        hh * (1f - tailRatio),
                        intArrayOf(Color.TRANSPARENT, Color.WHITE),
                        floatArrayOf(0f, 1f),
                        Shader.TileMode.CLAMP,
                    )
                }

                else -> {
                    // Covers FADE_EDGE_RIGHT, the only code left after normalizing: for width 200
                    // and ratio 0.5 the mask goes from transparent at x = 200 to opaque at x =
                    // 100, and CLAMP keeps everything left of 100 opaque.
                    LinearGradient(
                        ww,
                        0f,
                        ww * (1f - tailRatio),
                        0f,
                        intArrayOf(Color.TRANSPARENT, Color.WHITE),
                        floatArrayOf(0f, 1f),
                        Shader.TileMode.CLAMP,
                    )
                }
            }
        }

        // Copied into a local because a mutable property cannot be smart-cast to non-null.
        val maskShader = gradient
        if (maskShader == null) {
            super.onDraw(canvas)
            return
        }

        // The offscreen layer confines DST_IN to this view's own pixels; drawn straight onto the
        // canvas, it would also erase whatever lies beneath.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        maskPaint.shader = maskShader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(layer)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gradient = null
        cachedWidth = -1
        cachedHeight = -1
    }

    fun setFadeEdge(edge: Int) {
        fadeEdge = edge
        normalizeFadeParams()
        gradient = null
        cachedWidth = -1
        cachedHeight = -1
        invalidate()
    }

    fun setFadeEnabled(enabled: Boolean) {
        // Only a redraw is needed, since the cached gradient stays valid for the same size and
        // settings.
        fadeEnabled = enabled
        invalidate()
    }

    fun setFadeWidthRatio(ratio: Float) {
        // Out-of-range ratios are clamped rather than rejected, and the cache is dropped so the
        // new width takes effect.
        fadeWidthRatio = ratio
        normalizeFadeParams()
        gradient = null
        cachedWidth = -1
        cachedHeight = -1
        invalidate()
    }

    companion object {
        const val FADE_EDGE_LEFT = 0
        const val FADE_EDGE_RIGHT = 1
        const val FADE_EDGE_TOP = 2
        const val FADE_EDGE_BOTTOM = 3
    }
}
