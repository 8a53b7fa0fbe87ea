/*
 * Checks the settings screen against the shared AppSettings preferences: the rows it builds, the
 * values it shows, and what a click or a drag saves under the settings' prefix. Each test starts
 * from cleared preferences and an unset consent. It reads rows by adapter position, so the
 * expected order is fixed: volume, rotation, lowering other apps, recording the background song,
 * consent. Several tests then start the main screen to see it honour the saved values: its screen
 * orientation, its audio focus request and whether it starts the review flow.
 */
package br.com.dalvelio.tabla

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.capture.RecordingSession
import app.lesson.AppSettings
import com.bumptech.glide.c_2
import general.ConsentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The settings screen as the program starts it, and the main screen that reads what it saves. */
@RunWith(RobolectricTestRunner::class)
class PreferencesActivityTest {
    /**
     * Getters, so each use fetches the AppSettings instance for the current application.
     */
    private val settings get() = AppSettings.getInstance(RuntimeEnvironment.getApplication())
    private val preferences get() = settings.preferences

    @Before
    fun reset() {
        preferences.edit().clear().commit()
        // Consent lives on a process-wide instance, so it is reset with the preferences; null is
        // the state before any answer.
        ConsentManager.instance.consentGiven = null
    }

    /**
     * With the default 0 ms, this runs only the tasks already due on the main looper.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open() = Robolectric.buildActivity(PreferencesActivity::class.java, Intent()).setup().get()

    /**
     * Rows exist only once the RecyclerView has laid them out; an unbound position makes the !!
     * throw and fails the test.
     */
    private fun row(screen: PreferencesActivity, index: Int): View =
        screen.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(index)!!.itemView

    private fun title(row: View) = row.findViewById<TextView>(R.id.preference_title).text.toString()

    private fun check(row: View) = row.findViewById<CheckBox>(R.id.preference_check)

    /** The main screen as the launcher opens it, its scene built. */
    private fun startMain(): MainActivity {
        // The static playback and recording flags are reset so a main screen started here is not
        // shaped by an earlier test.
        c_2.loopPlaying = false
        c_2.loopName = null
        RecordingSession.getInstance().recording = false
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Waits up to 200 × 20 ms, about 4 s, for the views, idling the looper each turn so the
        // work the main screen posts can run.
        repeat(200) { if (main.views == null) Thread.sleep(20).also { idle(20) } }
        return main
    }

    @Test
    fun theScreenOpensWithItsItemsAndTheirCurrentValues() {
        // Values are stored before opening, so the rows must show them: rotation checked and
        // volume 30.
        preferences.edit().putBoolean(settings.prefix + ".rotate", true).putInt(settings.prefix + ".loopandmusicvolume", 30).commit()
        val screen = open()

        assertEquals(5, screen.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        val titles = (0 until 5).map { title(row(screen, it)) }
        assertEquals(listOf("Loop and music volume", "Allow screen rotation", "Lower other apps' volume while playing",
            "Record the background song", "Data sharing consent"), titles)
        assertEquals(30, row(screen, 0).findViewById<SeekBar>(R.id.preference_seek).progress)
        assertTrue(check(row(screen, 1)).isChecked)
        assertFalse(check(row(screen, 2)).isChecked)
        assertFalse(check(row(screen, 3)).isChecked)
        // The consent row has no checkbox shown; a click on it opens a form instead.
        assertEquals(View.GONE, check(row(screen, 4)).visibility)
    }

    @Test
    fun withDataSendingRefusedTheConsentItemIsLeftOut() {
        // With ".senddata" false, the list has four rows because the consent row is dropped.
        preferences.edit().putBoolean(settings.prefix + ".senddata", false).commit()
        val screen = open()
        assertEquals(4, screen.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
    }

    @Test
    fun eachChangeIsSavedAndTheMainScreenStartsWithIt() {
        val screen = open()
        // Rows 1 to 3 toggle rotation, lowering other apps and background recording, each turning
        // on from its default of off.
        row(screen, 1).performClick()
        row(screen, 2).performClick()
        row(screen, 3).performClick()
        val seek = row(screen, 0).findViewById<SeekBar>(R.id.preference_seek)
        val t = SystemClock.uptimeMillis()
        // The touch point lies at 80% of the track between the paddings; for a 200 px bar with 10
        // px padding on each side, x = 10 + 180 × 0.8 = 154, and the saved volume of 80 below
        // reflects it.
        val x = seek.paddingLeft + (seek.width - seek.paddingLeft - seek.paddingRight) * 0.8f
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, seek.height / 2f, 0))
        // A down and an up at the same point make a tap that moves the bar there; idle() then runs
        // any save the change posts.
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, seek.height / 2f, 0))
        idle()

        // Reads back the rotation setting that row 1 turned on.
        assertTrue(settings.readSettingsFlag())
        assertTrue(preferences.getBoolean(settings.prefix + ".decreasevolumeotherapps", false))
        assertTrue(preferences.getBoolean(settings.prefix + ".recordbackgroundsong", false))
        assertEquals(80, preferences.getInt(settings.prefix + ".loopandmusicvolume", 50))

        // the main screen ducks the other apps and lets the screen rotate
        val main = startMain()
        val audio = main.getSystemService(AudioManager::class.java)
        // With lowering other apps on, the main screen's audio focus request carries the may-duck
        // hint.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(audio).lastAudioFocusRequest.durationHint)
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
    }

    @Test
    fun byDefaultTheMainScreenIsLockedToLandscapeAndDucksNothing() {
        val main = startMain()
        // The defaults are a landscape lock, no audio focus request and a started review flow.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
        assertNull(shadowOf(main.getSystemService(AudioManager::class.java)).lastAudioFocusRequest)
        assertTrue(main.flowReviewStarted)
    }

    @Test
    fun theConsentItemOpensTheFormAndBackLeavesTheMainScreenToRestart() {
        val main = startMain()
        val screen = open()
        // The main screen was started before rotation was toggled here, so its cached flag holds
        // the old value.
        row(screen, 1).performClick()
        row(screen, 4).performClick()
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(form.isShowing)
        // The negative button refuses consent, which the settings then report as restricted.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(settings.isRestricted())

        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(screen.isFinishing)
        // back on the main screen, onResume restarts it: the rotation it started with is no longer the setting
        assertNotEquals(main.cachedSettingsFlag, settings.readSettingsFlag())
    }

    @Test
    fun aRefusedConsentKeepsTheMainScreenFromAskingForAReview() {
        val screen = open()
        row(screen, 4).performClick()
        // Consent is refused before the main screen starts, and that screen then skips the review
        // flow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(startMain().flowReviewStarted)
    }
}
