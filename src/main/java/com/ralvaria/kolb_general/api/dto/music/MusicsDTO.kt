/*
 * Wraps a status string and a music list in one Serializable object: the play-along extra of the
 * play menu.
 */
package com.ralvaria.kolb_general.api.dto.music

import androidx.annotation.Keep
import com.ralvaria.kolb_general.api.dto.MusicIdentifierDTO
import java.io.Serializable

@Keep
class MusicsDTO(
    var status: String,
    var musics: ArrayList<MusicIdentifierDTO>
): Serializable
