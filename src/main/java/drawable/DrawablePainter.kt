/*
 * Adapts an Android Drawable to a Compose Painter. Alpha, color filter and layout direction are
 * passed to the drawable, and onDraw sizes it to the draw area and draws it on the native canvas.
 * Invalidations from the drawable come through a callback that bumps a state counter and refreshes
 * the size state, so Compose redraws and remeasures. The callback, visibility and animation are
 * attached in onRemembered and removed in onForgotten or onAbandoned, so an animated drawable only
 * runs while the painter is remembered.
 */
package drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.unit.LayoutDirection

import kotlin.math.roundToInt

internal class DrawablePainter(
    internal val drawable: Drawable,
) : Painter(), RememberObserver {
    /**
     * Read only in onDraw and bumped only by the callback; its value is never used for anything
     * else.
     */
    private var drawInvalidateTick by mutableStateOf(0)

    /**
     * A negative intrinsic width or height is reported as Size.Unspecified. For example, 48 x -1
     * gives Unspecified, while 48 x 32 gives 48f x 32f.
     */
    private var sizeState by mutableStateOf(
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        } else {
            Size.Unspecified
        }
    )

    /**
     * Built lazily, so the first onRemembered creates it and later remember cycles reuse the same
     * instance.
     */
    private val callback: Drawable.Callback by lazy {
        object : Drawable.Callback {
            /**
             * Scheduled drawable work is posted to the main looper, so animation frames run on the
             * main thread.
             */
            private val mainHandler = MainHandlerFactory.INSTANCE.invoke()

            override fun invalidateDrawable(d: Drawable) {
                drawInvalidateTick++
                sizeState = if (d.intrinsicWidth >= 0 && d.intrinsicHeight >= 0) {
                    Size(d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
                } else {
                    Size.Unspecified
                }
            }

            override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
                // time is in uptime milliseconds, the clock Handler.postAtTime expects.
                mainHandler.postAtTime(what, time)
            }

            override fun unscheduleDrawable(d: Drawable, what: Runnable) {
                mainHandler.removeCallbacks(what)
            }
        }
    }

    init {
        // Drawables without an intrinsic size get their bounds at draw time.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override val intrinsicSize: Size get() = sizeState

    override fun applyAlpha(alpha: Float): Boolean {
        // Compose alpha 0..1 becomes 0..255. For example, 0.5 gives 127.5, which rounds to 128;
        // values outside the range are clamped.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        // A null filter clears the drawable's filter. Returning true tells Compose the painter
        // applied it itself.
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        // Returns the drawable's own result, which tells Compose whether the direction change was
        // handled.
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            }
        )
    }

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas
        // Reading the tick makes this draw observe invalidations of the drawable.
        drawInvalidateTick
        // The bounds follow the current draw size rounded to whole pixels, replacing any intrinsic
        // bounds set in init. For example, 100.4 x 50.6 becomes 100 x 51.
        drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
        // Save and restore keep any canvas state the drawable changes from affecting later
        // drawing.
        canvas.withSave {
            drawable.draw(canvas.nativeCanvas)
        }
    }

    override fun onRemembered() {
        drawable.callback = callback
        // The restart flag lets visibility-driven animations begin again from the start.
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    override fun onForgotten() {
        // Forgetting and abandoning release the drawable in the same way.
        onAbandoned()
    }

    override fun onAbandoned() {
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        // With the callback cleared, later invalidations no longer touch this painter's state.
        drawable.callback = null
    }
}
