/*
 * Describes one drum element's colors, shadow flag, image and stickers keyed by string.
 */
package com.ralvaria.kolb_general.custom

import androidx.annotation.Keep

@Keep
data class CustomDrumData(
    val elementType: String,
    val full_color: Int,
    val top_color: Int,
    val stickers: Map<String,StickerData>,
    var image: String,
    val hasShadow: Boolean
)
