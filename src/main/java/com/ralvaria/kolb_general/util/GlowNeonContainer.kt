/*
 * Paints a rounded-rect or circle background behind a FrameLayout's children, can clip the
 * children to that shape, and draws a touch ripple over them. Settings are read from XML
 * attributes in init, clamped, and copied into a GlowDrawable by syncDrawable; that drawable sits
 * in the view overlay with bounds pushed past the view's edges. Pulse and shimmer are endless
 * ValueAnimators that write the drawable's glowIntensity and animationPhase, and they run only
 * while the view is attached and glow or stroke is on. Layout changes rebuild the overlay bounds
 * and the clip path. dispatchTouchEvent updates the ripple fields, and dispatchDraw reads them.
 */
package com.ralvaria.kolb_general.util

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.ralvaria.kolb_general.R
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import unnamed.GlowDrawable

/**
 * The two-argument constructor is the one layout inflation calls. When attrs is null, every
 * attribute read in init falls back to the field defaults.
 */
class GlowNeonContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var shape: Int = DEFAULT_SHAPE
    /**
     * Default sizes are given in dp and multiplied by density to get pixels; at density 3 this
     * radius is 54px.
     */
    private var cornerRadius: Float = 18f * resources.displayMetrics.density

    private var backgroundColor: Int = Color.parseColor("#0F1B2D")
    /**
     * When false, children may draw past the shape's edges, but the ripple is still clipped to it.
     */
    private var clipToShape: Boolean = false

    // Background Glow
    private var glowEnabled: Boolean = true
    private var glowColor: Int = Color.parseColor("#802B74FF")
    private var glowRadius: Float = 22f * resources.displayMetrics.density

    // Stroke
    private var strokeEnabled: Boolean = true
    private var strokeWidth: Float = 2f * resources.displayMetrics.density
    private var strokeColor: Int = Color.parseColor("#2B74FF")
    private var useStrokeGradient: Boolean = true

    private var gradientStartColor: Int = Color.parseColor("#2B74FF")
    private var gradientEndColor: Int = Color.parseColor("#9B5CFF")

    // Tuning knobs
    private var glowSpread: Float = 0f    // снаружи
    private var innerInset: Float = 0f     // внутри
    private var outerInset: Float = 0f

    /**
     * Sanitizing keeps only 1 or 2; any other value becomes 0.
     */
    private var blendMode: Int = 0

    // Click / ripple
    private var rippleEnabled: Boolean = true
    /**
     * The alpha of this colour becomes the ripple's starting alpha. An alpha of 0 turns the ripple
     * off for that touch.
     */
    private var rippleColor: Int = ColorUtils.setAlphaComponent(Color.WHITE, 120)
    /**
     * Split between the two ripple phases: 45% on press (at least 180ms) and 55% on release (at
     * least 220ms). 900ms gives 405ms and 495ms.
     */
    private var rippleDuration: Long = 900L
    /**
     * When true, init makes the view clickable and focusable, and onTouchEvent consumes the
     * gesture.
     */
    private var clickEnabled: Boolean = false

    // Pulse
    private var pulseEnabled: Boolean = false
    private var pulseDuration: Long = 1400L
    /**
     * After sanitizing, min lies in 0..1 and max lies in min..1.2, so the pulse never runs
     * backwards.
     */
    private var pulseMinAlpha: Float = 0.72f
    private var pulseMaxAlpha: Float = 1.0f

    // Shimmer
    private var shimmerEnabled: Boolean = false
    private var shimmerDuration: Long = 1600L

    // 0.05..0.85
    private var shimmerWidth: Float = 0.18f

    /**
     * Clamped to -75..75 in init.
     */
    private var shimmerAngle: Float = 18f
    private var shimmerColor: Int = ColorUtils.setAlphaComponent(Color.WHITE, 235)

    private var shimmerStrokeWidth: Float = 0f
    private var shimmerBorderOnly: Boolean = false

    // Реальные пиксельные границы контейнера и клип-форма
    private var bounds: RectF = RectF()
    /**
     * bounds and clipPath are rebuilt only by updateClipPath, which skips zero sizes. Until the
     * first real layout, the background rect and the ripple clip are empty.
     */
    private val clipPath = Path()

    // Рисуем фон
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Both paints are reset on every draw, so nothing from an earlier frame carries over, such as
     * the ripple shader.
     */
    private val ripplePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Drawable-оверлей
    private var glowDrawable = GlowDrawable()
    /**
     * Records whether glowDrawable is in the overlay, so it is added or removed only once.
     * updateOverlayBounds and onDetachedFromWindow keep this flag in step with the overlay.
     */
    private var overlayAttached: Boolean = false

    // Ripple state
    private var touchGradient: RadialGradient? = null
    /**
     * Holds the current press or release animation, and is cancelled before a new one replaces it.
     */
    private var rippleAnimator: AnimatorSet? = null
    /**
     * Set on ACTION_DOWN, so only a release that follows a press here starts the fade.
     */
    private var pressed = false

    // Pulse animation state
    private var pulseAnimator: ValueAnimator? = null

    // Shimmer animation state
    private var shimmerAnimator: ValueAnimator? = null

    private var touchX = 0f
    private var touchY = 0f
    private var rippleRadius = 0f
    private var maxRippleRadius = 0f
    /**
     * Ranges 0..255 and scales the ripple gradient through the paint; 0 draws nothing visible.
     */
    private var rippleAlpha = 0

    init {
        // Clears the will-not-draw flag so the container goes through its full draw pass.
        setWillNotDraw(false)

        // The finally block recycles the TypedArray even if a read throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.GlowNeonContainer)
        try {
            shape = a.getInt(R.styleable.GlowNeonContainer_neon_shape, shape)
            cornerRadius = a.getDimension(R.styleable.GlowNeonContainer_neon_cornerRadius, cornerRadius)
            backgroundColor = a.getColor(R.styleable.GlowNeonContainer_neon_backgroundColor, backgroundColor)
            clipToShape = a.getBoolean(R.styleable.GlowNeonContainer_neon_clipToShape, clipToShape)

            glowEnabled = a.getBoolean(R.styleable.GlowNeonContainer_neon_glowEnabled, glowEnabled)
            glowColor = a.getColor(R.styleable.GlowNeonContainer_neon_glowColor, glowColor)
            glowRadius = a.getDimension(R.styleable.GlowNeonContainer_neon_glowRadius, glowRadius)
            glowSpread = a.getDimension(R.styleable.GlowNeonContainer_neon_glowSpread, glowSpread)
            innerInset = a.getDimension(R.styleable.GlowNeonContainer_neon_innerInset, innerInset)
            outerInset = a.getDimension(R.styleable.GlowNeonContainer_neon_outerInset, outerInset)

            strokeEnabled = a.getBoolean(R.styleable.GlowNeonContainer_neon_strokeEnabled, strokeEnabled)
            strokeWidth = a.getDimension(R.styleable.GlowNeonContainer_neon_strokeWidth, strokeWidth)
            strokeColor = a.getColor(R.styleable.GlowNeonContainer_neon_strokeColor, strokeColor)
            useStrokeGradient = a.getBoolean(R.styleable.GlowNeonContainer_neon_useStrokeGradient, useStrokeGradient)

            gradientStartColor = a.getColor(R.styleable.GlowNeonContainer_neon_gradientStartColor,
                gradientStartColor
            )
            gradientEndColor = a.getColor(R.styleable.GlowNeonContainer_neon_gradientEndColor,
                gradientEndColor
            )
            blendMode = a.getInt(R.styleable.GlowNeonContainer_neon_blendMode, blendMode)

            rippleEnabled = a.getBoolean(R.styleable.GlowNeonContainer_neon_rippleEnabled, rippleEnabled)
            rippleColor = a.getColor(R.styleable.GlowNeonContainer_neon_rippleColor, rippleColor)
            // Durations are read as Int with the Int default, then widened back to Long.
            rippleDuration = a.getInt(R.styleable.GlowNeonContainer_neon_rippleDuration, rippleDuration.toInt()).toLong()

            clickEnabled = a.getBoolean(R.styleable.GlowNeonContainer_neon_clickEnabled, clickEnabled)

            pulseEnabled = a.getBoolean(R.styleable.GlowNeonContainer_neon_pulseEnabled, pulseEnabled)
            pulseDuration = a.getInt(R.styleable.GlowNeonContainer_neon_pulseDuration, pulseDuration.toInt()).toLong()
            pulseMinAlpha = a.getFloat(R.styleable.GlowNeonContainer_neon_pulseMinAlpha, pulseMinAlpha)
            pulseMaxAlpha = a.getFloat(R.styleable.GlowNeonContainer_neon_pulseMaxAlpha, pulseMaxAlpha)

            shimmerEnabled = a.getBoolean(R.styleable.GlowNeonContainer_neon_shimmerEnabled, shimmerEnabled)
            shimmerDuration = a.getInt(R.styleable.GlowNeonContainer_neon_shimmerDuration, shimmerDuration.toInt()).toLong()
            shimmerWidth = a.getFloat(R.styleable.GlowNeonContainer_neon_shimmerWidth, shimmerWidth)
            shimmerAngle = a.getFloat(R.styleable.GlowNeonContainer_neon_shimmerAngle, shimmerAngle)
            shimmerColor = a.getColor(R.styleable.GlowNeonContainer_neon_shimmerColor, shimmerColor)
            shimmerStrokeWidth = a.getDimension(R.styleable.GlowNeonContainer_neon_shimmerStrokeWidth, shimmerStrokeWidth)
            shimmerBorderOnly = a.getBoolean(R.styleable.GlowNeonContainer_neon_shimmerBorderOnly, shimmerBorderOnly)
        } finally {
            a.recycle()
        }

        // Sanitize
        shape = if (shape == SHAPE_CIRCLE) SHAPE_CIRCLE else SHAPE_ROUNDED_RECT
        // Clamps every value read above. For example, pulseMinAlpha 1.5 with max 0.9 becomes min 1
        // and max 1, which gives a flat pulse.
        cornerRadius = cornerRadius.coerceAtLeast(0f)
        glowRadius = glowRadius.coerceAtLeast(0f)
        glowSpread = glowSpread.coerceAtLeast(0f)
        strokeWidth = strokeWidth.coerceAtLeast(0f)
        rippleDuration = rippleDuration.coerceAtLeast(0L)
        pulseDuration = pulseDuration.coerceAtLeast(250L)
        pulseMinAlpha = pulseMinAlpha.coerceIn(0f, 1f)
        pulseMaxAlpha = pulseMaxAlpha.coerceIn(pulseMinAlpha, 1.2f)
        shimmerDuration = shimmerDuration.coerceAtLeast(250L)
        shimmerWidth = shimmerWidth.coerceIn(0.05f, 0.85f)
        shimmerAngle = shimmerAngle.coerceIn(-75f, 75f)
        shimmerStrokeWidth = shimmerStrokeWidth.coerceAtLeast(0f)
        // Any value other than 1 or 2 falls back to 0.
        blendMode = blendMode.takeIf { it == 1 || it == 2 } ?: 0


        // The attribute can only switch clickability on; when false, the inherited state is left
        // as is.
        if (clickEnabled) {
            isClickable = true
            isFocusable = true
        }

        // Runs before attach. The overlay step returns early and no animator starts, but intensity
        // is set to 1 and the shimmer phase to 0 when those features are off.
        syncDrawable()

        // Обновляем границы под актуальный размер
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateOverlayBounds()
            // Runs after every layout pass, so the overlay bounds and the clip path follow the new
            // size.
            updateClipPath()
        }
    }

    // ---------------- public API ----------------

    fun setShape(shapeMode: Int) {
        // Uses the same rule as init: anything other than SHAPE_CIRCLE is a rounded rect.
        shape = if (shapeMode == SHAPE_CIRCLE) SHAPE_CIRCLE else SHAPE_ROUNDED_RECT
        syncDrawable()
        updateClipPath()
        invalidate()
    }

    /**
     * The clip path is rebuilt at once because dispatchDraw clips the ripple, and possibly the
     * children, with it.
     */
    fun setCornerRadius(radiusPx: Float) {
        cornerRadius = radiusPx.coerceAtLeast(0f)
        syncDrawable()
        updateClipPath()
        invalidate()
    }

    fun setBackgroundColorInt(color: Int) {
        // Only invalidates, because the background is painted in dispatchDraw and not by the
        // drawable.
        backgroundColor = color
        invalidate()
    }

    fun setGlowEnabled(enabled: Boolean) {
        // Through syncDrawable, turning off both glow and stroke also removes the overlay and
        // stops both animations.
        glowEnabled = enabled
        syncDrawable()
    }

    fun setGlowColorInt(color: Int) {
        glowColor = color
        syncDrawable()
    }

    fun setGlowRadius(radiusPx: Float) {
        glowRadius = radiusPx.coerceAtLeast(0f)
        syncDrawable()
    }

    fun setGlowSpread(spreadPx: Float) {
        glowSpread = spreadPx.coerceAtLeast(0f)
        syncDrawable()
    }

    fun setStrokeEnabled(enabled: Boolean) {
        strokeEnabled = enabled
        syncDrawable()
    }

    fun setStrokeWidth(widthPx: Float) {
        strokeWidth = widthPx.coerceAtLeast(0f)
        syncDrawable()
    }

    fun setStrokeColorInt(color: Int) {
        strokeColor = color
        syncDrawable()
    }

    fun setUseStrokeGradient(useGradient: Boolean) {
        useStrokeGradient = useGradient
        syncDrawable()
    }

    fun setPulseEnabled(enabled: Boolean) {
        pulseEnabled = enabled
        // Disabling resets intensity to 1. Enabling while detached or inactive does nothing here;
        // onAttachedToWindow starts the pulse later.
        if (!enabled) {
            stopPulse(resetIntensity = true)
        } else {
            if (isAttachedToWindow() && isGlowActive()) startPulse()
        }
    }

    fun setShimmerEnabled(enabled: Boolean) {
        shimmerEnabled = enabled
        if (!enabled) {
            stopShimmer(resetProgress = true)
        } else {
            if (isAttachedToWindow() && isGlowActive()) startShimmer()
        }
    }

    fun setShimmerColorInt(color: Int) {
        shimmerColor = color
        syncDrawable()
    }

    fun setShimmerStrokeWidth(widthPx: Float) {
        shimmerStrokeWidth = widthPx.coerceAtLeast(0f)
        syncDrawable()
    }

    fun setShimmerBorderOnly(enabled: Boolean) {
        shimmerBorderOnly = enabled
        syncDrawable()
    }

    // ---------------- internals ----------------

    private fun syncDrawable() {
        // Copies every setting into the drawable, then clears its mask bitmap, cache key and size,
        // so no mask built from older settings is reused.
        glowDrawable.shape = shape
        glowDrawable.cornerRadius = cornerRadius
        glowDrawable.glowEnabled = glowEnabled
        glowDrawable.glowColor = glowColor
        glowDrawable.glowRadius = glowRadius
        glowDrawable.glowSpread = glowSpread
        glowDrawable.innerInset = innerInset
        glowDrawable.outerInset = outerInset
        glowDrawable.strokeEnabled = strokeEnabled
        glowDrawable.strokeWidth = strokeWidth
        glowDrawable.strokeColor = strokeColor
        glowDrawable.useStrokeGradient = useStrokeGradient
        glowDrawable.gradientStartColor = gradientStartColor
        glowDrawable.gradientEndColor = gradientEndColor
        glowDrawable.blendMode = blendMode
        glowDrawable.shimmerEnabled = shimmerEnabled
        glowDrawable.shimmerWidth = shimmerWidth
        glowDrawable.shimmerAngle = shimmerAngle
        glowDrawable.shimmerColor = shimmerColor
        glowDrawable.shimmerStrokeWidth = shimmerStrokeWidth
        glowDrawable.shimmerBorderOnly = shimmerBorderOnly

        // Сбрасываем кэш маски
        glowDrawable.maskCacheKey = 0L
        // The bitmap is recycled and then dropped, so it is not referenced again.
        glowDrawable.maskBitmap?.recycle()
        glowDrawable.maskBitmap = null
        glowDrawable.maskWidth = 0
        glowDrawable.maskHeight = 0
        glowDrawable.invalidateSelf()
        // Adds or removes the overlay to match the new glow and stroke state.
        updateOverlayBounds()

        // Если контейнер уже в окне, синхронизируем состояние анимаций
        if (!isGlowActive()) {
            stopPulse(resetIntensity = true)
            stopShimmer(resetProgress = true)
        } else if (pulseEnabled && isAttachedToWindow()) {
            startPulse()
        } else if (!pulseEnabled) {
            setOverlayIntensity(1f)
        }

        if (isGlowActive() && shimmerEnabled && isAttachedToWindow()) {
            startShimmer()
        } else if (!shimmerEnabled) {
            setShimmerProgress(0f)
        }

        invalidate()
    }

    /**
     * Glow or stroke being on is the single condition that keeps the overlay and both animations
     * alive.
     */
    private fun isGlowActive(): Boolean = glowEnabled || strokeEnabled

    private fun setOverlayIntensity(intensity: Float) {
        // The 1.2 ceiling matches the highest value pulseMaxAlpha can take.
        glowDrawable.glowIntensity = intensity.coerceIn(0f, 1.2f)
        if (overlayAttached) glowDrawable.invalidateSelf()
    }

    private fun setShimmerProgress(progress: Float) {
        glowDrawable.animationPhase = progress.coerceIn(0f, 1f)
        if (overlayAttached) glowDrawable.invalidateSelf()
        // Also invalidates the container, so each shimmer frame is redrawn.
        postInvalidateOnAnimation()
    }

    private fun startPulse() {
        if (!pulseEnabled || !isGlowActive()) return

        pulseAnimator?.cancel()
        // REVERSE mode makes one bright-and-dim cycle last twice pulseDuration; 1400ms gives 2.8s.
        val anim = ValueAnimator.ofFloat(pulseMinAlpha, pulseMaxAlpha).apply {
            duration = pulseDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                setOverlayIntensity(animator.animatedValue as Float)
            }
        }
        anim.start()
        pulseAnimator = anim
    }

    private fun startShimmer() {
        if (!shimmerEnabled || !isGlowActive()) return

        shimmerAnimator?.cancel()
        // Runs linearly from 0 to 1, then jumps back to 0 every shimmerDuration.
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = shimmerDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                setShimmerProgress(animator.animatedValue as Float)
            }
        }
        anim.start()
        shimmerAnimator = anim
    }

    /**
     * onDetachedFromWindow passes false, which leaves the last intensity in place.
     */
    private fun stopPulse(resetIntensity: Boolean) {
        pulseAnimator?.cancel()
        pulseAnimator = null
        if (resetIntensity) setOverlayIntensity(1f)
    }

    private fun stopShimmer(resetProgress: Boolean) {
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        if (resetProgress) setShimmerProgress(0f)
    }

    private fun updateOverlayBounds() {
        // Does nothing before attach; onAttachedToWindow calls it again.
        if (!isAttachedToWindow()) return

        val active = isGlowActive()
        val drawable = glowDrawable

        if (!active) {
            stopPulse(resetIntensity = true)
            stopShimmer(resetProgress = true)
            if (overlayAttached) {
                overlay.remove(drawable)
                overlayAttached = false
            }
            return
        }

        // The drawable joins the overlay before the size check, so it is present even while the
        // size is still zero.
        if (!overlayAttached) {
            overlay.add(drawable)
            overlayAttached = true
        }

        val w = width
        val h = height
        // At zero size the drawable is attached but its bounds are left unchanged.
        if (w <= 0 || h <= 0) return

        drawable.viewWidth = w
        drawable.viewHeight = h
        // Границы оверлея выходят за края контейнера на величину выноса drawable
        val outset = ceil(drawable.computeOutset()).toInt()
        drawable.setBounds(
            -outset,
            -outset,
            w + outset,
            h + outset
        )
        drawable.invalidateSelf()
    }

    private fun updateClipPath() {
        if (width <= 0 || height <= 0) return
        val w = width.toFloat()
        val h = height.toFloat()
        bounds.set(0f, 0f, w, h)

        clipPath.reset()
        if (shape == SHAPE_CIRCLE) {
            clipPath.addOval(bounds, Path.Direction.CW)
        } else {
            // The radius is capped at half the shorter side. A 100×40 view with radius 54 gets 20,
            // which makes a pill.
            val r = cornerRadiusFor(bounds)
            clipPath.addRoundRect(bounds, r, r, Path.Direction.CW)
        }
    }

    private fun cornerRadiusFor(rect: RectF): Float {
        // For a circle, the radius is half the shorter side.
        if (shape == SHAPE_CIRCLE) return minOf(rect.width(), rect.height()) / 2f
        val maxR = minOf(rect.width(), rect.height()) / 2f
        return cornerRadius.coerceIn(0f, maxR)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateOverlayBounds()
        updateClipPath()
        // Starts the pulse now, then posts a second try to the message queue. The posted try runs
        // only if the view is still attached, still enabled and still active, and no pulse
        // animator is running.
        if (pulseEnabled && isGlowActive()) {
            startPulse()
            post {
                if (isAttachedToWindow() && pulseEnabled && isGlowActive() && pulseAnimator?.isRunning != true) {
                    startPulse()
                }
            }
        }
        if (shimmerEnabled && isGlowActive()) {
            startShimmer()
            post {
                if (isAttachedToWindow() && shimmerEnabled && isGlowActive() && shimmerAnimator?.isRunning != true) {
                    startShimmer()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the ripple and stops both loops without resetting them, so they keep their last
        // values. Then removes the overlay and frees the mask bitmap.
        rippleAnimator?.cancel()
        rippleAnimator = null

        stopPulse(resetIntensity = false)
        stopShimmer(resetProgress = false)

        if (overlayAttached) {
            overlay.remove(glowDrawable)
            overlayAttached = false
        }

        glowDrawable.maskCacheKey = 0L
        glowDrawable.maskBitmap?.recycle()
        glowDrawable.maskBitmap = null
        glowDrawable.maskWidth = 0
        glowDrawable.maskHeight = 0
        glowDrawable.invalidateSelf()
        // Detaches the canvas from the bitmap recycled above, so it holds no reference to it.
        glowDrawable.maskCanvas.setBitmap(null)
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // фон
        fillPaint.reset()
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = backgroundColor

        // The background rect grows by half the stroke width on each side. With a 6px stroke and
        // bounds 0,0,200,100, drawRect is -3,-3,203,103.
        val inset = if (strokeEnabled && strokeWidth > 0f) strokeWidth * 0.5f else 0f
        val drawRect = if (inset > 0f) {
            RectF(
                bounds.left - inset,
                bounds.top - inset,
                bounds.right + inset,
                bounds.bottom + inset
            )
        } else {
            // Without a stroke, the shared bounds object is used directly and not copied.
            bounds
        }

        if (shape == SHAPE_CIRCLE) {
            canvas.drawOval(drawRect, fillPaint)
        } else {
            // The radius comes from the unexpanded bounds plus the same inset, which keeps the
            // corner curves concentric. For example, 18 + 3 gives 21.
            val r = (cornerRadiusFor(bounds) + inset).coerceAtLeast(0f)
            canvas.drawRoundRect(drawRect, r, r, fillPaint)
        }

        // дети
        if (clipToShape) {
            // save and restoreToCount undo the clip before the ripple is drawn.
            val save = canvas.save()
            canvas.clipPath(clipPath)
            super.dispatchDraw(canvas)
            canvas.restoreToCount(save)
        } else {
            super.dispatchDraw(canvas)
        }

        // ripple
        if (rippleEnabled && touchGradient != null) {
            val save = canvas.save()
            canvas.clipPath(clipPath)

            ripplePaint.reset()
            ripplePaint.isAntiAlias = true
            // The paint alpha scales the shader's colours, so lowering rippleAlpha fades the whole
            // ripple.
            ripplePaint.alpha = rippleAlpha
            ripplePaint.shader = touchGradient

            // The gradient is fixed at the maximum radius, so a smaller circle shows only its
            // brighter centre.
            canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint)
            canvas.restoreToCount(save)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Handling the ripple here means it sees every event, even those a child consumes, and the
        // event is still passed on at the end.
        if (rippleEnabled && isEnabled) {
            val action = event.actionMasked
            val duration = rippleDuration
            val color = rippleColor
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.x
                    touchY = event.y
                    pressed = true

                    // A new press cancels any ripple still running and restarts it at the new
                    // point.
                    rippleAnimator?.cancel()

                    // Width and height are floored at 1, so the corner distances are defined even
                    // before layout.
                    val w = width.toFloat().coerceAtLeast(1f)
                    val h = height.toFloat().coerceAtLeast(1f)
                    val a = Color.alpha(color)
                    // A fully transparent colour clears the gradient. dispatchDraw then skips the
                    // ripple, and release does nothing.
                    if (a <= 0) {
                        rippleAlpha = 0
                        touchGradient = null
                        postInvalidateOnAnimation()
                    } else {
                        // разумный радиус: до дальнего угла
                    val distances = floatArrayOf(
                        hypot(touchX, touchY),
                        hypot(w - touchX, touchY),
                        hypot(touchX, h - touchY),
                        hypot(w - touchX, h - touchY),
                    )
                    // Takes the distance to the farthest corner. A touch at (30,40) in a 200×100
                    // view gives corner distances 50, 174.6, 67.1 and 180.3, so the maximum is
                    // 180.3.
                    var maxDistance = distances[0]
                        for (value: Float in distances) maxDistance = max(maxDistance, value)
                        maxRippleRadius = maxDistance

                rippleAlpha = a
                rippleRadius = 0f
                // The gradient runs from rippleColor at the touch point to transparent at
                // maxRippleRadius, and CLAMP keeps it transparent beyond that.
                touchGradient = RadialGradient(
                    touchX,
                    touchY,
                    maxRippleRadius,
                    color,
                    0x00000000,
                    Shader.TileMode.CLAMP
                )

                        val anim = ValueAnimator.ofFloat(0f, maxRippleRadius).apply {
                            // 45% of the duration with a 180ms floor: 900ms gives 405ms, and 200ms
                            // gives 180ms.
                            this.duration = (duration * 0.45f).toLong().coerceAtLeast(180L)
                            addUpdateListener { u ->
                                rippleRadius = u.animatedValue as Float
                                postInvalidateOnAnimation()
                            }
                        }

                        // Wrapping the animator in an AnimatorSet lets the press and release
                        // phases share the same field for cancelling.
                        rippleAnimator = AnimatorSet().apply {
                            play(anim)
                            start()
                        }

                        postInvalidateOnAnimation()
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clearing pressed makes a second ACTION_UP or ACTION_CANCEL do nothing.
                    if (pressed) {
                        pressed = false

                        // Skipped when the press used a transparent colour.
                        if (rippleAlpha > 0 && touchGradient != null) {
                            rippleAnimator?.cancel()

                            // The radius keeps growing from wherever the press stopped, up to the
                            // farthest corner, and never shrinks.
                            val end = if (maxRippleRadius < rippleRadius) rippleRadius else maxRippleRadius
                            // 55% of the duration with a 220ms floor: 900ms gives 495ms.
                            val d = (duration * 0.55f).toLong().coerceAtLeast(220L)

                            val growOrKeep = ValueAnimator.ofFloat(rippleRadius, end).apply {
                                this.duration = d
                                addUpdateListener { u ->
                                    rippleRadius = u.animatedValue as Float
                                    // к концу жеста протаиваем сильнее за счёт radial-градиента через alpha
                                    val t = (rippleRadius / (end.coerceAtLeast(1f)))
                                    val a = (Color.alpha(color) * (0.25f + 0.75f * t)).toInt()
                                    rippleAlpha = min(rippleAlpha, a)
                                    postInvalidateOnAnimation()
                                }
                            }

                            // Fades from the current alpha to 0 over the same span as the growth.
                            val fade = ValueAnimator.ofInt(rippleAlpha, 0).apply {
                                this.duration = d
                                addUpdateListener { u ->
                                    rippleAlpha = u.animatedValue as Int
                                    postInvalidateOnAnimation()
                                }
                            }

                            rippleAnimator = AnimatorSet().apply {
                                // playTogether makes the growth and the fade finish at the same
                                // moment.
                                playTogether(growOrKeep, fade)
                                start()
                            }
                        }
                    }
                }
            }
        }

        // Always forwarded, so children and onTouchEvent still receive the event.
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the view is disabled or clickEnabled is false, FrameLayout's default handling
        // applies.
        if (!isEnabled || !clickEnabled) {
            return super.onTouchEvent(event)
        }

        when (event.actionMasked) {
            // Consuming ACTION_DOWN makes the rest of the gesture come to this view.
            MotionEvent.ACTION_DOWN -> return true

            MotionEvent.ACTION_UP -> {
                // performClick runs any click listener that is set.
                super.performClick()
                return true
            }

            // A cancelled gesture is consumed without a click.
            MotionEvent.ACTION_CANCEL -> return true
        }

        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * These values match the neon_shape attribute; any other number is treated as
         * SHAPE_ROUNDED_RECT.
         */
        const val SHAPE_ROUNDED_RECT = 0
        const val SHAPE_CIRCLE = 1
        private const val DEFAULT_SHAPE = SHAPE_ROUNDED_RECT
    }
}
