/*
 * Performs daily-lesson work chosen by kind. Kind 0 saves the enable value for the daily lesson
 * dialog. Kind 1 reloads the stored streak and decides whether to show the reminder notification.
 * Any other kind fetches lessons, then resets a streak whose previous day was missed. Kinds other
 * than 0 fill DailyLessonManager's shared fields from the DailyLessonPrefs file and call refresh
 * once loading is done.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.dailylesson.DailyLessonManager
import app.lesson.AppSettings as AppPreferences
import com.ralvaria.kolb_general.api.dto.lesson.LessonsDTO
import com.ralvaria.kolb_general.lns.NotificationReceiver
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import responses.Failure
import responses.Success
import state.AppState as LessonsRepository

/**
 * enableValue is read only by kind 0; the other kinds ignore it.
 */
class DailyLessonWorker(
    private val context: Context,
    private var enableValue: Int,
    private val kind: Int = 0,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                val appPreferences = AppPreferences.getInstance(context)
                // apply writes asynchronously. The key is the settings prefix plus a fixed suffix.
                appPreferences.preferences.edit()
                    .putInt(appPreferences.prefix + ".enabledailylessondialogg", enableValue)
                    .apply()
            }
            1 -> {
                DailyLessonManager.sharedPreferences = context.getSharedPreferences("DailyLessonPrefs", Context.MODE_PRIVATE)

                // Every weekday is first set to false, then each is overwritten from its
                // completedDay_ key, so a day missing from storage reads as not completed.
                DailyLessonManager.completedDays.let { map ->
                    WeekDayHolder.weekDays.forEach { day ->
                        map[day] = false
                    }
                }
                // Missing keys give null dates and zero counts, as on a first run.
                DailyLessonManager.lastCompletionDate = DailyLessonManager.sharedPreferences.getString("lastCompletionDate", null)
                DailyLessonManager.currentStreak = DailyLessonManager.sharedPreferences.getInt("currentStreak", 0)
                DailyLessonManager.bestSequence = DailyLessonManager.sharedPreferences.getInt("bestSequence", 0)
                DailyLessonManager.streakStartDate = DailyLessonManager.sharedPreferences.getString("streakStartDate", null)

                val preferences = DailyLessonManager.sharedPreferences // Obtém o valor compartilhado
                WeekDayHolder.weekDays.forEach { day ->
                    DailyLessonManager.completedDays[day] =
                        preferences.getBoolean("completedDay_${day.name}", false)
                }
                // refresh runs after every field is loaded and before initialized is set.
                DailyLessonManager.refresh()
                DailyLessonManager.initialized = true

                // The notification is shown only when today is not completed and AppSettings has
                // daily lessons enabled; it runs on the main thread, and the method returns right
                // after.
                if(DailyLessonManager.initialized == true && DailyLessonManager.isTodayCompleted() == false && AppPreferences.getInstance(context).isDailyLessonEnabled()) {
                    withContext(Dispatchers.Main) {
                        DailyLessonNotifier(context, 1).run()
                    }
                    return
                } else Log.d("NotificationReceiver", "LIÇÃO CONCLUIDA, NÃO MOSTRA NOTIFICAÇÃO")
            }
            else -> {
                // A null api yields a null response, which is neither Success nor Failure, so
                // nothing is loaded and lessonsLoaded stays unchanged.
                val response = LessonsRepository.api?.getLessons()
                if (response is Success) {
                    LessonsRepository.lessonsDto = response.data as LessonsDTO
                    // The context must be an Activity here, or the cast throws.
                    LessonsRepository.currentActivity = context as Activity

                    DailyLessonManager.sharedPreferences = context.getSharedPreferences("DailyLessonPrefs", Context.MODE_PRIVATE)

                    // Same state load as kind 1, done after the lessons arrive.
                    DailyLessonManager.completedDays.let { map ->
                        WeekDayHolder.weekDays.forEach { day ->
                            map[day] = false
                        }
                    }
                    DailyLessonManager.lastCompletionDate = DailyLessonManager.sharedPreferences.getString("lastCompletionDate", null)
                    DailyLessonManager.currentStreak = DailyLessonManager.sharedPreferences.getInt("currentStreak", 0)
                    DailyLessonManager.bestSequence = DailyLessonManager.sharedPreferences.getInt("bestSequence", 0)
                    DailyLessonManager.streakStartDate = DailyLessonManager.sharedPreferences.getString("streakStartDate", null)

                    val preferences = DailyLessonManager.sharedPreferences
                    WeekDayHolder.weekDays.forEach { day ->
                        DailyLessonManager.completedDays[day] =
                            preferences.getBoolean("completedDay_${day.name}", false)
                    }

                    // Dates are ISO year-month-day strings, so the string comparison below orders
                    // them as dates; a missing streak start counts as today.
                    val yesterday = LocalDate.now().minusDays(1L).toString()
                    val streakStart = DailyLessonManager.streakStartDate ?: LocalDate.now().toString()

                    // A streak that started after yesterday has no lesson from yesterday to check
                    val streakKept = if (yesterday < streakStart) {
                        // Example: a streak that began today has a start later than yesterday, so
                        // it is kept without checking lastCompletionDate.
                        Log.d("DailyLessonManager", "Comecou HJ nao tem licao ontem ignora reset !")
                        Log.d("DailyLessonManager", "yesterday: $yesterday")
                        Log.d("DailyLessonManager", "calculo streakStartDate ?: " + (DailyLessonManager.streakStartDate ?: LocalDate.now().toString()))
                        true
                    } else {
                        // Example: the streak began three days ago and the last completion was two
                        // days ago; that equals neither yesterday nor today, so streakKept is
                        // false.
                        Log.d("DailyLessonManager", "yesterday: $yesterday")
                        Log.d("DailyLessonManager", "lastCompletionDate: " + DailyLessonManager.lastCompletionDate)
                        Log.d("DailyLessonManager", "streakStartDate: " + DailyLessonManager.streakStartDate)
                        // The streak is kept when the last completion is yesterday's or today's.
                        DailyLessonManager.lastCompletionDate == yesterday || DailyLessonManager.lastCompletionDate == LocalDate.now().toString()
                    }

                    // Yesterday's lesson was missed: reset the streak
                    if (!streakKept) {
                        Log.d("DailyLessonManager", "Não fez a lição de ONTEM !! ZERANDO !!")
                        // The reset clears the date, every weekday, the current streak and its
                        // start, then saves; bestSequence is left as it was.
                        DailyLessonManager.lastCompletionDate = null
                        WeekDayHolder.weekDays.forEach { day ->
                            DailyLessonManager.completedDays[day] = false
                        }
                        DailyLessonManager.currentStreak = 0
                        DailyLessonManager.streakStartDate = null
                        DailyLessonManager.save()
                    }
                    DailyLessonManager.refresh()
                    // lessonsLoaded is set only on success, after refresh.
                    DailyLessonManager.lessonsLoaded = true
                } else if (response is Failure) {
                    Log.d("LESSONS", "erro: " + response.error)
                }
            }
        }
    }

    /** The daily check that WorkManager runs (AppSettings.scheduleNotifications): it asks the receiver for the reminder. */
    class Reminder(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        /**
         * Returns success right after sending the broadcast, without waiting for it to be handled,
         * so WorkManager does not retry this run.
         */
        override suspend fun doWork(): Result {
            val reminder = Intent(applicationContext, NotificationReceiver::class.java).putExtra("notification_type", "daily_lesson")
            applicationContext.sendBroadcast(reminder)
            return Result.success()
        }
    }
}
