package app.pedal

import android.widget.ImageView
import effects.EffectType

/**
 * Only isActive is mutable; the other fields stay fixed for the instance.
 */
data class PedalData(
    val idRes: Int,
    val name: String,
    val type: EffectType,
    val imageView: ImageView,
    val inactiveImage: Int,
    val activeImage: Int,
    var isActive: Boolean
)
