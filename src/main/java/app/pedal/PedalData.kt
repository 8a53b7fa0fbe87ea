package app.pedal

import android.widget.ImageView

/**
 * Only isOn is mutable; the other fields stay fixed for the instance.
 */
data class PedalData(
    val id: Int,
    val name: String,
    val pedal: Pedal,
    val imageView: ImageView,
    val offImageResId: Int,
    val onImageResId: Int,
    var isOn: Boolean
)
