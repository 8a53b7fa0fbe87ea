/*
 * Draws a TextView's text with a colored shadow glow and, optionally, an animated gradient band
 * that sweeps across the glyphs. Styled attributes are read once in init, clamped, and applied
 * through updateNeonLayer, which sets the shadow and, when enabled, a software layer. While
 * shimmer is on, a repeating ValueAnimator moves shimmerProgress from 0 to 1 and invalidates the
 * view. onDraw builds the gradient lazily, caching it against the padded content size, and shifts
 * it along the shimmer angle before the text is drawn. Size changes, text changes and re-enabling
 * shimmer discard the cached gradient, and detaching cancels the animator.
 */
package com.ralvaria.kolb_general.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.ralvaria.kolb_general.R
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import androidx.appcompat.widget.AppCompatTextView as BaseTextView
import unnamed.ClampUtils as ClampMath
import unnamed.ColorMath

class NeonTextView(
        context: Context,
        attrs: AttributeSet?
) : BaseTextView(context, attrs, android.R.attr.textViewStyle) {

    private var neonEnabled: Boolean = true

    fun setNeonEnabled(enabled: Boolean) {
        neonEnabled = enabled
        updateNeonLayer()
    }

    @ColorInt private var neonColor: Int = DEFAULT_NEON_COLOR

    fun setNeonColor(@ColorInt color: Int) {
        neonColor = color
        updateNeonLayer()
    }

    /** Shadow blur radius in pixels (px, not dp). */
    private var neonRadius: Float = resources.displayMetrics.density * DEFAULT_RADIUS_DP

    fun setNeonRadius(radiusPx: Float) {
        // Negative radii become 0, and a radius of 0 makes updateNeonLayer take its disabled
        // branch, which removes the shadow and any layer this class applied.
        neonRadius = if (radiusPx < 0f) 0f else radiusPx
        updateNeonLayer()
    }

    /**
     * If true, we switch the TextView to a software layer while neon is enabled.
     */
    private var useLayerType: Boolean = true

    /**
     * Records whether this class switched to the software layer, so that disabling neon resets
     * only a layer it set itself; with useLayerType false this stays false.
     */
    private var layerApplied: Boolean = false

    private var shimmerEnabled: Boolean = false

    /**
     * Disabling cancels the animator and rewinds progress; enabling clears the cached gradient so
     * the next draw rebuilds it. When the view is detached, the animator waits for
     * onAttachedToWindow.
     */
    fun setShimmerEnabled(enabled: Boolean) {
        shimmerEnabled = enabled
        if (!enabled) {
            stopShimmer(resetProgress = true)
            invalidate()
        } else {
            clampShimmerParams()
            shimmerShader = null
            cachedWidth = -1
            cachedHeight = -1
            if (isAttachedToWindow) {
                startShimmer()
            }
        }
    }

    private var shimmerDurationMs: Long = DEFAULT_SHIMMER_DURATION_MS
    private var shimmerWidthFactor: Float = DEFAULT_SHIMMER_WIDTH_FACTOR
    private var shimmerAngleDeg: Float = DEFAULT_SHIMMER_ANGLE_DEG
    @ColorInt private var shimmerColor: Int = DEFAULT_SHIMMER_COLOR

    private var shimmerAnimator: ValueAnimator? = null
    private var shimmerProgress: Float = 0f
    private var shimmerShader: LinearGradient? = null
    private val shaderMatrix = Matrix()
    private var cachedWidth: Int = -1
    private var cachedHeight: Int = -1

    private var shadowDx: Float = 0f
    private var shadowDy: Float = 0f

    init {
        val attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.GlowNeonTextView,
                android.R.attr.textViewStyle,
                0
        )

        try {
            neonEnabled = attributes.getBoolean(R.styleable.GlowNeonTextView_neonEnabled, neonEnabled)
            neonColor = attributes.getColor(R.styleable.GlowNeonTextView_neonColor, neonColor)
            neonRadius = attributes.getDimension(R.styleable.GlowNeonTextView_neonRadius, neonRadius)
            shadowDx = attributes.getDimension(R.styleable.GlowNeonTextView_neonDx, shadowDx)
            shadowDy = attributes.getDimension(R.styleable.GlowNeonTextView_neonDy, shadowDy)
            useLayerType = attributes.getBoolean(R.styleable.GlowNeonTextView_useLayerType, true)
            shimmerEnabled = attributes.getBoolean(R.styleable.GlowNeonTextView_shimmerEnabled, shimmerEnabled)
            shimmerDurationMs = attributes.getInt(R.styleable.GlowNeonTextView_shimmerDuration, shimmerDurationMs.toInt()).toLong()
            shimmerWidthFactor = attributes.getFloat(R.styleable.GlowNeonTextView_shimmerWidth, shimmerWidthFactor)
            shimmerAngleDeg = attributes.getFloat(R.styleable.GlowNeonTextView_shimmerAngle, shimmerAngleDeg)
            shimmerColor = attributes.getColor(R.styleable.GlowNeonTextView_shimmerColor, DEFAULT_SHIMMER_COLOR)
        } finally {
            attributes.recycle()
        }

        // Clamping happens before the first draw, so attribute values outside the allowed ranges
        // never reach the animator or the gradient.
        clampShimmerParams()
        updateNeonLayer()
    }

    private fun updateNeonLayer() {
        if (neonEnabled && neonRadius > 0f) {
            if (useLayerType && !layerApplied) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
                layerApplied = true
            }
            // A fully transparent neon color would draw no glow, so such a color goes through
            // ColorMath.ensureAlpha before being used as the shadow color.
            val shadowColor = if (Color.alpha(neonColor) == 0) {
                ColorMath.ensureAlpha(neonColor, 1)
            } else {
                neonColor
            }
            setShadowLayer(neonRadius, shadowDx, shadowDy, shadowColor)
        } else {
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)

            // Drop the software layer applied above.
            if (layerApplied) {
                setLayerType(LAYER_TYPE_NONE, null)
                layerApplied = false
            }
        }

        // Every neon setter call recreates the animator, so the sweep starts over from progress 0.
        if (shimmerEnabled) {
            if (isAttachedToWindow) startShimmer()
        }

        invalidate()
    }

    private fun clampShimmerParams() {
        // Durations below 250 ms become 250 ms, so for example 100 becomes 250. The band width
        // stays within 0.05 to 0.85 of the gradient, and the angle within ±75 degrees.
        shimmerDurationMs = if (shimmerDurationMs < 250L) 250L else shimmerDurationMs
        shimmerWidthFactor = ClampMath.clamp(shimmerWidthFactor, 0.05f, 0.85f)
        shimmerAngleDeg = ClampMath.clamp(shimmerAngleDeg, -75f, 75f)
    }

    private fun startShimmer() {
        if (!shimmerEnabled) return
        // The old animator is cancelled before it is replaced, so only one listener writes
        // shimmerProgress.
        shimmerAnimator?.cancel()
        shimmerAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = shimmerDurationMs
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener {
                shimmerProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private fun stopShimmer(resetProgress: Boolean) {
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        if (resetProgress) {
            shimmerProgress = 0f
        }
        if (!shimmerEnabled) {
            // The paint shader is kept on detach while shimmer is still enabled, and cleared only
            // once shimmer is off.
            paint.shader = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shimmerEnabled) {
            startShimmer()
            // The posted invalidate forces a frame after attachment, so the gradient is drawn even
            // before the first animator update.
            post { invalidate() }
        }
    }

    override fun onDetachedFromWindow() {
        stopShimmer(resetProgress = false)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (shimmerEnabled) {
            // Padding is excluded from the content size, and the minimum of 1 keeps the gradient
            // span and sweep above zero for an unmeasured view.
            val width = (width - paddingLeft - paddingRight).coerceAtLeast(1)
            val height = (height - paddingTop - paddingBottom).coerceAtLeast(1)
            val needsRefresh = shimmerShader == null || cachedWidth != width || cachedHeight != height

            if (needsRefresh) {
                cachedWidth = width
                cachedHeight = height
                val baseColor = currentTextColor
                var highlight = shimmerColor
                if (Color.alpha(highlight) == 0) highlight = ColorMath.ensureAlpha(highlight, 1)
                // This is the Euclidean RGB distance between the text color and the highlight. For
                // white text with a white highlight it is 0, which is under 70, so the highlight
                // is replaced by a blend toward a fixed color to keep the band visible.
                val colorDelta = sqrt(
                    (Color.red(baseColor) - Color.red(highlight)).let { it * it }.toFloat() +
                        (Color.green(baseColor) - Color.green(highlight)).let { it * it }.toFloat() +
                        (Color.blue(baseColor) - Color.blue(highlight)).let { it * it }.toFloat()
                ).toFloat()
                if (colorDelta < 70f) {
                    highlight = ColorMath.blend(0.74f, baseColor, Color.parseColor("#7EE5FF"))
                }
                val innerColor = ColorMath.ensureAlpha(
                    ColorMath.blend(0.62f, baseColor, highlight),
                    230
                )
                val coreColor = ColorMath.ensureAlpha(
                    ColorMath.blend(0.42f, highlight, Color.WHITE),
                    255
                )
                val clampedWidth = ClampMath.clamp(shimmerWidthFactor, 0.05f, 0.85f)
                // With the default width of 0.24, bandRadius is 0.12, shoulder is 0.0504 and tip
                // is 0.0168. That gives stops at 0.38, 0.4496, 0.4832, 0.5, 0.5168, 0.5504 and
                // 0.62, symmetric around the white center at 0.5.
                val bandRadius = clampedWidth * 0.5f
                val shoulder = bandRadius * 0.42f
                val tip = bandRadius * 0.14f
                val gradientPositions = floatArrayOf(
                    (0.5f - bandRadius).coerceAtLeast(0f),
                    (0.5f - shoulder).coerceAtLeast(0f),
                    (0.5f - tip).coerceAtLeast(0f),
                    0.5f,
                    (0.5f + tip).coerceAtMost(1f),
                    (0.5f + shoulder).coerceAtMost(1f),
                    (0.5f + bandRadius).coerceAtMost(1f)
                )
                val angleRad = Math.toRadians(shimmerAngleDeg.toDouble())
                val dx = cos(angleRad).toFloat()
                val dy = sin(angleRad).toFloat()
                // The gradient runs from -span to +span along the angle, centered at the origin.
                // For 200×50 content, span is 340, so the 0.5 stop sits at the origin.
                val span = max(width, height) * 1.7f
                // The colors mirror around white, and CLAMP keeps everything outside the band at
                // the plain text color.
                shimmerShader = LinearGradient(
                    -dx * span,
                    -dy * span,
                    dx * span,
                    dy * span,
                    intArrayOf(baseColor, innerColor, coreColor, Color.WHITE, coreColor, innerColor, baseColor),
                    gradientPositions,
                    Shader.TileMode.CLAMP
                )
            }

            shimmerShader?.let { shader ->
                val safeWidth = (this.width - paddingLeft - paddingRight).coerceAtLeast(1).toFloat()
                val safeHeight = (this.height - paddingTop - paddingBottom).coerceAtLeast(1).toFloat()
                val angleRad = Math.toRadians(shimmerAngleDeg.toDouble())
                val dx = cos(angleRad).toFloat()
                val dy = sin(angleRad).toFloat()
                // For 200×50 content, sweepRadius is 287.5 and travel goes from -427.5 at progress
                // 0, through 0 at 0.5, to 427.5 at 1. The band therefore starts and ends outside
                // the text.
                val sweepRadius = (safeWidth + safeHeight) * 1.15f
                val overshoot = 140f
                val travel = -sweepRadius - overshoot + (sweepRadius * 2f + overshoot * 2f) * ClampMath.clamp(shimmerProgress, 0f, 1f)
                val centerX = paddingLeft + safeWidth * 0.5f + (dx * travel)
                val centerY = paddingTop + safeHeight * 0.5f + (dy * travel)

                // The translation moves the gradient's origin, where the white stop lies, to the
                // moving band center. Only the matrix changes per frame; the cached shader is
                // reused.
                shaderMatrix.reset()
                shaderMatrix.setTranslate(centerX, centerY)
                shader.setLocalMatrix(shaderMatrix)
            }

            // The shader must be on the paint before super.onDraw, because that call draws the
            // text with this paint.
            paint.shader = shimmerShader
        } else {
            paint.shader = null
        }

        super.onDraw(canvas)
        if (!shimmerEnabled) {
            paint.shader = null
        }
    }

    /**
     * Dropping the shader here forces the next onDraw to rebuild it for the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shimmerShader = null
        cachedWidth = -1
        cachedHeight = -1
    }

    /**
     * Any text edit discards the cached gradient, so it is rebuilt from the current text color on
     * the next draw.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        shimmerShader = null
        cachedWidth = -1
        cachedHeight = -1
    }

    companion object {
        private const val DEFAULT_NEON_COLOR: Int = 0xCC6BA9FF.toInt()
        private const val DEFAULT_RADIUS_DP: Float = 8f
        private const val DEFAULT_SHIMMER_DURATION_MS: Long = 1300L
        private const val DEFAULT_SHIMMER_WIDTH_FACTOR: Float = 0.24f
        private const val DEFAULT_SHIMMER_ANGLE_DEG: Float = 18f
        private const val DEFAULT_SHIMMER_COLOR: Int = 0xFFFFFFFF.toInt()
    }
}
