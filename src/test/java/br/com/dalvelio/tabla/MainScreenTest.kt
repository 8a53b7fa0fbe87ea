package br.com.dalvelio.tabla

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import app.kits.KitRepository
import app.player.PlayerRegistry
import com.bumptech.glide.c_2
import game.GameSession
import game.Note
import loops.LoopKit
import org.anddev.andengine.opengl.view.RenderSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sound.Sound
import sound.SoundPlayer
import java.time.Duration

/** The main screen as the launcher opens it: the scene is built 1.5 s after the first resume. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var controller: ActivityController<MainActivity>

    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        // the loop state lives as long as the process, which each test stands for
        c_2.k = false
        c_2.j_3 = null
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        Thread.sleep(1700)
        idle(100)
        return controller.get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A touch on the render surface at scene coordinates. */
    private fun touch(activity: MainActivity, x: Float, y: Float) {
        val view = activity.findViewById<RenderSurfaceView>(R.id.surface)
        val camera = activity.engine.camera
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * view.width / camera.width, y * view.height / camera.height, 0))
        idle(20)
    }

    private fun key(activity: MainActivity, code: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        idle(20)
    }

    @Test
    fun startBuildsTheSceneAndLoadsTheKitOfTheIntentAfterTheDelay() {
        KitRepository.getInstance().add(LoopKit(100, 42, 0, "Waves", "Waves"))
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("tabla://kit?id=42")))
        assertNotNull(MainActivity.audioCore)
        assertNotNull(activity.billingHelper)
        assertEquals(1, activity.trackSet.padTrack1.soundId)
        assertFalse(activity.loadingDialog.isShowing)
        assertEquals("42", activity.intent.getStringExtra("kit_id"))
        idle(5100)
        assertEquals("Waves", c_2.j_3)
        assertTrue(SoundPlayer.loopPlayer!!.isPlaying)
    }

    @Test
    fun aLoopFromANotificationLoadsOnceTheRepositoryHasIt() {
        val activity = start(Intent(Intent.ACTION_MAIN).putExtra("kit_id", "99997"))
        idle(5100)
        assertFalse(c_2.k)
        KitRepository.getInstance().add(LoopKit(90, 99997, 0, "Rain", "Rain"))
        Thread.sleep(1200)
        idle(50)
        assertTrue(c_2.k)
        assertEquals("Rain", c_2.j_3)
        controller.newIntent(Intent(activity.intent).setData(Uri.parse("tabla://kit?id=7")))
        assertEquals("7", activity.intent.getStringExtra("kit_id"))
    }

    @Test
    fun aTouchOnARingPlaysItsSoundAndAnimatesItsDrum() {
        val activity = start()
        val ring = activity.trackSet.pads.leftPad
        // the centre of the left drum is its innermost ring: sound 3
        touch(activity, ring.x + ring.width / 2, ring.y + ring.height / 2)
        assertTrue(PlayerRegistry.players[3]!!.isPlaying)
        assertTrue(activity.trackSet.padTrack1.sprite.f.isNotEmpty())
        // near its rim, the outer ring: sound 1
        touch(activity, ring.x + ring.width * 0.95f, ring.y + ring.height / 2)
        assertTrue(PlayerRegistry.players[1]!!.isPlaying)

        activity.highlightTrack(Note(7))
        assertEquals(0f, activity.trackSet.padTrack7.sprite.green, 0f)
        activity.restoreTrackGains()
        assertEquals(1f, activity.trackSet.padTrack7.sprite.green, 0f)
    }

    @Test
    fun aMappedKeyPlaysItsPadAndTheLoopKeyStepsThroughTheLoops() {
        val activity = start()
        key(activity, KeyEvent.KEYCODE_K) // pad 5
        assertTrue(PlayerRegistry.players[5]!!.isPlaying)
        assertTrue(activity.trackSet.padTrack4.sprite.f.isNotEmpty())

        key(activity, KeyEvent.KEYCODE_N)
        assertEquals("Tanpura", c_2.j_3)
        key(activity, KeyEvent.KEYCODE_N)
        assertEquals("Waves", c_2.j_3)
        repeat(7) { key(activity, KeyEvent.KEYCODE_N) }
        assertEquals("Rain", c_2.j_3)
        key(activity, KeyEvent.KEYCODE_N)
        assertFalse(c_2.k)
        assertFalse(SoundPlayer.loopPlayer!!.isPlaying)
    }

    @Test
    fun beatsAreGradedAgainstTheLessonAndTheSessionFinishes() {
        val activity = start()
        val steps = listOf(0L, 500L, 1000L, 1500L).map { GameSession.Step(it, listOf(Note(Sound.LEFT_1.id))) }
        val session = GameSession(activity, steps)
        activity.gameSession = session
        repeat(3) {
            activity.registerBeatHit(Sound.LEFT_1.id)
            idle(500)
        }
        activity.registerBeatHit(Sound.RIGHT_1.id) // the wrong sound: not a hit
        assertEquals(1, session.currentStats().perfectCount)
        assertEquals(1, session.pendingNotes!!.size)
        assertFalse(session.finished)
        activity.registerBeatHit(Sound.LEFT_1.id)
        assertTrue(session.finished)
    }

    @Test
    fun onePreviewPatternRunsAtATime() {
        val activity = start()
        activity.startPattern()
        val first = activity.executor
        activity.startPattern()
        assertTrue(first === activity.executor)
        Thread.sleep(100)
        idle(20)
        assertTrue(PlayerRegistry.players[Sound.RIGHT_1.id]!!.isPlaying)
        activity.stopPattern()
        assertTrue(first.isShutdown)
        activity.startPattern()
        assertFalse(first === activity.executor)
        activity.stopPattern()
    }
}
