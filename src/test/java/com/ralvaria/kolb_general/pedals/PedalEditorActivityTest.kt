/*
 * Drives the pedal editor under Robolectric for one pedal passed in the launch intent, checking
 * knob labels and values, the play preview, tap tempo, delay sync with its beat division, reset
 * from the toolbar menu, and what happens to the live effect on leaving. Each test opens the
 * editor with open, acts with click or turn, and idles the main looper so posted work runs before
 * it asserts. Results are read from three places: the views, the live effect held by
 * AppSettings.effectsManager, and the effect strings saved in the SoundEffectsParameters
 * preferences. setUp clears the two statics the editor reads before each test.
 */
package com.ralvaria.kolb_general.pedals

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.lesson.AppSettings
import br.com.dalvelio.tabla.R
import c5.EffectType
import com.ralvaria.kolb_general.util.Knob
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
import org.robolectric.android.controller.ActivityController
import pedal.PedalEffect

/** The pedal editor as the program opens it, for one pedal: knobs, preview, tempo, sync, reset. */
@RunWith(RobolectricTestRunner::class)
class PedalEditorActivityTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The key under which the delay pedal's live effect sits in the effects manager's map.
     */
    private val delay = EffectType.DSP_TYPE_DELAY

    @Before
    fun setUp() {
        // Cleared so each test starts without a live effects manager; live uses !! on it, and
        // every call of live here follows a press of play.
        AppSettings.effectsManager = null
        PedalEditorActivity.mainActivity = null // no main screen to preview on: the preview is the main screen's test
    }

    /**
     * Runs the editor through its whole start-up with the pedal and the keepEffect flag as extras.
     * Tests that need later lifecycle steps keep the controller; the others take get().
     */
    private fun open(pedal: PedalEffect, keepEffect: Boolean = false): ActivityController<PedalEditorActivity> =
        Robolectric.buildActivity(
            PedalEditorActivity::class.java,
            Intent(app, PedalEditorActivity::class.java).putExtra("pedalKey", pedal).putExtra("keepEffect", keepEffect)
        ).setup()

    /**
     * Runs every task already queued on the main looper, so handlers posted by clicks and touches
     * finish before an assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(editor: PedalEditorActivity, id: Int) {
        editor.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(editor: PedalEditorActivity, id: Int) = editor.findViewById<TextView>(id).text.toString()

    /**
     * The text a knob shows with its unit, such as 40% or 500 ms, not its raw number.
     */
    private fun knob(editor: PedalEditorActivity, id: Int) = editor.findViewById<Knob>(id).knobValueText

    /** A swipe up of dy pixels on the knob, then the release. */
    private fun turn(knob: Knob, dy: Float) {
        // All three events share this down time, with event times 20 ms apart, so the knob reads
        // them as one gesture.
        val t = SystemClock.uptimeMillis()
        // The touch goes down at (40, 60) in the knob's own coordinates. The move and the release
        // sit dy pixels higher, which the knob reads as turning up.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40f, 60f - dy, 0))
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 40f, 60f - dy, 0))
        idle()
    }

    /**
     * The live effect of a type, or null once it has been taken out of the manager's map.
     */
    private fun live(type: EffectType) = AppSettings.effectsManager!!.effects[type]

    /**
     * The saved effect strings. A missing set reads as empty, so single() fails unless exactly one
     * effect was saved.
     */
    private fun saved(): Set<String> =
        app.getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE)
            .getStringSet("SoundEffectsParameters", null).orEmpty()

    @Test
    fun opensWithThePedalsKnobsLabelsAndValuesAndAKnobTurnChangesTheSavedEffect() {
        val editor = open(PedalEffect.DELAY).get()

        assertEquals("Delay", editor.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("FEEDBACK", "MIX", "TIME"),
            listOf(R.id.pedal_parameter_label1, R.id.pedal_parameter_label2, R.id.pedal_parameter_label3).map { text(editor, it) })
        assertEquals(listOf("40%", "40%", "500 ms"),
            listOf(R.id.pedal_knob1, R.id.pedal_knob2, R.id.pedal_knob3).map { knob(editor, it) })
        // Opening the editor also records the pedal in the static selectedEffect.
        assertEquals(PedalEffect.DELAY, PedalEditorActivity.selectedEffect)

        click(editor, R.id.pedal_play)
        // Play is pressed first so a live effect exists. The 40 px upward swipe then moves the
        // first knob from 40% to 85%.
        turn(editor.findViewById(R.id.pedal_knob1), 40f)

        assertEquals("85%", knob(editor, R.id.pedal_knob1))
        val effect = live(delay)!!
        // The live value stays unrounded at 85.45 while the knob text shows 85%. The one saved
        // string carries the same 85.45 right after its prefix.
        assertEquals(85.45f, effect.values[PedalEffect.DELAY.firstParameter]!!, 0.01f)
        assertTrue(saved().single().startsWith("2:0:85.45"))
    }

    @Test
    fun aTwoKnobPedalHidesTheThirdKnobAndTheDelayControls() {
        val editor = open(PedalEffect.REVERB).get()

        // Reverb has two parameters, so the third knob and the delay-only sync row are GONE, not
        // just invisible.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.knobview3).visibility)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.delaysyncLayout).visibility)
        assertEquals(listOf("1500 ms", "30%"), listOf(R.id.pedal_knob1, R.id.pedal_knob2).map { knob(editor, it) })
    }

    @Test
    fun playAppliesTheEffectAndPauseStopsThePreview() {
        val editor = open(PedalEffect.TREMOLO).get()

        click(editor, R.id.pedal_play)
        // The first press turns the preview on and swaps the icon to pause. The live tremolo holds
        // its two defaults, 5 and 50, in parameter order.
        assertTrue(editor.isOn)
        assertEquals(R.drawable.ic_pa_pause, shadowOf(editor.findViewById<android.widget.ImageButton>(R.id.pedal_play).drawable).createdFromResId)
        assertEquals(listOf(5f, 50f), live(EffectType.DSP_TYPE_TREMOLO)!!.let { e -> e.parameters.map { e.values[it] } })

        // The second press turns the preview off and brings back the play icon.
        click(editor, R.id.pedal_play)
        assertFalse(editor.isOn)
        assertEquals(R.drawable.ic_pa_play, shadowOf(editor.findViewById<android.widget.ImageButton>(R.id.pedal_play).drawable).createdFromResId)
    }

    @Test
    fun tapTempoSetsTheTempoFromTheTimeBetweenTaps() {
        val editor = open(PedalEffect.DELAY).get()

        click(editor, R.id.pedal_tap)
        assertEquals(120f, AppSettings.getInstance(app).bpmValue())
        // Backdating the stored tap time by 600 ms makes the second tap measure a 600 ms gap, and
        // 60000 / 600 = 100 BPM. The milliseconds that pass before the click only lengthen the
        // gap, so the result lands at or just under 100, hence the 95 to 100 range.
        editor.timestamp = System.currentTimeMillis() - 600
        click(editor, R.id.pedal_tap)

        val bpm = AppSettings.getInstance(app).bpmValue()
        assertTrue("bpm $bpm", bpm in 95f..100f)
    }

    @Test
    fun syncAndTheBpmDivisionSetTheDelayTimeFromTheTempo() {
        val editor = open(PedalEffect.DELAY).get()
        // Play first, so the delay is live and its time can be read back.
        click(editor, R.id.pedal_play)

        // Checking sync turns the third knob into a tempo knob labelled BPM that shows the current
        // 120, and stores isSync in AppSettings.
        click(editor, R.id.pedal_sync_checkbox)
        assertTrue(AppSettings.getInstance(app).isSync)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.layoutknob3).visibility)
        assertEquals("BPM", text(editor, R.id.pedal_parameter_label3))
        assertEquals("120", knob(editor, R.id.pedal_knob3))
        // 120 BPM at the default 1/16: 125 ms
        assertEquals(125f, live(delay)!!.values[PedalEffect.DELAY.thirdParameter]!!, 0.01f)

        // The beat division opens its choices in a popup list, and item 2 of that list is 1/4.
        editor.findViewById<View>(com.ralvaria.kolb_general.R.id.selectedText).performClick()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        list.performItemClick(null, 2, 0)
        idle()

        assertEquals("1/4", text(editor, com.ralvaria.kolb_general.R.id.selectedText))
        // At 120 BPM a beat is 60000 / 120 = 500 ms, so a 1/4 division gives 500 ms, four times
        // the 125 ms of 1/16.
        assertEquals(500f, live(delay)!!.values[PedalEffect.DELAY.thirdParameter]!!, 0.01f)
    }

    @Test
    fun theBpmDivisionTurnsSyncOn() {
        val editor = open(PedalEffect.DELAY).get()

        // Choosing a division while sync is off turns sync on, on the checkbox and in AppSettings
        // alike.
        click(editor, R.id.bpmdivision)

        assertTrue(editor.findViewById<CheckBox>(R.id.pedal_sync_checkbox).isChecked)
        assertTrue(AppSettings.getInstance(app).isSync)
    }

    @Test
    fun resetRestoresThePedalsStoredParameters() {
        // Two effects are saved before the editor opens: the delay's entry, which opens its knobs
        // at 90% and 80%, and a second entry that reset must leave alone.
        app.getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE).edit()
            .putStringSet("SoundEffectsParameters", setOf("2:0:90.0,1:0.8,2:1000.0,isActive:false", "1:0:2500.0,1:0.5,isActive:false"))
            .commit()
        // With sync on, the third knob shows the tempo, so only the first two knobs are compared
        // after opening.
        AppSettings.getInstance(app).isSync = true
        val editor = open(PedalEffect.DELAY).get()
        assertEquals(listOf("90%", "80%"), listOf(R.id.pedal_knob1, R.id.pedal_knob2).map { knob(editor, it) })

        // The toolbar menu item with id Delay performs the reset.
        editor.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.Delay, 0)
        idle()

        // Reset restores the defaults, drops only the delay's saved entry, and turns sync off on
        // the checkbox and in AppSettings.
        assertEquals(listOf("40%", "40%", "500 ms"), listOf(R.id.pedal_knob1, R.id.pedal_knob2, R.id.pedal_knob3).map { knob(editor, it) })
        assertEquals(setOf("1:0:2500.0,1:0.5,isActive:false"), saved())
        assertFalse(editor.findViewById<CheckBox>(R.id.pedal_sync_checkbox).isChecked)
        assertFalse(AppSettings.getInstance(app).isSync)
    }

    @Test
    fun leavingRemovesTheEffectUnlessKeepEffect() {
        val controller = open(PedalEffect.CHORUS)
        click(controller.get(), R.id.pedal_play)
        // Pausing and stopping without keepEffect takes the live chorus out of the manager and
        // saves it as inactive.
        controller.pause().stop()
        assertNull(live(EffectType.DSP_TYPE_CHORUS))
        assertTrue(saved().single().endsWith("isActive:false"))

        // With keepEffect, back finishes the screen, and the chorus stays live as the manager's
        // only effect.
        val kept = open(PedalEffect.CHORUS, keepEffect = true)
        click(kept.get(), R.id.pedal_play)
        kept.get().onBackPressedDispatcher.onBackPressed()
        kept.pause().stop()
        assertTrue(kept.get().isFinishing)
        assertEquals(setOf(EffectType.DSP_TYPE_CHORUS), AppSettings.effectsManager!!.effects.keys)
    }
}
