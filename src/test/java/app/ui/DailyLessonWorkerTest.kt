/*
 * Exercises the daily lesson upkeep two ways: DailyLessonWorker run directly against seeded
 * DailyLessonPrefs, and the periodic work that a boot broadcast schedules through WorkManager's
 * test driver. upkeep writes the last completion date and the streak, runs the worker to
 * completion and reads the streak back from DailyLessonManager. The boot test checks the reminder
 * notification and its launch intent, then checks that no reminder follows once today is marked
 * done.
 */
package app.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.dailylesson.DailyLessonManager
import app.lesson.AppSettings
import br.com.dalvelio.tabla.MainActivity
import com.ralvaria.kolb_general.lns.BootReceiver
import kotlinx.coroutines.runBlocking
import lessons.LessonsApi
import lessons.TestLessons
import server.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import state.AppState
import java.time.Duration
import java.time.LocalDate

/** The daily lesson's upkeep: the streak by the last lesson's date, the reminder, and its schedule. */
@RunWith(RobolectricTestRunner::class)
class DailyLessonWorkerTest {
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The store that DailyLessonWorker reads the streak and the last completion date from.
     */
    private val prefs get() = app.getSharedPreferences("DailyLessonPrefs", Context.MODE_PRIVATE)
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        // AppSettings and the lessonsLoaded flag persist across tests, so both start cleared and
        // the worker's own loading can be seen.
        AppSettings.getInstance(app).preferences.edit().clear().commit()
        DailyLessonManager.lessonsLoaded = false
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the checks under way (worker, receiver, reminder) end. */
    private fun settle() = repeat(10) { Thread.sleep(30).also { idle(30) } }

    /** The streak after the upkeep, with the last lesson on [last] of a streak of [streak] days. */
    private fun upkeep(activity: Activity, last: LocalDate?, streak: Int): Int {
        // A null last date removes the key, because SharedPreferences treats putString with null
        // as a removal. The streak start is set streak days before today.
        prefs.edit().clear().putString("lastCompletionDate", last?.toString()).putInt("currentStreak", streak)
            .putString("streakStartDate", today.minusDays(streak.toLong()).toString()).commit()
        // runBlocking keeps the worker on the test thread until it returns, so the streak is final
        // when it is read.
        runBlocking { DailyLessonWorker(activity, 0, 2).run() }
        return DailyLessonManager.currentStreak
    }

    @Test
    fun theStreakIsKeptAfterALessonYesterdayOrTodayAndResetAfterADayMissed() {
        val root = folder.newFolder("server")
        ContentServer(root).use { server ->
            TestLessons.serve(root, listOf(TestLessons.internal(1, "Teentaal")))
            AppState.api = LessonsApi(server.address())
            val activity = Robolectric.buildActivity(Activity::class.java).get()
            // A last lesson yesterday keeps the streak of 4, and the run also loads the served
            // catalogue into AppState.
            assertEquals(4, upkeep(activity, today.minusDays(1), 4))
            assertTrue(DailyLessonManager.lessonsLoaded)
            assertEquals("Teentaal", AppState.findById("1")!!.name)
            assertEquals(5, upkeep(activity, today, 5))
            // A last lesson two days back means a day was missed, so the streak drops to 0, in the
            // stored prefs as well.
            assertEquals(0, upkeep(activity, today.minusDays(2), 6))
            assertEquals(0, prefs.getInt("currentStreak", -1))
        }
    }

    @Test
    fun bootSchedulesTheDailyCheckWhichPostsTheReminderThroughTheReceiverUnlessDoneToday() {
        // The synchronous executor runs enqueued work on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver::class.java))
        idle(10)
        // the first period may be running still; the work then waits for the next
        fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("daily_lesson").get().single()
        // Waits up to 200 rounds of 20 ms while the first run is still under way.
        repeat(200) { if (work().state == WorkInfo.State.RUNNING) Thread.sleep(20).also { idle(20) } }
        val work = work()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)

        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // The last lesson was yesterday, so today is not done and the next period should post the
        // reminder.
        prefs.edit().clear().putString("lastCompletionDate", today.minusDays(1).toString()).commit()
        // Marks the period delay as met so WorkManager runs the next period now.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(work.id)
        repeat(200) { if (notifications.allNotifications.isEmpty()) Thread.sleep(20).also { idle(20) } }
        settle()
        val open = shadowOf(notifications.allNotifications.first().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertTrue(open.getBooleanExtra("force_open_daily_lesson_dialog", false))

        manager.cancelAll()
        prefs.edit().putString("lastCompletionDate", today.toString()).commit()
        // With completion set to today, the loop below waits until the manager reports today done
        // before checking that no reminder was posted.
        DailyLessonManager.lastCompletionDate = null
        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(work.id)
        repeat(200) { if (!DailyLessonManager.isTodayCompleted()) Thread.sleep(20).also { idle(20) } }
        assertTrue(DailyLessonManager.isTodayCompleted())
        settle()
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
