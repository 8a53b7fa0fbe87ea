/*
 * Robolectric tests, run with native graphics, that build each view from an attribute set, draw it
 * into a bitmap through drawn, and check pixels and exposed fields. BoundView is also dragged
 * through touch. Each check draws first, so the view has its size before touches or cursor reads.
 */
package ralvaria.com.kolbaudiolib.recorder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.util.FadeEdgeImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The library's views and the unused fade view: attributes read by index, drawn, and the bounds dragged. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecorderViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Measures with EXACTLY specs and lays out at the origin before drawing. Without layout the
     * view's bounds stay zero and the bitmap shows nothing of it.
     */
    private fun drawn(view: View, w: Int, h: Int): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * Down time and event time share one clock reading, and y is fixed at 50, the middle of a
     * 100-high view. dispatchTouchEvent runs the view's own touch handling.
     */
    private fun touch(view: View, action: Int, x: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50f, 0))
    }

    @Test
    fun boundViewDrawsItsHandlesAndTheStartHandleFollowsADrag() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.colorFill, "#0000FF").addAttribute(R.attr.colorHandle, "#FF0000").addAttribute(R.attr.colorLine, "#00FF00")
            .build()
        val view = BoundView(activity, attrs)
        // The hex strings parse to opaque colours, so #FF0000 equals Color.RED exactly.
        assertEquals(Color.RED, view.handleColor)
        assertEquals(Color.GREEN, view.lineColor)
        assertEquals(Color.BLUE, view.fillColor)

        val before = drawn(view, 1000, 100)
        assertEquals(Color.RED, before.getPixel(10, 50))
        assertEquals(20f, view.start)

        // Pressing at 10, moving to 12 and then to 212 leaves start at 220, 200 above its first
        // 20. The red handle is then found at x 210, 10 left of start, as x 10 was before.
        touch(view, MotionEvent.ACTION_DOWN, 10f)
        touch(view, MotionEvent.ACTION_MOVE, 12f)
        touch(view, MotionEvent.ACTION_MOVE, 212f)
        touch(view, MotionEvent.ACTION_UP, 212f)
        assertEquals(220f, view.start)
        assertEquals(Color.RED, drawn(view, 1000, 100).getPixel(210, 50))

        // start back to the left edge, end to x 69, then the start pushed into the end stays in the view
        for ((from, to) in listOf(210f to 10f, 970f to 80f, 10f to 50f)) {
            touch(view, MotionEvent.ACTION_DOWN, from)
            touch(view, MotionEvent.ACTION_MOVE, from)
            touch(view, MotionEvent.ACTION_MOVE, to)
            touch(view, MotionEvent.ACTION_UP, to)
        }
        assertEquals(89f, view.end)
        assertEquals(21f, view.start)
    }

    @Test
    fun waveformAndRecordViewsDrawTheirCursor() {
        val waveform = WaveformLayerView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.colorLine, "#FF0000").build())
        drawn(waveform, 600, 200)
        waveform.setCursor(0.5)
        // Cursor 0.5 on a 600-wide view lands at 0.5 × 600 = 300. The earlier draw sizes the view
        // before setCursor.
        assertEquals(Color.RED, drawn(waveform, 600, 200).getPixel(300, 100))

        val record = RecordView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.cursorColor, "#00FF00").build())
        drawn(record, 800, 100)
        record.setCursor(0.25)
        // Likewise 0.25 × 800 = 200.
        assertEquals(Color.GREEN, drawn(record, 800, 100).getPixel(200, 50))
    }

    @Test
    fun fadeEdgeImageViewFadesItsLeftEdge() {
        val view = FadeEdgeImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.fadeWidthRatio, "0.5").build())
        view.setImageDrawable(ColorDrawable(Color.RED))
        view.scaleType = android.widget.ImageView.ScaleType.FIT_XY
        val bitmap = drawn(view, 200, 100)
        // With ratio 0.5 on a 200-wide view, x 2 at the left edge is nearly transparent, while x
        // 150 stays full red.
        assertTrue(Color.alpha(bitmap.getPixel(2, 50)) < 40)
        assertEquals(Color.RED, bitmap.getPixel(150, 50))
    }
}
