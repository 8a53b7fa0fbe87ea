/*
 * Drives the score screen through Robolectric with an Intent carrying a score string, a star
 * count, a lesson id and the daily-continue flag, then waits on the main looper until the best
 * score has faded in and Exit is enabled. setUp resets everything the tests share: preferences,
 * the catalogue in AppState, PendingLesson, and a media-info provider that records each sound
 * source. Tests click buttons and read the result code, the result Intent's extras or the started
 * home Intent to see where each button leads. Best score and unlocks persist in AppSettings
 * preferences, so later screens in one test see what earlier ones saved.
 */
package com.ralvaria.kolb_general.selvoria

import V4.LessonNote
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.lesson.AppSettings
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.api.dto.lesson.LessonsDTO
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.google.gson.Gson
import lessons.TestLessons
import server.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowMediaPlayer
import pending.PendingLesson
import state.AppState
import java.io.File
import java.time.Duration

/** The lesson score screen as the main screen opens it when a lesson's session finishes. */
@RunWith(RobolectricTestRunner::class)
class SelvoRiaActivityTest {
    /**
     * A fresh directory for each test, deleted afterwards; only the download test uses it, as the
     * content server's root.
     */
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = AppSettings.getInstance(app)
    /**
     * Sources in the order the media-info provider is asked for them; it is filled and counted
     * only inside synchronized(sounds).
     */
    private val sounds = ArrayList<String>()

