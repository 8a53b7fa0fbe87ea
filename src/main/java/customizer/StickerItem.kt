package customizer

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvaria.kolb_general.custom.KitCustomizerActivity

/**
 * A sticker placed on the drum head: its picture, its place as a bias in the container (0 to 1 on
 * each axis, 0.5 the centre), its scale, rotation in radians and alpha, and where its image comes
 * from (an asset for image type 0, a file for 1).
 */
class StickerItem(
    val drawable: Drawable,
    val activity: KitCustomizerActivity,
    val container: ConstraintLayout,
    var imagePath: String?,
    val imageType: Int,
    var x: Float,
    var y: Float
) {
    var imageView: ImageView? = null
    var viewId = 0
    var alpha = 1f
    var scaleX = 1f
    var scaleY = 1f
    var rotation = 0f
    var currentDrawable: Drawable? = null

    /** Puts the sticker's place, scale, rotation and alpha on its view. */
    fun applyTransform() {
        val view = imageView ?: return
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = x
        params.verticalBias = y
        view.layoutParams = params
        view.scaleX = scaleX
        view.scaleY = scaleY
        view.rotation = Math.toDegrees(rotation.toDouble()).toFloat()
        view.alpha = alpha
    }
}
