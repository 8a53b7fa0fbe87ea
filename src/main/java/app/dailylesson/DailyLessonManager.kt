package app.dailylesson

import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Date
import java.util.EnumMap
import java.util.Locale

/**
 * The daily lesson's state: whether it is loaded, the date of the last lesson completed, the
 * streak of days in a row (and the best), the days of this week done, and whether the catalogue
 * has loaded and the daily lesson is being played. DailyLessonWorker loads it from the
 * preferences "DailyLessonPrefs"; save() writes it back.
 */
object DailyLessonManager {
    @JvmField var initialized = false
    @JvmField var lastCompletionDate: String? = null
    lateinit var sharedPreferences: SharedPreferences
    val completedDays: MutableMap<DayOfWeek, Boolean> = EnumMap(DayOfWeek::class.java)
    @JvmField var currentStreak = 0
    @JvmField var bestSequence = 0
    @JvmField var streakStartDate: String? = null
    @JvmField var lessonsLoaded = false
    /** Set by the daily-lesson dialog's start button, until that lesson is finished. */
    @JvmField var lessonStarted = false

    @JvmStatic
    fun isTodayCompleted(): Boolean = lastCompletionDate == SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun save() {
        val editor = sharedPreferences.edit()
            .putString("lastCompletionDate", lastCompletionDate)
            .putInt("currentStreak", currentStreak)
            .putInt("bestSequence", bestSequence)
            .putString("streakStartDate", streakStartDate)
        completedDays.forEach { (day, done) -> editor.putBoolean("completedDay_${day.name}", done) }
        editor.apply()
    }

    /** A new week starts with no day marked: marks from before this week's Monday are dropped. */
    fun refresh() {
        val monday = LocalDate.now().with(DayOfWeek.MONDAY).toString()
        if (lastCompletionDate == null || lastCompletionDate!! < monday) completedDays.keys.forEach { completedDays[it] = false }
    }

    /** Today's lesson is done: the streak goes on from yesterday's or starts again today, and is saved. */
    fun complete() {
        val today = LocalDate.now()
        if (lastCompletionDate == today.toString()) return
        if (lastCompletionDate == today.minusDays(1).toString()) {
            currentStreak++
        } else {
            currentStreak = 1
            streakStartDate = today.toString()
        }
        bestSequence = maxOf(bestSequence, currentStreak)
        lastCompletionDate = today.toString()
        completedDays[today.dayOfWeek] = true
        save()
    }
}
