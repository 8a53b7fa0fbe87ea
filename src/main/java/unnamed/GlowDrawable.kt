/*
 * Each frame draws up to three layers: the cached blurred glow bitmap, the stroke, then the
 * shimmer band. One shared Paint is reset before each layer, so no shader, mask filter or blend
 * mode carries over. The view's top left is the drawing origin.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * The overlay of GlowNeonContainer: a blurred glow around the container's shape, its stroke (one
 * colour or a gradient) and a shimmer band at animationPhase. The container sets the fields, the
 * view's size and the bounds (the view grown by computeOutset on each side). The blurred glow is
 * drawn once into maskBitmap and kept until the container clears maskCacheKey.
 */
class GlowDrawable : Drawable() {
    var shape = 0
    var cornerRadius = 0f
    var glowEnabled = true
    var glowColor = 0
    var glowRadius = 0f
    var glowSpread = 0f
    var innerInset = 0f
    var outerInset = 0f
    var strokeEnabled = true
    var strokeWidth = 0f
    var strokeColor = 0
    var useStrokeGradient = false
    var gradientStartColor = 0
    var gradientEndColor = 0
    /** How the glow meets what lies below: 0 over it, 1 added, 2 screened. */
    var blendMode = 0
    var shimmerEnabled = false
    var shimmerWidth = 0.18f
    var shimmerAngle = 18f
    var shimmerColor = 0
    var shimmerStrokeWidth = 0f
    var shimmerBorderOnly = false
    /**
     * The glow bitmap's size, packed with the width in the high 32 bits and the height in the low
     * bits; any size change rebuilds the bitmap.
     */
    var maskCacheKey = 0L
    var maskBitmap: Bitmap? = null
    var maskWidth = 0
    var maskHeight = 0
    val maskCanvas = Canvas()
    /**
     * Scales the glow's alpha only when the cached bitmap is drawn, so changing it needs no
     * rebuild.
     */
    var glowIntensity = 1f
    var animationPhase = 0f
    var viewWidth = 0
    var viewHeight = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var drawableAlpha = 255
    private var filter: ColorFilter? = null

    /** How far the glow and the stroke reach past the view on each side. */
    fun computeOutset(): Float = (if (glowEnabled) glowRadius + glowSpread else 0f) + strokeWidth / 2f + outerInset

    override fun draw(canvas: Canvas) {
        if (viewWidth <= 0 || viewHeight <= 0) return
        val view = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // The inset of half the stroke width puts the stroke's outer edge innerInset inside the
        // view, so the view's edge does not cut it.
        val edge = RectF(view).apply { inset(innerInset + strokeWidth / 2f, innerInset + strokeWidth / 2f) }
        if (glowEnabled && glowRadius > 0f) drawGlow(canvas, view)
        if (strokeEnabled && strokeWidth > 0f) {
            // With a gradient the colour is opaque white, so the shader's colours show and only
            // drawableAlpha scales them.
            reset(if (useStrokeGradient) Color.WHITE else strokeColor, 1f)
            if (useStrokeGradient) {
                paint.shader = LinearGradient(0f, 0f, view.right, view.bottom, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            drawShape(canvas, edge, paint, 0f)
        }
        if (shimmerEnabled) drawShimmer(canvas, view, edge)
    }

    private fun drawGlow(canvas: Canvas, view: RectF) {
        // Example: a 100x40 view with an outset of 12.3 gets pad 13, a 126x66 bitmap and key (126
        // shl 32) or 66.
        val pad = ceil(computeOutset()).toInt()
        val w = viewWidth + 2 * pad
        val h = viewHeight + 2 * pad
        val key = (w.toLong() shl 32) or h.toLong()
        if (maskBitmap == null || maskCacheKey != key) {
            maskBitmap?.recycle()
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            maskCanvas.setBitmap(bitmap)
            reset(glowColor, 1f)
            // OUTER draws only the blur outside the shape and leaves the shape's inside clear.
            paint.maskFilter = BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.OUTER)
            // The view is moved into the padded bitmap and grown by glowSpread on each side.
            val glow = RectF(view).apply { offset(pad.toFloat(), pad.toFloat()); inset(-glowSpread, -glowSpread) }
            drawShape(maskCanvas, glow, paint, glowSpread)
            maskBitmap = bitmap
            maskWidth = w
            maskHeight = h
            maskCacheKey = key
        }
        reset(Color.WHITE, glowIntensity)
        // With blendMode 0 no transfer mode is set, and the bitmap is drawn over what lies below.
        when (blendMode) {
            1 -> paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
            2 -> paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
        }
        // Drawing at minus the padding lines the bitmap's inner area up with the view.
        canvas.drawBitmap(maskBitmap!!, -pad.toFloat(), -pad.toFloat(), paint)
    }

    /** A band across the shape along shimmerAngle, moved from before it to past it as the phase goes 0 to 1. */
    private fun drawShimmer(canvas: Canvas, view: RectF, edge: RectF) {
        val angle = Math.toRadians(shimmerAngle.toDouble())
        val dx = cos(angle).toFloat()
        val dy = sin(angle).toFloat()
        // The view's extent along the band's direction: a 100x40 view at 18° gives 100·0.951 +
        // 40·0.309 ≈ 107.5.
        val length = view.width() * abs(dx) + view.height() * abs(dy)
        // With a width of 0.18 the centre runs from -0.18·length at phase 0 to 1.18·length at
        // phase 1. Since the band's half is 0.09·length, the band starts and ends wholly outside
        // the view.
        val centre = (-shimmerWidth + (1f + 2f * shimmerWidth) * animationPhase) * length
        val half = shimmerWidth * length / 2f
        reset(Color.WHITE, 1f)
        paint.shader = LinearGradient(
            dx * (centre - half), dy * (centre - half), dx * (centre + half), dy * (centre + half),
            intArrayOf(Color.TRANSPARENT, shimmerColor, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
        )
        if (shimmerBorderOnly) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = if (shimmerStrokeWidth > 0f) shimmerStrokeWidth else strokeWidth
            drawShape(canvas, edge, paint, 0f)
        } else {
            drawShape(canvas, view, paint, 0f)
        }
    }

    private fun reset(color: Int, intensity: Float) {
        paint.reset()
        paint.isAntiAlias = true
        paint.color = color
        // Example: colour alpha 200, intensity 0.5 and drawable alpha 255 give 100; results above
        // 255 are held to 255.
        paint.alpha = (Color.alpha(color) * intensity * drawableAlpha / 255f).toInt().coerceIn(0, 255)
        paint.colorFilter = filter
    }

    private fun drawShape(canvas: Canvas, rect: RectF, paint: Paint, grow: Float) {
        if (shape == 1) {
            canvas.drawOval(rect, paint)
        } else {
            // The radius grows by the glow's spread so the grown shape's corners stay concentric
            // with the view's. It is capped at half the shorter side, where the rectangle becomes
            // a pill.
            val radius = (cornerRadius + grow).coerceAtMost(minOf(rect.width(), rect.height()) / 2f)
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        filter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
