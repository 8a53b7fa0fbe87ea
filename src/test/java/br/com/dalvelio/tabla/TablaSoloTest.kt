/*
 * Robolectric tests that start the solo tabla activity from its Intent, check the scene it builds,
 * then drive it with touches, menu clicks and a pause. Touches are given in scene coordinates and
 * scaled to view pixels before dispatch. The private sons field is read by reflection to see which
 * sounds are playing. The main looper is advanced by fixed times so tints, sprite swaps and
 * one-shot sounds can finish. Every test starts from cleared preferences and an empty log, because
 * both the animation preference and the absence of Sound log lines are asserted.
 */
package br.com.dalvelio.tabla

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import org.anddev.andengine.entity.sprite.Sprite
import org.anddev.andengine.opengl.view.RenderSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/** The gen-1 solo screen as its Intent starts it: the scene's children in attach order are header, logo, play,
 *  background, the edge buttons TL TR TC BL BR BC, then the rings L1-L3 and R1-R3. */
@RunWith(RobolectricTestRunner::class)
class TablaSoloTest {
    /**
     * Kept from start() so a test can later pause the same activity it started.
     */
    private lateinit var controller: ActivityController<TablaSoloActivity>
    /**
     * A getter, so the preferences are fetched from the application that is current for the
     * running test.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("br.com.example.tabla", Context.MODE_PRIVATE)

    @Before
    fun clear() {
        // commit() writes synchronously, so the cleared state is in place before start() creates
        // the activity and reads it.
        prefs.edit().clear().commit()
        ShadowLog.clear()
    }

    private fun start(): TablaSoloActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TablaSoloActivity::class.java)
        // setup() runs create, start and resume, so the scene and engine exist when the activity
        // is returned.
        controller = Robolectric.buildActivity(TablaSoloActivity::class.java, intent).setup()
        return controller.get()
    }

    /**
     * Runs the main-looper tasks that fall due within ms and moves the clock on, which is how
     * delayed tint resets and sound ends are reached.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The index follows the attach order given in the class comment; a child that is not a Sprite
     * fails the cast.
     */
    private fun sprite(a: TablaSoloActivity, i: Int) = a.scene.getChild(i) as Sprite

    /**
     * The field is private, so it is read by reflection; renaming sons in the activity breaks this
     * lookup.
     */
    private fun sons(a: TablaSoloActivity) =
        TablaSoloActivity::class.java.getDeclaredField("sons").apply { isAccessible = true }.get(a) as SonsSolo

    /** A finger down and up on the render surface at scene coordinates. */
    private fun touch(a: TablaSoloActivity, x: Float, y: Float) {
        val view = a.findViewById<RenderSurfaceView>(R.id.xmllayoutRenderSurfaceView)
        val camera = a.engine.camera
        // Converts scene units to view pixels; for example, camera width 800, view width 400 and x
        // 200 give vx 100.
        val vx = x * view.width / camera.width
        val vy = y * view.height / camera.height
        val t = SystemClock.uptimeMillis()
        // Down and up at the same point and time make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, vx, vy, 0))
    }

    /**
     * Position plus half the size; for example, x 10 and width 100 give a centre x of 60.
     */
    private fun centre(s: Sprite) = floatArrayOf(s.x + s.width / 2, s.y + s.height / 2)

    @Test
    fun opensWithTheTablaAndItsEdgeButtons() {
        val a = start()
        val width = a.engine.camera.width
        // 16 = header, logo, play and background + 6 edge buttons + 6 rings.
        assertEquals(16, a.scene.childCount)
        // Every child must carry a loaded, non-empty bitmap.
        for (i in 0 until 16) assertTrue(sprite(a, i).textureRegion.bmp.width > 0)
        // the header spans the screen; the corner buttons sit at the edges under it, 10% of the width wide
        assertEquals(width, sprite(a, 0).width)
        assertEquals(0f, sprite(a, 4).x)
        // TR is flush right; with width 800 it starts at 800 - 80 = 720.
        assertEquals(width - width / 10, sprite(a, 5).x)
        assertEquals(width / 10, sprite(a, 5).width, 1e-3f)
        // the rings of each drum share a centre, a quarter of the width in from its side
        for (i in 10..12) assertEquals(width / 4, centre(sprite(a, i))[0], 1e-3f)
        for (i in 13..15) assertEquals(width * 3 / 4, centre(sprite(a, i))[0], 1e-3f)
    }

