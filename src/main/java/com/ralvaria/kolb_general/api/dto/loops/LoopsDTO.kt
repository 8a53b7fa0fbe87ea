/*
 * Wraps a status string and the loop list of the loop catalogue in one Serializable object.
 */
package com.ralvaria.kolb_general.api.dto.loops

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LoopsDTO(
    var status: String,
    var loops: ArrayList<LoopDTO>
): Serializable