    @Before
    fun setUp() {
        // Removes any best score, unlock or premium flag left by another test; commit() writes it
        // before the screen reads it.
        settings.preferences.edit().clear().commit()
        // Three internal lessons with ids 1 to 3, so lesson 1's next is 2 and lesson 3's next
        // wraps to 1.
        catalogue(TestLessons.internal(1, "Teentaal"), TestLessons.internal(2, "Jhaptaal"), TestLessons.internal(3, "Rupak"))
        PendingLesson.lesson = null
        // Every MediaPlayer source gets MediaInfo(100, 0), a 100 ms duration with no preparation
        // delay, and is logged so the sound count can be checked.
        ShadowMediaPlayer.setMediaInfoProvider { source -> synchronized(sounds) { sounds.add(source.toString()) }; ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    private fun catalogue(vararg lessons: LessonDTO) {
        // The screen looks lessons up in this shared catalogue; clearing filtered keeps an earlier
        // filtered list from outliving it.
        AppState.lessonsDto = LessonsDTO("ok", lessons.toList())
        AppState.filtered = null
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The score screen for [lesson] with its score and stars, once the count and the save are done. */
    private fun score(points: String, stars: Int, lesson: Int = 1, daily: Boolean = false): SelvoRiaActivity {
        // Score and star count travel together as strings in one array-list extra.
        val intent = Intent(app, SelvoRiaActivity::class.java)
            .putStringArrayListExtra("PARAM_VALUES_EXTRA", arrayListOf(points, stars.toString()))
            .putExtra("PARAM_LESSON", lesson).putExtra("isInternal", true)
            .putExtra("showDailyLessonContinueMessage", daily)
        val activity = Robolectric.buildActivity(SelvoRiaActivity::class.java, intent).setup().get()
        // Up to 300 rounds of 10 ms real sleep, letting off-main-thread work progress, plus 50 ms
        // of looper time; once the best score is opaque and Exit is enabled, the rest of the
        // rounds do nothing.
        repeat(300) { if (activity.tBestScore.alpha < 1f || !activity.bExit.isEnabled) Thread.sleep(10).also { idle(50) } }
        return activity
    }

    /**
     * Compares the resource id the drawable came from, not its pixels.
     */
    private fun shows(image: ImageView, drawable: Int) = shadowOf(image.drawable).createdFromResId == drawable

    private fun click(activity: SelvoRiaActivity, id: Int) = activity.findViewById<View>(id).performClick().also { idle(10) }

    /**
     * The Intent passed to setResult, or null if none was set.
     */
    private fun result(activity: SelvoRiaActivity) = shadowOf(activity).resultIntent

    @Test
    fun theScoreCountsUpWithItsStarsAndANewBestIsSavedAndShownNextTime() {
        // "87.456" is shown rounded to two decimals as "87.46"; four stars fill the first four of
        // five star images.
        val first = score("87.456", 4)
        assertEquals("Teentaal", first.tMusicName.text.toString())
        assertEquals("87.46", first.tPoints.text.toString())
        assertEquals(listOf(true, true, true, true, false), first.stars.map { shows(it, R.drawable.score_star_1) })
        // With preferences cleared there is no earlier best, so this score becomes the best at
        // once.
        assertEquals("87.46", first.tBestScore.text.toString())
        assertEquals(1f, first.textBestScore.alpha, 0f)
        // Real time for the sounds started during the count to reach the provider before they are
        // counted.
        Thread.sleep(200)
        assertEquals(5, synchronized(sounds) { sounds.size }) // the count's sound, then one for each star

        // 50 is below the saved 87.46, so the best text keeps the earlier value; "50" still shows
        // as "50.00".
        val lower = score("50", 2)
        assertEquals("50.00", lower.tPoints.text.toString())
        assertEquals(2, lower.starCount)
        assertEquals("87.46", lower.tBestScore.text.toString())
        // 93.1 beats 87.46, so it is saved and shown as "93.10".
        val higher = score("93.1", 4)
        assertEquals("93.10", higher.tBestScore.text.toString())
    }

    @Test
    fun retryHandsTheLessonBackAndExitGoesHome() {
        val activity = score("40", 2)
        // Exit starts the home screen but leaves the activity unfinished.
        click(activity, R.id.ls_bExit)
        val home = shadowOf(app).nextStartedActivity
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(activity.isFinishing)
        // Retry sets result code 1004 with the lesson id as the string "1" and isDownload false,
        // then finishes.
        click(activity, R.id.ls_bRetry)
        assertEquals(1004, shadowOf(activity).resultCode)
        assertEquals("1", result(activity).getStringExtra("PARAM_LESSON_EXTRA_ID"))
        assertFalse(result(activity).getBooleanExtra("isDownload", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theNextLessonIsLockedUntilUnlockedOrPremium() {
        // Lesson 2 is neither unlocked nor premium, so its next image shows the lock and the
        // remove-ads button is visible.
        val locked = score("70", 3)
        assertTrue(shows(locked.imgNext, R.drawable.lesson_locked))
        assertEquals(View.VISIBLE, locked.bRemoveAds.visibility)
        click(locked, R.id.ls_bNext) // no rewarded ad loads: nothing opens
        assertFalse(locked.isFinishing)

        // The unlock is stored in preferences, so the next screen opened reads lesson 2 as open.
        settings.unlockLesson("2")
        val open = score("70", 3)
        assertTrue(shows(open.imgNext, R.drawable.check))
        click(open, R.id.ls_bNext)
        assertEquals(1004, shadowOf(open).resultCode)
        assertEquals("2", result(open).getStringExtra("RESULT_PLAY_LESSON_EXTRA"))
        // The notes handed back are TestLessons' four notes.
        assertEquals(4, (result(open).getSerializableExtra("RESULT_PLAY_LESSON_NOTES_EXTRA") as List<*>).size)

        // Clearing again drops the unlock, so only the premium flag opens lesson 2 below.
        settings.preferences.edit().clear().commit()
        settings.setPremium(true)
        val premium = score("70", 3)
        assertEquals(View.GONE, premium.bRemoveAds.visibility)
        assertTrue(shows(premium.imgNext, R.drawable.check))
        click(premium, R.id.ls_bNext)
        assertEquals("2", result(premium).getStringExtra("RESULT_PLAY_LESSON_EXTRA"))
    }

    @Test
    fun menuOpensTheNextLessonUnlockingItAndTheLastLessonIsFollowedByTheFirst() {
        val activity = score("60", 3)
        // Menu hands back lesson 2 even while locked, and adds it to the unlocked list.
        click(activity, R.id.ls_bMenu)
        assertEquals("2", result(activity).getStringExtra("RESULT_PLAY_LESSON_EXTRA"))
        assertTrue(settings.lessonsUnlockedList.contains("2"))
        // Lesson 3 is the last in the catalogue, so its next lesson wraps to id 1.
        assertEquals(1, score("60", 3, lesson = 3).nextLesson.id)
    }

    @Test
    fun theDailyLessonsContinueOpensThePendingLesson() {
        // Lesson 3 is queued and unlocked; with the daily flag the screen shows Continue, hides
        // Retry by alpha and consumes the pending lesson.
        PendingLesson.lesson = AppState.findById("3")
        settings.unlockLesson("3")
        val activity = score("95", 4, daily = true)
        assertEquals(View.VISIBLE, activity.bContinue.visibility)
        assertEquals(0f, activity.bRetry.alpha, 0f)
        assertNull(PendingLesson.lesson)
        // Continue hands back the queued lesson's id, not the next one in order.
        click(activity, R.id.btnContinue)
        assertEquals("3", result(activity).getStringExtra("RESULT_PLAY_LESSON_EXTRA"))
    }

    @Test
    fun aNextLessonNotYetDownloadedDownloadsFromTheServerThenOpens() {
        val root = folder.newFolder("server")
        // use() closes the server when the block ends, even if an assertion fails.
        ContentServer(root).use { server ->
            val remote = TestLessons.remote(2, "Dadra", server.address())
            TestLessons.serve(root, listOf(TestLessons.internal(1, "Teentaal"), remote))
            catalogue(TestLessons.internal(1, "Teentaal"), remote)
            val activity = score("60", 3)
            click(activity, R.id.ls_bMenu)
            // The download runs off the main thread; polls up to 300 rounds of 10 ms until the
            // screen finishes.
            repeat(300) { if (!activity.isFinishing) Thread.sleep(10).also { idle(10) } }
            // For a downloaded lesson the result extra is the path of its saved JSON, not an id.
            val json = File(result(activity).getStringExtra("RESULT_PLAY_LESSON_EXTRA")!!)
            assertEquals(File(app.filesDir, "downloaded_lessons/2/2.json"), json)
            // The saved lesson's url_file points at the downloaded notes file, which holds the
            // served four notes.
            val saved = Gson().fromJson(json.readText(), LessonDTO::class.java)
            assertEquals(4, Gson().fromJson(File(saved.url_file).readText(), Array<LessonNote>::class.java).size)

            // downloaded, it shows as open and Next hands back its file without downloading again
            val again = score("60", 3)
            assertTrue(shows(again.imgNext, R.drawable.check))
            click(again, R.id.ls_bNext)
            assertEquals(json.path, result(again).getStringExtra("RESULT_PLAY_LESSON_EXTRA"))
        }
    }
}
