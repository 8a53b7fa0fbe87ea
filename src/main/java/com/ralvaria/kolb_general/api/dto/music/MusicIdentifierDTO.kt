/*
 * Holds an app id, music id and platform, compared by content.
 */
package com.ralvaria.kolb_general.api.dto.music

import androidx.annotation.Keep
import p4.b_2

@Keep
data class MusicIdentifierDTO (
    @b_2("app_id")
    val appId: String,
    @b_2("music_id")
    val musicId: Int,
    val platform: String
)
