package customizer

import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import device.AppUtils
import kotlin.math.max

/**
 * Moves, scales and removes one sticker; touch, hover and keys all go through it.
 */
class StickerTransformer(val sticker: StickerItem) {

    /** Moves by pixels: the bias changes by the distance over the room the container leaves around the sticker. */
    fun move(dx: Float, dy: Float) {
        val view = sticker.imageView ?: return
        sticker.x += dx / max(1, sticker.container.width - view.width)
        sticker.y += dy / max(1, sticker.container.height - view.height)
        sticker.applyTransform()
    }

    fun scale(factor: Float) {
        sticker.scaleX *= factor
        sticker.scaleY *= factor
        sticker.applyTransform()
    }

    /** Dragged past the container's edge. */
    fun isOutside() = sticker.x !in 0f..1f || sticker.y !in 0f..1f

    fun remove() {
        AppUtils.deselectSticker(sticker)
        sticker.container.removeView(sticker.imageView)
        KitCustomizerActivity.placedStickers.remove(sticker)
    }
}
