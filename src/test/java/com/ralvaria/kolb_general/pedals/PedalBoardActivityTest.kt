/*
 * Robolectric tests of the pedalboard activity. It builds its pedals from the entries saved in the
 * SoundEffectsParameters preferences and keeps the active effects in the static
 * AppSettings.effectsManager. setUp nulls that manager so each board creates a fresh one, and
 * save() writes the set before open() so the activity reads it on create. Taps are sent as a down
 * and an up at the view's centre in screen coordinates, followed by a looper drain. The helpers
 * read pedal images back by their drawable resource id and read the saved set after each change.
 */
package com.ralvaria.kolb_general.pedals

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.lesson.AppSettings
import c5.EffectType
import com.ralvaria.kolb_general.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The pedalboard as the program opens it: pedals shown from the saved effects, taps, the menu. */
@RunWith(RobolectricTestRunner::class)
class PedalBoardActivityTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Static, so it would otherwise keep effects from an earlier test.
        AppSettings.effectsManager = null
    }

    /**
     * putStringSet replaces the whole set; commit writes it before the board opens. As these tests
     * use them, an entry is an effect number (1 reverb, 2 delay), index:value parameters and an
     * isActive flag.
     */
    private fun save(vararg entries: String) =
        app.getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE).edit()
            .putStringSet("SoundEffectsParameters", entries.toSet()).commit()

    private fun saved(): Set<String> =
        app.getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE)
            .getStringSet("SoundEffectsParameters", null).orEmpty()

    private fun open() = Robolectric.buildActivity(PedalBoardActivity::class.java).setup().get()

    private fun image(board: PedalBoardActivity, id: Int): Int {
        val view = board.findViewById<ImageView>(id)
        // The resource the drawable was created from identifies the on or off image.
        return shadowOf(view.drawable).createdFromResId
    }

    /** A touch lifted at the middle of the view, in screen coordinates as the device gives them. */
    private fun tap(view: View) {
        val at = IntArray(2)
        view.getLocationOnScreen(at)
        // For example, a view at (100, 200) sized 80 × 40 is tapped at (140, 220).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun menuItem300(board: PedalBoardActivity) {
        // Triggers the premium item through the toolbar's menu, as a selection would.
        board.findViewById<Toolbar>(R.id.toolbelt).menu.performIdentifierAction(R.id.menu_action_premiumpro, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensWithThePackagesPedalsOnWhereTheSavedEffectsSaySo() {
        // Delay is saved active and reverb inactive.
        save("2:0:40.0,1:0.4,2:500.0,isActive:true", "1:0:2500.0,1:0.5,isActive:false")
        val board = open()

        for (id in listOf(R.id.equalizer, R.id.reverb, R.id.delay, R.id.flanger)) {
            assertEquals(View.VISIBLE, board.findViewById<View>(id).visibility)
        }
        for (id in listOf(R.id.tremolo, R.id.choruspedal, R.id.distortion)) {
            assertEquals(View.GONE, board.findViewById<View>(id).visibility)
        }
        assertEquals(R.drawable.ic_pedal_delay_on, image(board, R.id.delay_image))
        assertEquals(R.drawable.ic_pedal_reverb_off, image(board, R.id.reverb_image))
        // Only the active delay is loaded into the manager.
        assertEquals(setOf(EffectType.DSP_TYPE_DELAY), AppSettings.effectsManager!!.effects.keys)
    }

    @Test
    fun tapTurnsAPedalOnWithItsSavedParametersAndOffAgain() {
        save("1:0:2500.0,1:0.5,isActive:false")
        val board = open()
        val reverb = board.findViewById<ImageView>(R.id.reverb_image)

        tap(reverb)
        assertEquals(R.drawable.ic_pedal_reverb_on, image(board, R.id.reverb_image))
        val on = AppSettings.effectsManager!!.effects[EffectType.DSP_TYPE_REVERB]!!
        // The reverb takes 2500 and 0.5 from its saved entry, in parameter order.
        assertEquals(listOf(2500f, 0.5f), on.parameters.map { on.values[it] })
        // Only the isActive flag in the saved entry changes; the next tap flips it back.
        assertEquals(setOf("1:0:2500.0,1:0.5,isActive:true"), saved())

        tap(reverb)
        assertEquals(R.drawable.ic_pedal_reverb_off, image(board, R.id.reverb_image))
        assertNull(AppSettings.effectsManager!!.effects[EffectType.DSP_TYPE_REVERB])
        assertEquals(setOf("1:0:2500.0,1:0.5,isActive:false"), saved())
    }

    @Test
    fun aPedalNeverSavedOnlyLogsWhenTurnedOn() {
        // Cleared so only this test's telemetry lines are searched.
        ShadowLog.clear()
        val board = open()

        tap(board.findViewById(R.id.flanger_image))

        assertEquals(R.drawable.ic_pedal_flanger_on, image(board, R.id.flanger_image))
        // A pedal with no saved entry shows as on, but adds no effect and only logs a telemetry
        // line starting with pedal_flanger.
        assertTrue(AppSettings.effectsManager!!.effects.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("Telemetry").any { it.msg.startsWith("pedal_flanger") })
    }

    @Test
    fun menuItem300ReturnsResult1005ForAUserWithoutPremium() {
        save("2:0:40.0,1:0.4,2:500.0,isActive:true")
        val board = open()

        menuItem300(board)

        // Without premium the item returns 1005 and finishes, leaving the one effect in place.
        assertEquals(1005, shadowOf(board).resultCode)
        assertTrue(board.isFinishing)
        assertEquals(1, AppSettings.effectsManager!!.effects.size)
    }

    @Test
    fun menuItem300ClearsEveryEffectForAPremiumUser() {
        save("2:0:40.0,1:0.4,2:500.0,isActive:true")
        AppSettings.getInstance(app).setPremium(true)
        val board = open()

        menuItem300(board)

        assertFalse(board.isFinishing)
        assertTrue(AppSettings.effectsManager!!.effects.isEmpty())
        // With premium the item clears the effects and the saved set, turns the delay image off
        // and clears the premium flag.
        assertTrue(saved().isEmpty())
        assertEquals(R.drawable.ic_pedal_delay_off, image(board, R.id.delay_image))
        assertFalse(AppSettings.getInstance(app).isPremium)
    }

    @Test
    fun toolbarBackClosesTheBoard() {
        val board = open()
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.left_arrow).visibility)

        // Clicks the toolbar's first child; the board must finish.
        board.findViewById<Toolbar>(R.id.toolbelt).getChildAt(0).performClick()

        assertTrue(board.isFinishing)
    }
}
