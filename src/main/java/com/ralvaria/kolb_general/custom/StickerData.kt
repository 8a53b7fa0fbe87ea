/*
 * Places one sticker image with its type, alpha, position, rotation and separate x and y scales;
 * only image can change.
 */
package com.ralvaria.kolb_general.custom

import androidx.annotation.Keep

@Keep
data class StickerData (var image: String,
                        val image_type:Int,
                        val alpha:Float,
                        val x: Float,
                        val y: Float,
                        val rotation:Float,
                        val scale_x: Float,
                        val scale_y:Float
)
