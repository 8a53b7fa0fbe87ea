package pending

import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO

/** The lesson the user had on the main screen when the daily lesson took its place; taken once. */
object PendingLesson {
    @JvmField var lesson: LessonDTO? = null

    val pending: Boolean get() = lesson != null

    fun take(): LessonDTO? = lesson.also { lesson = null }
}
