/*
 * Opens the sequencer after a MainActivity, waits until SequencerPlayer.instance holds one player
 * per instrument row, then drives taps, clicks and scrolls while stepping the clock. Choreographer
 * frames are paused in setUp and released in tearDown, so layout and scroll animations run only as
 * the main looper's clock advances. idle() advances that clock in 5 ms slices and drains the
 * sequencer's loop-thread looper within each slice, so every step-timing assertion depends on it.
 * Before each test the player singleton is released and the sequencers folder under filesDir,
 * where saved patterns live as files named by loopId, is deleted.
 */
package com.ralvaria.kolb_general.sequencer

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import br.com.dalvelio.tabla.MainActivity
import com.ralvaria.kolb_general.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import unnamed.SequencerPlayer
import java.io.File
import java.time.Duration

/** The step sequencer as the program opens it over the main screen, by its Intent. */
@RunWith(RobolectricTestRunner::class)
class SequencerActivityTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Drops players left by another test, which would otherwise count toward the row check in
        // open() before this screen's sounds load.
        SequencerPlayer.instance.release()
        // Without this, a loop id could load a pattern saved by an earlier test.
        File(app.filesDir, "sequencers").deleteRecursively()
        // frames (layout, scroll animations) at their times on the clock the play loop runs by
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() = ShadowChoreographer.setPaused(false)

    /** The main screen first (it hands the sequencer its audio), then the sequencer with [extras]; its sounds loaded. */
    private fun open(vararg extras: Pair<String, Any>): ActivityController<SequencerActivity> {
        // Its controller is not kept; the sequencer only needs it to have been created first.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = Intent(app, SequencerActivity::class.java)
        // Only Int and String values are supported; any other type fails the cast to String.
        for ((key, value) in extras) if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String)
        val controller = Robolectric.buildActivity(SequencerActivity::class.java, intent).setup()
        // Sounds load off the main thread: waits up to 200 rounds of 10 ms real time for a player
        // per row, then carries on regardless, leaving later assertions to fail.
        val rows = controller.get().instruments.size
        repeat(200) { if (SequencerPlayer.instance.players.size < rows) Thread.sleep(10) }
        // 20 ms of clock so the first layout and posted work have run.
        idle(controller.get(), 20)
        return controller
    }

    /** ms of the clock pass, 5 ms at a time: the main thread and the loop thread each do what falls due. */
    private fun idle(seq: SequencerActivity, ms: Long) {
        val main = shadowOf(Looper.getMainLooper())
        var left = ms
        // do-while runs at least one slice, so idle(seq, 0) still runs what is due now; for 12 ms
        // the slices are 5, 5 and 2.
        do {
            main.idleFor(Duration.ofMillis(minOf(left, 5L)))
            // The loop thread exists only while playing; its looper is drained before the main one
            // so main-thread posts it makes run in the same slice.
            seq.loopThread?.let { shadowOf(it.looper).idle() }
            main.idle()
            left -= 5
        } while (left > 0)
    }

    private fun click(seq: SequencerActivity, id: Int) {
        seq.findViewById<View>(id).performClick()
        idle(seq, 0)
    }

    private fun text(seq: SequencerActivity, id: Int) = seq.findViewById<TextView>(id).text.toString()

    /** A tap at the middle of a cell of the grid. */
    private fun tap(seq: SequencerActivity, row: Int, col: Int) {
        val grid = seq.findViewById<SequencerGridView>(R.id.sequencer_grid)
        val dp = seq.resources.displayMetrics.density
        // Assumes a 3 dp left inset, a 38 dp column pitch and 54 dp rows; column 2 lands at (3 +
        // 76 + 16) dp, row 1 at 81 dp.
        val x = (3 + col * 38 + 16) * dp
        val y = (row * 54 + 27) * dp
        val t = SystemClock.uptimeMillis()
        // Down and up share one down time and come 50 ms apart at one point, so the grid sees a
        // short tap with no movement.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(seq, 0)
    }

    private fun grid(seq: SequencerActivity) = seq.findViewById<SequencerGridView>(R.id.sequencer_grid)

    private fun playing(seq: SequencerActivity, row: Int) =
        SequencerPlayer.instance.players[seq.instruments[row].instrument.asset]!!.isPlaying

    private fun names(seq: SequencerActivity): List<String> {
        val list = seq.instrumentRecycler
        // Reads only the recycler's attached children, in screen order.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.sequencer_row_name).text.toString() }
    }

    @Test
    fun opensWithTheRowsAndStepsOfItsExtrasOrTheDefaultPatternOfItsId() {
        // With loop id "none" no pattern loads and loopId stays null; 3 beats of 2 steps give 6
        // header columns and a grid of 8, the two extra columns coming after the steps.
        val seq = open("loop_id" to "none", "loop_beats" to 3, "loop_steps" to 2, "preset_name" to "Dadra").get()
        assertEquals("Dadra", seq.findViewById<Toolbar>(R.id.sequencer_toolbar).title)
        assertNull(seq.loopId)
        assertEquals(8, grid(seq).cols)
        assertEquals(12, grid(seq).rows)
        assertEquals(6, seq.headerCanvas.cols)
        assertEquals(12, names(seq).size)
        assertEquals(listOf("KINNAR L", "MAIDAN L", "SYAHI L"), names(seq).take(3))
        assertEquals("sfx/tablal1.mp3", seq.instruments[0].instrument.asset)
        // Each loaded sound reports a positive duration, so loading completed.
        assertTrue(SequencerPlayer.instance.players.values.all { it.duration > 0 })

        // A known id loads its built-in pattern: two rows, row 0 on at steps 0 and 2, tempo 90,
        // and row 1 panned L2.
        val dadra = open("loop_id" to "dadra").get()
        assertEquals("Dadra", dadra.findViewById<Toolbar>(R.id.sequencer_toolbar).title)
        assertEquals(listOf("SYAHI R", "KINNAR L"), names(dadra))
        assertEquals(8, grid(dadra).cols)
        assertEquals(listOf(true, false, true, false, false, false, false, false), grid(dadra).matrix[0])
        assertEquals(8, grid(dadra).matrix[1].size)
        assertEquals("90", text(dadra, R.id.sequencer_tempo))
        assertEquals("PAN: L2", dadra.instrumentRecycler.getChildAt(1).findViewById<TextView>(R.id.sequencer_row_pan).text)
    }

    @Test
    fun aTapTogglesItsStepAndTheHeaderAndNamesScrollWithTheGrid() {
        val seq = open().get()
        // The tap reaches both the row's steps and the grid's matrix, and a second tap on the same
        // cell turns it off again.
        tap(seq, 1, 2)
        assertTrue(seq.instruments[1].steps[2])
        assertTrue(grid(seq).matrix[1][2])
        tap(seq, 1, 2)
        assertFalse(seq.instruments[1].steps[2])
        // the two trailing columns take no taps
        tap(seq, 0, 16)
        assertFalse(seq.instruments[0].steps[16])

        val header = seq.headerCanvas
        val at = IntArray(2)
        // Both helpers reuse one IntArray; each reads its value straight after filling it.
        fun x(view: View) = at.also { view.getLocationOnScreen(it) }[0]
        fun y(view: View) = at.also { view.getLocationOnScreen(it) }[1]
        assertEquals(16, header.cols)
        assertEquals(x(header), x(grid(seq)))
        // The header keeps the same screen x as the grid after a 100 px horizontal scroll, so it
        // moves with the grid.
        seq.horizontalScroll.scrollTo(100, 0)
        idle(seq, 0)
        assertEquals(x(header), x(grid(seq)))
        assertEquals(100, seq.horizontalScroll.scrollX)

        // A 120 px vertical scroll offsets the header by translationY 120, pinning it at the top
        // of the scroll view while the names follow the grid.
        seq.verticalScroll.scrollTo(0, 120)
        idle(seq, 0)
        assertEquals(120, seq.verticalScroll.scrollY)
        assertEquals(120f, header.translationY)
        assertEquals(y(seq.instrumentRecycler.getChildAt(0)), y(grid(seq)))
        assertEquals(y(seq.verticalScroll), y(header))
    }

    @Test
    fun playPlaysEachActiveStepInOrderAtTheTempoAndPauseStops() {
        val seq = open().get()
        // Row 0 is on at step 0 and row 3 at step 1; play sounds step 0 at once.
        tap(seq, 0, 0)
        tap(seq, 3, 1)
        click(seq, R.id.sequencer_play)
        assertEquals(R.drawable.ic_pa_pause, shadowOf(seq.findViewById<ImageButton>(R.id.sequencer_play).drawable).createdFromResId)
        assertEquals(0, seq.lastStep)
        assertTrue(playing(seq, 0))
        assertFalse(playing(seq, 3))
        // At the default 120 BPM (three tempo-ups give "123" in the save test) a step lasts 125
        // ms, four per 500 ms beat, so 125 ms later step 1 plays row 3.
        idle(seq, 125)
        assertEquals(1, seq.lastStep)
        assertTrue(playing(seq, 3))

        click(seq, R.id.sequencer_play)
        assertEquals(R.drawable.ic_pa_play, shadowOf(seq.findViewById<ImageButton>(R.id.sequencer_play).drawable).createdFromResId)
        // While paused the step stays at 1 however much time passes.
        idle(seq, 500)
        assertEquals(1, seq.lastStep)

        // 60 decrements from 120 reach 60 BPM, so a step now lasts 250 ms: resuming plays step 2
        // at once, it is still 2 at 125 ms and becomes 3 at 250 ms.
        repeat(60) { click(seq, R.id.sequencer_tempo_down) }
        assertEquals("60", text(seq, R.id.sequencer_tempo))
        click(seq, R.id.sequencer_play)
        assertEquals(2, seq.lastStep)
        idle(seq, 125)
        assertEquals(2, seq.lastStep)
        idle(seq, 125)
        assertEquals(3, seq.lastStep)

        // Stop, unlike pause, resets the step to -1, zeroes the timer and hides the play head.
        click(seq, R.id.sequencer_stop)
        assertEquals(-1, seq.lastStep)
        assertEquals("0:00:00", text(seq, R.id.sequencer_timer))
        assertEquals(View.GONE, seq.playHead.visibility)
    }

    @Test
    fun addAndRemoveStepsAndAddPageChangeThePatternUpToThePhonesFourPages() {
        val seq = open().get()
        val remove = seq.findViewById<TextView>(R.id.sequencer_remove_steps)
        // Remove is disabled at the starting length.
        assertFalse(remove.isEnabled)
        tap(seq, 0, 1)
        // Add page doubles the pattern and copies the first page into the new one, so the step at
        // 1 also appears at 17; the grid grows from 18 to 34 columns.
        click(seq, R.id.sequencer_add_page)
        assertEquals(34, grid(seq).cols)
        assertEquals(32, seq.headerCanvas.cols)
        assertTrue(seq.instruments[0].steps[17])
        assertTrue(remove.isEnabled)
        // Each add grows a row by 16 entries (34 to 50) and each remove takes 16 off; the new
        // steps start off.
        click(seq, R.id.sequencer_add_steps)
        assertEquals(50, seq.instruments[0].steps.size)
        assertFalse(seq.instruments[0].steps[33])
        click(seq, R.id.sequencer_remove_steps)
        assertEquals(34, grid(seq).cols)
        click(seq, R.id.sequencer_add_steps)
        click(seq, R.id.sequencer_add_steps)
        // The count stops at 66: a further add changes nothing and shows the limit notice, which a
        // remove hides again.
        assertEquals(66, seq.stepCount)
        click(seq, R.id.sequencer_add_steps)
        assertEquals(66, seq.stepCount)
        assertEquals(View.VISIBLE, seq.findViewById<View>(R.id.sequencer_add_limit).visibility)
        click(seq, R.id.sequencer_remove_steps)
        assertEquals(View.GONE, seq.findViewById<View>(R.id.sequencer_add_limit).visibility)
    }

    @Test
    fun autoScrollFollowsThePlayHeadAndTheTimerCounts() {
        val seq = open().get()
        // Three adds make the pattern long enough for the play head to leave the first screen.
        repeat(3) { click(seq, R.id.sequencer_add_steps) }
        click(seq, R.id.sequencer_play)
        // 1010 ms at 125 ms per step is 8 whole steps, and the timer reads one second.
        idle(seq, 1010)
        assertTrue(text(seq, R.id.sequencer_timer).startsWith("0:01:0"))
        assertEquals(8, seq.lastStep)
        assertEquals(View.VISIBLE, seq.playHead.visibility)
        // The play head sits at the header's left padding plus 8 step pitches.
        assertEquals(seq.headerCanvas.leftPadding + 8f * seq.headerCanvas.stepPitch, seq.playHead.translationX)
        idle(seq, 2000)
        // step 24: the play head is in the middle part of the view
        val x = seq.playHead.x - seq.horizontalScroll.scrollX
        assertTrue(x > 0 && x < seq.horizontalScroll.width)

        // Turning auto-scroll off clears the button's selected state.
        click(seq, R.id.sequencer_auto_scroll)
        assertFalse(seq.findViewById<View>(R.id.sequencer_auto_scroll).isSelected)
        // the scroll under way ends; then the view stays where it is
        idle(seq, 200)
        val left = seq.horizontalScroll.scrollX
        idle(seq, 1000)
        assertEquals(left, seq.horizontalScroll.scrollX)
    }

    @Test
    fun theSavedPatternLoadsAgainAsSaved() {
        val first = open("preset_name" to "Teentaal")
        val seq = first.get()
        // Row 2 on at step 5; the page copy adds step 21, and tempo goes from 120 to 123.
        tap(seq, 2, 5)
        click(seq, R.id.sequencer_add_page)
        repeat(3) { click(seq, R.id.sequencer_tempo_up) }
        seq.instrumentRecycler.getChildAt(2).findViewById<View>(R.id.sequencer_row_pan).performClick()
        click(seq, R.id.sequencer_save)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        val id = seq.loopId!!
        assertTrue(File(File(app.filesDir, "sequencers"), id).exists())
        // The first screen is destroyed before the saved pattern is opened by its id.
        first.pause().stop().destroy()

        val again = open("loop_id" to id).get()
        assertEquals(id, again.loopId)
        assertEquals("Teentaal", again.findViewById<Toolbar>(R.id.sequencer_toolbar).title)
        assertEquals(34, grid(again).cols)
        assertTrue(again.instruments[2].steps[5])
        assertTrue(again.instruments[2].steps[21])
        // Exactly the two steps set before saving come back, with the page length, tempo, pan and
        // preset name.
        assertEquals(2, again.instruments.flatMap { it.steps }.count { it })
        assertEquals("123", text(again, R.id.sequencer_tempo))
        assertEquals("PAN: R1", again.instrumentRecycler.getChildAt(2).findViewById<TextView>(R.id.sequencer_row_pan).text)
    }
}
