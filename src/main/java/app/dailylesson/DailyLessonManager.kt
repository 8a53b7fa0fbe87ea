package app.dailylesson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The daily lesson's state: whether it is loaded, and the date of the last lesson completed. */
object DailyLessonManager {
    @JvmField var initialized = false
    @JvmField var lastCompletionDate: String? = null

    @JvmStatic
    fun isTodayCompleted(): Boolean = lastCompletionDate == SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
