/*
 * Gson maps a JSON object with app_id, music_id and platform keys onto this immutable value.
 */
package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Shrinking must not strip or rename this class, since Gson builds it reflectively.
 */
@Keep
data class MusicIdentifierDTO(
    @SerializedName("app_id")
    val appId: String,

    @SerializedName("music_id")
    val musicId: Int,

    val platform: String,
)
