/*
 * Starts MainActivity from its launcher or deep-link intent, then drives the built scene with
 * touches, key presses and activity results. start resets the process-wide loop, recording and
 * player state, then waits until views is non-null, because everything else reads the scene. touch
 * converts scene coordinates to view pixels before dispatching, and slot finds button centres on
 * the control bar. idle advances the main looper for timed effects such as the kit loop start,
 * fades and the recording limit. Each test then checks sounds in PlayerRegistry, panel modes, loop
 * names and the activities launched.
 */
package br.com.dalvelio.tabla

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.media.AudioManager
import app.capture.RecordingSession
import app.kits.KitRepository
import app.lesson.AppSettings
import app.panel.Panels
import app.util.RecordingStorage
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.ralvaria.kolb_general.menu.MenuActivity
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import pedal.PedalEffect
import com.ralvaria.kolb_general.records.RecordActivity
import com.ralvaria.kolb_general.youtube.YoutubeActivity
import org.robolectric.RuntimeEnvironment
import app.player.PlayerController
import app.player.PlayerRegistry
import app.player.Song
import com.bumptech.glide.c_2
import game.GameSession
import game.Note
import loops.LoopKit
import org.anddev.andengine.opengl.view.RenderSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
    private val settings get() = AppSettings.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun clearSettings() {
        // Settings persist across tests, so each test starts from empty prefs, and tests that need
        // a setting write it before start.
        settings.preferences.edit().clear().commit()
    }

    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        // the loop state lives as long as the process, which each test stands for
        c_2.loopPlaying = false
        c_2.loopName = null
        RecordingSession.getInstance().recording = false
        PlayerController.instance = null
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // the scene is built on the main thread once a background task has waited 1.5 s
        eventually { controller.get().views != null }
        return controller.get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits (real time, for the app's background threads) until [done], at most 5 s. */
    private fun eventually(done: () -> Boolean) {
        // Polls 250 rounds of 20 ms sleep plus 20 ms looper time, then fails if done still does
        // not hold.
        repeat(250) { if (!done()) Thread.sleep(20).also { idle(20) } }
        assertTrue(done())
    }

    /** A touch on the render surface at scene coordinates. */
    private fun touch(activity: MainActivity, x: Float, y: Float) {
        val view = activity.findViewById<RenderSurfaceView>(R.id.surface)
        val camera = activity.engine.camera
        val t = SystemClock.uptimeMillis()
        // Only a down event is sent. Scene x maps to pixels by view.width / camera.width, so with
        // a camera 800 wide on a view 1600 wide, x 100 lands on pixel 200.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * view.width / camera.width, y * view.height / camera.height, 0))
        idle(20)
    }

    private fun key(activity: MainActivity, code: Int) {
        // Only a key down is dispatched, then 20 ms of looper time lets the resulting work run.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        idle(20)
    }

    /** The centre of a slot of a panel's buttons (six slots a bar). */
    private fun slot(activity: MainActivity, index: Int): Pair<Float, Float> {
        val bar = activity.views!!.controlBar
        // The bar is split into six equal slots, and the centre of slot i sits at (i + 0.5)
        // sixths. On a bar 600 wide, slot 2 is 250 in from bar.x, at mid height.
        return bar.x + bar.width / 6 * (index + 0.5f) to bar.y + bar.height / 2
    }

    private fun touchSlot(activity: MainActivity, index: Int) = slot(activity, index).let { (x, y) -> touch(activity, x, y) }

    @Test
    fun startBuildsTheSceneAndLoadsTheKitOfTheIntentAfterTheDelay() {
        // The kit is added before start, so the deep link's id 42 is found at once.
        KitRepository.getInstance().add(LoopKit(100, 42, 0, "Waves", "Waves"))
        // The deep link's id query parameter becomes the kit_id extra checked below.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("tabla://kit?id=42")))
        assertNotNull(MainActivity.audioCore)
        assertNotNull(activity.billingHelper)
        assertEquals(1, activity.trackSet.padTrack1.soundId)
        // the header's touch area covers the pads' area and no more
        val pads = activity.trackSet.pads
        assertEquals(pads.width, pads.headerTouch.width, 0f)
        assertEquals(pads.height, pads.headerTouch.height, 0f)
        assertFalse(activity.loadingDialog.isShowing)
        assertEquals("42", activity.intent.getStringExtra("kit_id"))
        // Advances past the delay after which the intent's kit loop starts playing.
        idle(5100)
        assertEquals("Waves", c_2.loopName)
        assertTrue(SoundPlayer.loopPlayer!!.isPlaying)
    }

    @Test
    fun aLoopFromANotificationLoadsOnceTheRepositoryHasIt() {
        // Kit 99997 is not in the repository yet, so after the same delay no loop plays.
        val activity = start(Intent(Intent.ACTION_MAIN).putExtra("kit_id", "99997"))
        idle(5100)
        assertFalse(c_2.loopPlaying)
        // Adding the kit later is enough: the activity picks it up without a new intent.
        KitRepository.getInstance().add(LoopKit(90, 99997, 0, "Rain", "Rain"))
        eventually { c_2.loopPlaying }
        assertEquals("Rain", c_2.loopName)
        // A new deep link replaces the kit_id extra on the activity's intent.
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

        // Highlighting drops the pad's green to 0, and restoreTrackGains brings it back to 1.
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
        // The pad for sound 5 animates padTrack4.
        assertTrue(activity.trackSet.padTrack4.sprite.f.isNotEmpty())

        // N steps through the loops: the first press gives Tanpura, the second Waves, the ninth
        // Rain, and the tenth stops playback.
        key(activity, KeyEvent.KEYCODE_N)
        assertEquals("Tanpura", c_2.loopName)
        key(activity, KeyEvent.KEYCODE_N)
        assertEquals("Waves", c_2.loopName)
        repeat(7) { key(activity, KeyEvent.KEYCODE_N) }
        assertEquals("Rain", c_2.loopName)
        key(activity, KeyEvent.KEYCODE_N)
        assertFalse(c_2.loopPlaying)
        assertFalse(SoundPlayer.loopPlayer!!.isPlaying)
    }

    @Test
    fun beatsAreGradedAgainstTheLessonAndTheSessionFinishes() {
        val activity = start()
        // Four steps 500 ms apart, each with one LEFT_1 note.
        val steps = listOf(0L, 500L, 1000L, 1500L).map { GameSession.Step(it, listOf(Note(Sound.LEFT_1.id))) }
        val session = GameSession(activity, steps)
        activity.gameSession = session
        // Three hits of the right sound, 500 ms of looper time apart.
        repeat(3) {
            activity.registerBeatHit(Sound.LEFT_1.id)
            idle(500)
        }
        activity.registerBeatHit(Sound.RIGHT_1.id) // the wrong sound: not a hit
        assertEquals(1, session.currentStats().perfectCount)
        // After the wrong sound one note is still pending, so the session goes on until the fourth
        // right hit.
        assertEquals(1, session.pendingNotes!!.size)
        assertFalse(session.finished)
        activity.registerBeatHit(Sound.LEFT_1.id)
        assertTrue(session.finished)
    }

    @Test
    fun onePreviewPatternRunsAtATime() {
        val activity = start()
        // A second start keeps the running executor. Only stop shuts it down, and the next start
        // makes a new one.
        activity.startPattern()
        val first = activity.executor
        activity.startPattern()
        assertTrue(first === activity.executor)
        activity.stopPattern()
        assertTrue(first.isShutdown)
        activity.startPattern()
        assertFalse(first === activity.executor)
        activity.stopPattern()
    }

    @Test
    fun theIdlePanelOpensMenuAndPlayMenuRecordsAndPlaysTheNextLoop() {
        val activity = start()
        // On the idle panel, slot 0 opens the menu, slot 2 opens the play menu with tabs 0 to 3,
        // slot 1 plays the next loop and slot 3 starts recording.
        touchSlot(activity, 0)
        assertEquals(MenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        touchSlot(activity, 2)
        val playMenu = shadowOf(activity).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, playMenu.component!!.className)
        assertEquals(arrayListOf(0, 1, 2, 3), playMenu.getIntegerArrayListExtra("PARAM_TABS"))
        touchSlot(activity, 1) // the extra button
        assertEquals("Tanpura", c_2.loopName)

        touchSlot(activity, 3)
        assertTrue(RecordingSession.getInstance().recording)
        // Recording switches to panel mode 2, whose slot 0 stops the recording and returns to mode
        // 0.
        assertEquals(2, Panels.currentMode)
        touchSlot(activity, 0) // the recording panel's stop
        assertFalse(RecordingSession.getInstance().recording)
        assertEquals(0, Panels.currentMode)
        // 300 ms later a non-empty mp3 is in the recordings directory.
        idle(300)
        assertTrue(RecordingStorage(activity).getDirectory().listFiles()!!.any { it.name.endsWith(".mp3") && it.length() > 0 })

        touchSlot(activity, 3)
        // After ten minutes of looper time with no stop, the recording has ended on its own.
        idle(10 * 60 * 1000L)
        assertFalse(RecordingSession.getInstance().recording)
    }

    @Test
    fun theLessonPanelOpensTheVideoAndStopsAndTheTutorialHides() {
        val activity = start()
        // The tutorial hint is showing after 600 ms.
        idle(600)
        val hint = activity.views!!.tutorialHint!!
        assertTrue(hint.shown)
        activity.hideTutorial()
        assertFalse(hint.shown)

        val lesson = LessonDTO(5)
        val controller = activity.lessonController!!
        // Setting the lesson directly and calling start puts the screen in lesson mode 3.
        controller.currentLesson = lesson
        controller.start()
        assertEquals(3, Panels.currentMode)
        idle(600) // the lesson panel fades in
        val row = activity.views!!.guideControls.row
        // A touch 10 px right of rightPad's x starts the lesson video after 800 ms. A touch 10 px
        // in from the row's left edge ends the lesson and returns to mode 0.
        touch(activity, row.x + row.rightPad.x + 10, row.y + row.height / 2)
        idle(800)
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(YoutubeActivity::class.java.name, video.component!!.className)
        assertEquals(lesson.url_youtube, video.getStringExtra("VIDEO"))
        touch(activity, row.x + 10, row.y + row.height / 2)
        assertFalse(controller.active)
        assertEquals(0, Panels.currentMode)
    }

    @Test
    fun mappedInputActionsOpenScreensAndTheMenusExitClosesTheApp() {
        // The feature flag is set before the activity starts, so the key mappings checked below
        // run with the feature present.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE", true)
        val activity = start()
        // Escape opens the menu for a result, P opens the play menu, R starts recording and F1
        // opens the paywall.
        key(activity, KeyEvent.KEYCODE_ESCAPE)
        val menu = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MenuActivity::class.java.name, menu.intent.component!!.className)
        key(activity, KeyEvent.KEYCODE_P)
        assertEquals(RecordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        key(activity, KeyEvent.KEYCODE_R)
        assertTrue(RecordingSession.getInstance().recording)
        key(activity, KeyEvent.KEYCODE_F1)
        assertEquals("com.ralvaria.kolb_general.premiumversion.PaywallActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        // Result code 1005 from the menu finishes the main screen.
        shadowOf(activity).receiveResult(menu.intent, 1005, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHeadsetReceiverFollowsResumeAndPauseAndDuckingAsksForFocus() {
        // With the lower-other-apps option on, audio focus is requested with a transient may-duck
        // hint.
        settings.preferences.edit().putBoolean(settings.prefix + ".decreasevolumeotherapps", true).commit()
        val activity = start()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The audio core's audioHandle is registered as a receiver while the activity is resumed
        // and is gone after pause.
        assertTrue(app.registeredReceivers.any { it.broadcastReceiver === MainActivity.audioCore!!.audioHandle })
        val audio = activity.getSystemService(AudioManager::class.java)
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(audio).lastAudioFocusRequest.durationHint)
        controller.pause()
        assertFalse(app.registeredReceivers.any { it.broadcastReceiver === MainActivity.audioCore!!.audioHandle })
    }

    @Test
    fun thePedalEditorsPreviewPlaysTheMainScreensPattern() {
        val activity = start()
        val editor = Robolectric.buildActivity(PedalEditorActivity::class.java,
            Intent(activity, PedalEditorActivity::class.java).putExtra("pedalKey", PedalEffect.DELAY)).setup().get()
        // The editor's play button toggles the main screen's pattern, and the pattern's RIGHT_1
        // sound plays while it runs.
        editor.findViewById<android.view.View>(com.ralvaria.kolb_general.R.id.pedal_play).performClick()
        assertTrue(activity.patternRunning)
        eventually { PlayerRegistry.players[Sound.RIGHT_1.id]!!.isPlaying }
        editor.findViewById<android.view.View>(com.ralvaria.kolb_general.R.id.pedal_play).performClick()
        assertFalse(activity.patternRunning)
    }

    @Test
    fun theClearButtonResetsThePadsAndASongPickedInThePlayMenuPlays() {
        val activity = start()
        activity.views!!.secondaryControls.show(false) // the panel with the clear button
        // Pad 2 is highlighted, then slot 1 of the secondary panel clears it back to green 1.
        activity.highlightTrack(Note(2))
        touchSlot(activity, 1)
        idle(50)
        assertEquals(1f, activity.trackSet.padTrack2.sprite.green, 0f)

        activity.openPlayMenu()
        val playMenu = shadowOf(activity).nextStartedActivityForResult.intent
        val wav = java.io.File(activity.cacheDir, "song.wav").apply { writeBytes(activity.assets.open("test/beat.wav").readBytes()) }
        val song = Song(1L, 500L, activity, "Beat", "Me", wav.path)
        // A song returned from the play menu under request code 1000 plays through the native
        // player in panel mode 1.
        shadowOf(activity).receiveResult(playMenu, 1000, Intent().putExtra("RESULT_PLAY_SONG_EXTRA", song))
        idle(50)
        assertTrue(PlayerController.getInstance().nativePlayer.isPlaying)
        assertEquals(1, Panels.currentMode)
    }

    @Test
    fun aLoopPickedInThePlayMenuIsFetchedFromTheContentServerAndPlays() {
        val activity = start()
        // The server's root holds loops/1.mp3, a copy of a bundled sound, and the loop's URL path
        // points at that file.
        val root = java.io.File(activity.cacheDir, "server/loops").apply { mkdirs() }
        java.io.File(root, "1.mp3").writeBytes(activity.assets.open("sfx/tablal1.mp3").readBytes())
        server.ContentServer(root.parentFile!!).use { server ->
            settings.preferences.edit().putString(settings.prefix + ".contentserver", server.address()).commit()
            // With the content server pref pointing at the local server, fetching the loop reaches
            // that server.
            activity.openPlayMenu()
            val playMenu = shadowOf(activity).nextStartedActivityForResult.intent
            val loop = Song(1L, 0L, activity, "Teentaal", "classical", "https://example.com/loops/1.mp3")
            shadowOf(activity).receiveResult(playMenu, 1000, Intent().putExtra("RESULT_PLAY_SONG_EXTRA", loop))
            eventually { PlayerController.getInstance().nativePlayer?.isPlaying == true }
        }
    }
}
