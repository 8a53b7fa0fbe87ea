/*
 * Plays lessons end to end on a real MainActivity. LessonLoader opens a lesson, play taps each
 * step's notes on time and captures the score-screen launch, and scoreScreen builds
 * SelvoRiaActivity from that intent. The score screen's result goes back through receiveResult
 * under request code 1004, and the main screen turns it into a retry, the next lesson or, in the
 * daily case, a counted day. setUp resets every static the flow reads, and until polls with real
 * sleeps plus looper time because loading runs on background threads.
 */
package br.com.dalvelio.tabla

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import app.capture.RecordingSession
import app.dailylesson.DailyLessonManager
import app.lesson.AppSettings
import app.lesson.LessonLoader
import app.panel.Panels
import com.bumptech.glide.c_2
import com.ralvaria.kolb_general.api.dto.lesson.LessonsDTO
import com.ralvaria.kolb_general.lns.NotificationReceiver
import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity
import lessons.TestLessons
import server.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import pending.PendingLesson
import state.AppState
import java.time.Duration
import java.time.LocalDate

/** Lessons on the main screen: played as a game session, scored on the score screen, opened from its result. */
@RunWith(RobolectricTestRunner::class)
class LessonPlayTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var controller: ActivityController<MainActivity>
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = AppSettings.getInstance(app)
    /**
     * Three internal lessons with ids 1 to 3; the daily lesson is picked from this list by the
     * epoch day.
     */
    private val lessons = listOf(TestLessons.internal(1, "Teentaal"), TestLessons.internal(2, "Jhaptaal"), TestLessons.internal(3, "Rupak"))

    @Before
    fun setUp() {
        // These settings and statics outlive a single test, so each test starts with empty prefs,
        // the three lessons as the catalogue, no pending lesson, a fresh daily lesson manager, no
        // loop and no recording.
        settings.preferences.edit().clear().commit()
        AppState.lessonsDto = LessonsDTO("ok", lessons)
        AppState.filtered = null
        PendingLesson.lesson = null
        DailyLessonManager.initialized = false
        DailyLessonManager.lessonsLoaded = false
        DailyLessonManager.lessonStarted = false
        c_2.loopPlaying = false
        c_2.loopName = null
        RecordingSession.getInstance().recording = false
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls up to 300 rounds of 20 ms sleep and 20 ms looper time, about 6 s, then fails if
     * condition still does not hold.
     */
    private fun until(condition: () -> Boolean) {
        repeat(300) { if (!condition()) Thread.sleep(20).also { idle(20) } }
        assertTrue(condition())
    }

    private fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // views stays null until the scene is built, so nothing can be touched before then.
        until { controller.get().views != null }
        return controller.get()
    }

    /** Waits for the lesson to open, then taps its notes in time; returns the score screen that opens. */
    private fun play(activity: MainActivity, id: Int): Intent {
        until { activity.lessonController!!.currentLesson?.id == id && activity.gameSession!!.active }
        assertEquals(3, Panels.currentMode) // lesson mode
        // Hits every note of a step, then moves 500 ms on, which is the spacing of the lesson's
        // steps.
        for (step in activity.gameSession!!.steps) {
            step.notes.forEach { activity.registerBeatHit(it.soundId) }
            idle(500)
        }
        // The score screen is launched for a result; its intent is returned so the result can be
        // routed back.
        val score = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SelvoRiaActivity::class.java.name, score.component!!.className)
        return score
    }

    /** The score screen opened by [request], once its count is done. */
    private fun scoreScreen(request: Intent): SelvoRiaActivity {
        val screen = Robolectric.buildActivity(SelvoRiaActivity::class.java, request).setup().get()
        // bExit stays disabled until the screen's count finishes.
        until { screen.bExit.isEnabled }
        return screen
    }

    @Test
    fun finishingALessonOpensItsScoreScreenAndRetryPlaysItAgain() {
        val activity = start()
        LessonLoader(activity).openLesson(lessons[0])
        val request = play(activity, 1)
        // With every note hit on time the values read 100.0 and 5; the 5 appears again as the
        // score screen's starCount.
        assertEquals(arrayListOf("100.0", "5"), request.getStringArrayListExtra("PARAM_VALUES_EXTRA"))
        assertEquals(1, request.getIntExtra("PARAM_LESSON", 0))
        assertTrue(request.getBooleanExtra("isInternal", false))
        assertFalse(activity.lessonController!!.active)

        val screen = scoreScreen(request)
        assertEquals(5, screen.starCount)
        screen.findViewById<View>(com.ralvaria.kolb_general.R.id.ls_bRetry).performClick()
        // Routes the screen's result to the main screen as the activity system would, under
        // request code 1004.
        shadowOf(activity).receiveResult(request, 1004, shadowOf(screen).resultIntent)
        until { activity.gameSession!!.active }
        // Retry reopens lesson 1 with its four steps.
        assertEquals(4, activity.gameSession!!.steps.size)
        assertEquals(1, activity.lessonController!!.currentLesson!!.id)
    }

    @Test
    fun aLessonDownloadedFromTheServerByTheScoreScreenOpensOnTheMainScreen() {
        val root = folder.newFolder("server")
        ContentServer(root).use { server ->
            val remote = TestLessons.remote(2, "Dadra", server.address())
            TestLessons.serve(root, listOf(lessons[0], remote))
            // Lesson 2 is remote and is served by the local content server.
            AppState.lessonsDto = LessonsDTO("ok", listOf(lessons[0], remote))
            val activity = start()
            LessonLoader(activity).openLesson(lessons[0])
            val request = play(activity, 1)
            val screen = scoreScreen(request)
            screen.findViewById<View>(com.ralvaria.kolb_general.R.id.ls_bMenu).performClick()
            until { screen.isFinishing }
            shadowOf(activity).receiveResult(request, 1004, shadowOf(screen).resultIntent)
            until { activity.lessonController!!.currentLesson?.id == 2 && activity.gameSession!!.active }
            // The downloaded lesson's steps fall 500 ms apart.
            assertEquals(listOf(0L, 500L, 1000L, 1500L), activity.gameSession!!.steps.map { it.time })
        }
    }

    @Test
    fun theDailyLessonDialogOpensWhenForcedAndDueAndItsLessonCountsForToday() {
        val root = folder.newFolder("server")
        ContentServer(root).use { server ->
            TestLessons.serve(root, lessons)
            // With no catalogue in memory and the lesson server pref pointing at the local server,
            // the catalogue has to be fetched.
            AppState.lessonsDto = null
            settings.preferences.edit().putString(settings.prefix + ".lessonserver", server.address()).commit()
            val activity = start()
            until { DailyLessonManager.lessonsLoaded } // the catalogue came from the server
            // the reminder: not done today, so it is posted; its tap brings the main screen back with the dialog
            NotificationReceiver().onReceive(app, Intent().putExtra("notification_type", "daily_lesson"))
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            until { notifications.allNotifications.isNotEmpty() }
            val open = shadowOf(notifications.allNotifications[0].contentIntent).savedIntent
            // Delivers the reminder's launch intent to the running activity, as a tap would.
            controller.newIntent(open)
            idle(800)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)

            dialog.findViewById<View>(R.id.tv_play_question).performClick()
            assertFalse(dialog.isShowing)
            // The daily lesson index is the epoch day modulo 3: epoch day 19000 gives 1, so the
            // lesson is Jhaptaal with id 2.
            val day = lessons[(LocalDate.now().toEpochDay() % 3).toInt()].id
            val request = play(activity, day)
            assertTrue(request.getBooleanExtra("showDailyLessonContinueMessage", false))
            assertTrue(DailyLessonManager.isTodayCompleted())
            // This is the first counted day, so the streak is 1.
            assertEquals(1, DailyLessonManager.currentStreak)

            // done today: forced again, it does not open
            controller.newIntent(open)
            idle(800)
            // Getting the same dialog object back means no new dialog opened.
            assertTrue(ShadowDialog.getLatestDialog() === dialog)
        }
    }

    @Test
    fun theDialogsBoxTurnsTheDailyLessonOff() {
        DailyLessonManager.initialized = true
        // The manager is marked initialized with no completion date, so today is not done and the
        // forced dialog opens.
        DailyLessonManager.lastCompletionDate = null
        val activity = start()
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("force_open_daily_lesson_dialog", true))
        idle(800)
        val dialog = ShadowDialog.getLatestDialog()
        val box = dialog.findViewById<android.widget.CheckBox>(R.id.daily_lesson_enabled)
        assertTrue(box.isChecked)
        assertEquals(0.3f, dialog.findViewById<View>(R.id.tv_play_question).alpha, 0f) // no catalogue loaded yet
        box.performClick()
        // Unticking the box turns the daily lesson setting off, after which maybeShowDailyLesson
        // declines.
        until { !settings.isDailyLessonEnabled() }
        assertFalse(activity.maybeShowDailyLesson())
    }
}