    @Test
    fun touchingARingOrAnEdgeButtonPlaysItsSoundAndAnimatesIt() {
        val a = start()
        val sons = sons(a)
        // L3 is the innermost left ring; L1 shares this centre, yet only L3 may start playing.
        val inner = sprite(a, 12)
        touch(a, centre(inner)[0], centre(inner)[1])
        assertTrue(sons.tablaL3.isPlaying)
        assertFalse(sons.tablaL1.isPlaying)
        // After 16 ms the touched ring is tinted to half red; 200 ms later the tint is back to
        // full.
        idle(16)
        assertEquals(0.5f, inner.red)
        idle(200)
        assertEquals(1f, inner.red)

        val topLeft = sprite(a, 4)
        // 5 units in from the corner keeps the touch inside the top-left button.
        touch(a, topLeft.x + 5, topLeft.y + 5)
        assertTrue(sons.gong.isPlaying)
        // a one-shot stops at the end of its sound
        idle(1100)
        assertFalse(sons.gong.isPlaying)
    }

    @Test
    fun onlyOpaquePixelsOfARingPlayAndTheAnimationFollowsThePreference() {
        // Set before start() so the activity already reads animation as off when it is created.
        prefs.edit().putBoolean("br.com.dalvelio.tabla.animado", false).commit()
        val a = start()
        val sons = sons(a)
        // the corner of the outer ring's square is transparent, off the drum
        val outer = sprite(a, 10)
        // A touch on a transparent pixel must play nothing, which shows as no log lines under the
        // Sound tag.
        touch(a, outer.x + 2, outer.y + 2)
        assertTrue(ShadowLog.getLogsForTag("Sound").isEmpty())
        // Middle of the ring's top edge, 4 units down, where the ring is opaque.
        touch(a, outer.x + outer.width / 2, outer.y + 4)
        assertTrue(sons.tablaL1.isPlaying)
        idle(16)
        // With animation off, the touched ring keeps its full red.
        assertEquals(1f, outer.red)
    }

    @Test
    fun theTanpuraTogglesOnAndOff() {
        val a = start()
        val tanpura = sons(a).tanpura
        val play = sprite(a, 2)
        touch(a, centre(play)[0], centre(play)[1])
        idle(16)
        // The tanpura loops at a quarter of full volume.
        assertTrue(tanpura.isPlaying && tanpura.isLooping)
        assertEquals(0.25f, tanpura.volume)
        // After the first tap the stop sprite is attached last and play is detached, so the two
        // swap places.
        val stop = sprite(a, a.scene.childCount - 1)
        assertFalse(play.parent === a.scene)
        assertSame(a.scene, stop.parent)

        touch(a, centre(stop)[0], centre(stop)[1])
        // The sound stops at once, but the sprite swap back only happens once the looper runs.
        assertFalse(tanpura.isPlaying)
        idle(16)
        assertSame(a.scene, play.parent)
        assertFalse(stop.parent === a.scene)
    }

    @Test
    fun leavingTheScreenStopsTheTanpura() {
        val a = start()
        val play = sprite(a, 2)
        touch(a, centre(play)[0], centre(play)[1])
        idle(16)
        // Pausing must stop the looping tanpura.
        controller.pause()
        assertFalse(sons(a).tanpura.isPlaying)
    }

    @Test
    fun theMenuTogglesAnimationShowsAboutAndMoreAppsAndExits() {
        val a = start()
        // Animation defaults to true, so one toggle stores false.
        shadowOf(a).clickMenuItem(R.id.menuanimacao)
        assertFalse(prefs.getBoolean("br.com.dalvelio.tabla.animado", true))

        shadowOf(a).clickMenuItem(R.id.menusobre)
        val about = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(about.isShowing)
        assertEquals(a.getString(R.string.solo_sobre), shadowOf(about).message.toString())

        shadowOf(a).clickMenuItem(R.id.menuapps)
        // No ad fills under test, so the offer wall only logs; the screen stays open.
        assertEquals("showOfferWall: no fill", ShadowLog.getLogsForTag("AppBrain").last().msg)
        assertFalse(a.isFinishing)

        // exit: the interstitial is asked for, the screen finishes and the process is killed (Robolectric's
        // Process.killProcess only records the pid)
        shadowOf(a).clickMenuItem(R.id.menusair)
        assertEquals("maybeShowInterstitial: no fill", ShadowLog.getLogsForTag("AppBrain").last().msg)
        assertTrue(a.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
