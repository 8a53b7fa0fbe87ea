package customizer

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import device.AppUtils

/**
 * A touch on a sticker selects it, dragging moves it, and letting it go past the container's edge
 * removes it.
 */
class StickerTouchListener(private val transformer: StickerTransformer) : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> AppUtils.selectSticker(transformer.sticker)
            MotionEvent.ACTION_MOVE -> transformer.move(event.rawX - lastX, event.rawY - lastY)
            MotionEvent.ACTION_UP -> if (transformer.isOutside()) transformer.remove()
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }
}

/** TV: the scroll axis of a hover scales the sticker. */
class HoverListener(private val transformer: StickerTransformer) : View.OnGenericMotionListener {
    override fun onGenericMotion(view: View, event: MotionEvent): Boolean {
        val scroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
        if (scroll == 0f) return false
        transformer.scale(if (scroll > 0) 1.1f else 0.9f)
        return true
    }
}

/** TV: the arrow keys move the focused sticker, delete removes it. */
class StickerKeyListener(private val transformer: StickerTransformer) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> transformer.move(-10f, 0f)
            KeyEvent.KEYCODE_DPAD_RIGHT -> transformer.move(10f, 0f)
            KeyEvent.KEYCODE_DPAD_UP -> transformer.move(0f, -10f)
            KeyEvent.KEYCODE_DPAD_DOWN -> transformer.move(0f, 10f)
            KeyEvent.KEYCODE_DEL -> transformer.remove()
            else -> return false
        }
        return true
    }
}
