/*
 * Wraps a status string and a lesson list in one Serializable object.
 */
package com.ralvaria.kolb_general.api.dto.lesson

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LessonsDTO(
    var status: String,
    var lessons: List<LessonDTO>
): Serializable
