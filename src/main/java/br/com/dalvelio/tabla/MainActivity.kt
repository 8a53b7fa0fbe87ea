/*
 * Runs the pad screen. A key press or pad action resolves to a sound id, which plays through
 * SoundPlayer and then animates the matching pad sprites of trackSet with scale, fade and tint
 * effects; resetTrackHighlight later undoes these. registerBeatHit scores those taps against
 * gameSession's pending notes and keeps counts, streaks and intervals in ScoreStats. Kit changes
 * go through startKitLoad and loadNextKit, which stop the loop player first, and
 * onLoadingScreenDone schedules the first kit from the launching intent. startPattern and
 * stopPattern run one timed pattern at a time on executor, guarded by patternRunning, and the
 * lifecycle callbacks register and unregister the audioCore headset receiver.
 */
package br.com.dalvelio.tabla

import android.content.ContextWrapper
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast
import board.KitLoadTask
import board.LoopNotificationTask
import board.PadLayout
import board.PadTrack
import board.Sequencer
import callbacks.TrackCallback
import com.bumptech.glide.c_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import dialogs.LoadingDialog
import game.GameFlags
import game.Note
import general.ActionQueue
import general.ActivityAction
import app.lesson.AppSettings as SettingsProvider
import app.lesson.LessonLoader
import app.lesson.TablaActivityBase
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import ralvaria.com.kolbaudiolib.core.OboeAudioCore
import ralvaria.com.kolbaudiolib.player.OboePlayer
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow
import loops.LoopKit
import org.anddev.andengine.engine.handler.timer.TimerHandler
import org.anddev.andengine.entity.Entity
import org.anddev.andengine.entity.modifier.AlphaModifier
import org.anddev.andengine.entity.modifier.ParallelEntityModifier
import org.anddev.andengine.entity.modifier.ScaleModifier
import org.anddev.andengine.entity.modifier.SequenceEntityModifier
import app.tabla.pad.PadSprite
import pedal.PedalEffect
import score.ScoreStats
import screens.LoadingScreenListener
import sound.Sound
import sound.SoundPlayer
import sprites.SpriteNode
import tasks.DelayedActionRunnable

class MainActivity : TablaActivityBase(), LoadingScreenListener {
    /**
     * pendingLaunch, isInitialized, flowReviewStarted, restoredGains, actionQueue, enabled, paused
     * and loading are not declared in this class. Every new instance sets them to null, false or a
     * fresh ActionQueue before any lifecycle callback runs.
     */
    init {
        pendingLaunch = null
        isInitialized = false
        flowReviewStarted = false
        restoredGains = false
        actionQueue = ActionQueue()
        enabled = false
        paused = false
        loading = false
    }

    /**
     * Called when the loading screen ends. It reads the kit_id intent extra and, if one is
     * present, schedules a KitLoadTask five seconds later, then starts the ActivityAction 6 thread
     * unless settings are restricted.
     */
    override fun onLoadingScreenDone() {
        kitId = intent.extras?.get("kit_id")?.toString()

        if (kitId != null) {
            // Whenever kit_id is present it must parse as an Int; a non-numeric extra makes toInt
            // throw NumberFormatException here.
            val loopId = kitId!!.toInt()
            // Ids starting with 9999 or 8888 post a KitLoadTask with third argument 0 and return
            // early, so neither checkLoopNotification nor the review thread runs for them.
            if (kitId!!.startsWith("9999") || kitId!!.startsWith("8888")) {
                Log.d("loop_test", "onLoadingScreenDone: 1")
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one; the task runs after 5000 ms.
                Handler().postDelayed(KitLoadTask(this, loopId, 0), 5000L)
                return
            }
            // Other ids load with third argument 1, but only when checkLoopNotification did not
            // schedule its own repeating task.
            if (!checkLoopNotification(loopId)) {
                Handler().postDelayed(KitLoadTask(this, loopId, 1), 5000L)
            }
        }

        if (!SettingsProvider.getInstance(this).isRestricted()) {
            // The flag is set before the thread starts, and Thread.start makes that write visible
            // to the new thread.
            flowReviewStarted = true
            Log.e("xxx", "start flowReview")
            Thread(ActivityAction(this, 6)).start()
        }
    }

    /**
     * Stops the loop player only when it holds a sound (soundId other than -1), but always sets
     * the loop volume to 0, even when no player exists.
     */
    override fun onStopAudio() {
        val player = SoundPlayer.loopPlayer
        if (player != null && player.soundId != -1) {
            player.stop(0f)
        }
        SoundPlayer.setLoopVolume(0f)
    }

    /**
     * Returns all twelve pads to white tint and full opacity through resetTrackHighlight; a null pad
     * track is skipped.
     */
    override fun restoreTrackGains() {
        resetTrackHighlight(trackSet.padTrack1)
        resetTrackHighlight(trackSet.padTrack2)
        resetTrackHighlight(trackSet.padTrack3)
        resetTrackHighlight(trackSet.padTrack4)
        resetTrackHighlight(trackSet.padTrack5)
        resetTrackHighlight(trackSet.padTrack6)
        resetTrackHighlight(trackSet.padTrack9)
        resetTrackHighlight(trackSet.padTrack11)

        resetTrackHighlight(trackSet.padTrack7)
        resetTrackHighlight(trackSet.padTrack8)
        resetTrackHighlight(trackSet.padTrack12)
        resetTrackHighlight(trackSet.padTrack10)
    }

    companion object {
        /**
         * Shared across instances through the companion object. createPlayer and the receiver
         * handling in onPause and onResume all do nothing while it is null.
         */
        @JvmField
        var audioCore: OboeAudioCore? = null
        const val DEFAULT_FLAG = 0

        /**
         * Yields null while audioCore is unset; otherwise returns a new OboePlayer built from the
         * given context alone.
         */
        @JvmStatic
        fun createPlayer(context: ContextWrapper): OboePlayer? =
            audioCore?.let { OboePlayer(context) }

        /**
         * Undoes the highlight that highlightTrack and startTrackFade set, putting the tint back
         * to (1, 1, 1) and opacity to 1. Null tracks are ignored, but a sprite that is not a
         * PadSprite throws ClassCastException.
         */
        @JvmStatic
        fun resetTrackHighlight(track: PadTrack?) {
            track?.let {
                val sprite = it.sprite as PadSprite
                sprite.setColor(1f, 1f, 1f)
                sprite.alpha = 1f
            }
        }
    }

    var kitId: String? = ""

    /** Leaving for another screen (menu, play menu) stops the loop under the pads. */
    override fun releaseResources() = onStopAudio()

    /** The panel's extra button: the next ambient loop. */
    fun onExtraButtonPressed() = loadNextKit()
    /**
     * Order matters: loadNextKit walks these names in sequence, starting at index 0, and passing
     * the last name ends the sequence.
     */
    val soundNames = arrayOf(
        "Tanpura", "Waves", "Wind", "River", "Fire", "Forest", "Night", "Space", "Rain"
    )

    @Volatile
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * True from startPattern until stopPattern, so at most one pattern task is submitted at a
     * time.
     */
    @Volatile
    var patternRunning = false
    var lastTapTime: Long = 0L
    var sequencer: Sequencer? = null
    lateinit var trackSet: PadLayout
    lateinit var toast: Toast
    lateinit var preferences: SettingsProvider
    lateinit var loadingDialog: LoadingDialog

    /**
     * When c_2.loopPlaying is false this always starts from soundNames[0]. Otherwise it loads the
     * name after the current one, or, past the end, stops the loop player and posts ActivityAction
     * 3 to the main thread.
     */
    fun loadNextKit() {
        if (!c_2.loopPlaying) {
            val name = soundNames[0]
            startKitLoad(LoopKit(120, 0, 0, name, name))
        } else {
            // The loop after the last one whose name matches the current loop
            var nextIndex = 0
            // If c_2.loopName matches no name, nextIndex stays 0 and the first name loads. For Wind
            // (index 2) the next is River (index 3); for Rain (index 8) nextIndex becomes 9, equal
            // to size, which takes the stop branch.
            for (i in soundNames.indices) {
                if (c_2.loopName == soundNames[i]) {
                    nextIndex = i + 1
                }
            }
            if (nextIndex < soundNames.size) {
                val name = soundNames[nextIndex]
                startKitLoad(LoopKit(120, 0, 0, name, name))
            } else {
                // c_2.loopPlaying is cleared before stopping, so the next call starts again at
                // soundNames[0].
                c_2.loopPlaying = false

                val player = SoundPlayer.loopPlayer
                if (player != null && player.soundId != -1) {
                    player.stop(0f)
                }
                c_2.loopListener!!.onLoopStopped()
                Handler(Looper.getMainLooper()).post(ActivityAction(this, 3))
            }
        }
    }

    /**
     * Replaces any running modifiers on the entity with two ScaleModifiers passed to a SequenceEntityModifier.
     * Their last two arguments run from 1.0 to 1 − target, then back to 1: target 0.05 gives 0.95,
     * and target −0.5 gives 1.5. Synchronized on the activity like the other effect helpers, so
     * their clear-then-add steps never interleave; any exception is swallowed.
     */
    @Synchronized
    fun applyScalePulse(track: Entity, target: Float) {
        try {
            track.clearEntityModifiers()
            val scaleTo = ScaleModifier(0.05f, 1.0f, (1.0f - target))
            val scaleBack = ScaleModifier(0.05f, (1.0f - target), 1f)
            track.registerEntityModifier(SequenceEntityModifier(scaleTo, scaleBack))
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the sprite's modifiers and attaches a ScaleModifier (1.0 to 2.5) and an AlphaModifier
     * (1.0 to 0) inside one ParallelEntityModifier, both with first argument 0.4. Used on the padPulse sprites of
     * pads 7–12.
     */
    @Synchronized
    fun applyFadeEnvelope(track: SpriteNode) {
        try {
            track.clearEntityModifiers()
            val grow = ScaleModifier(0.4F, 1.0f, 2.5F)
            val fade = AlphaModifier(0.4F, 1.0f, 0f)
            track.registerEntityModifier(ParallelEntityModifier(grow, fade))
        } catch (e: Exception) {
        }
    }

    /**
     * Chooses pads by Sound ordinal. Ordinals 1–3 and 4–6 each pulse their whole group of three
     * pads at target 0.05, while 7–12 pulse only their own pad at −0.5 plus its padPulse envelope.
     * An unknown sound id returns at once, and ordinal 0 or anything above 12 does nothing.
     */
    fun updateTrackForSound(track: PadTrack, withFade: Boolean) {
        val sound = Sound.fromId(track.soundId) ?: return
        when (sound.ordinal) {
            1, 2, 3 -> {
                applyScalePulse(trackSet.padTrack1.sprite as PadSprite, 0.05f)
                applyScalePulse(trackSet.padTrack2.sprite as PadSprite, 0.05f)
                applyScalePulse(trackSet.padTrack3.sprite as PadSprite, 0.05f)
            }
            4, 5, 6 -> {
                applyScalePulse(trackSet.padTrack4.sprite as PadSprite, 0.05f)
                applyScalePulse(trackSet.padTrack5.sprite as PadSprite, 0.05f)
                applyScalePulse(trackSet.padTrack6.sprite as PadSprite, 0.05f)
            }
            7 -> {
                applyScalePulse(trackSet.padTrack7.sprite as PadSprite, -0.5f)
                applyFadeEnvelope(trackSet.padPulse7)
            }
            8 -> {
                applyScalePulse(trackSet.padTrack8.sprite as PadSprite, -0.5f)
                applyFadeEnvelope(trackSet.padPulse8)
            }
            9 -> {
                applyScalePulse(trackSet.padTrack9.sprite as PadSprite, -0.5f)
                applyFadeEnvelope(trackSet.padPulse9)
            }
            10 -> {
                applyScalePulse(trackSet.padTrack10.sprite as PadSprite, -0.5f)
                applyFadeEnvelope(trackSet.padPulse10)
            }
            11 -> {
                applyScalePulse(trackSet.padTrack11.sprite as PadSprite, -0.5f)
                applyFadeEnvelope(trackSet.padPulse11)
            }
            12 -> {
                applyScalePulse(trackSet.padTrack12.sprite as PadSprite, -0.5f)
                applyFadeEnvelope(trackSet.padPulse12)
            }
            else -> {}
        }
        // Only when withFade is set is the single pad matching the ordinal also tinted and timed
        // by startTrackFade; playPadSound always passes false.
        if (withFade) {
            when (sound.ordinal) {
                1 -> startTrackFade(trackSet.padTrack1.sprite as PadSprite)
                2 -> startTrackFade(trackSet.padTrack2.sprite as PadSprite)
                3 -> startTrackFade(trackSet.padTrack3.sprite as PadSprite)
                4 -> startTrackFade(trackSet.padTrack4.sprite as PadSprite)
                5 -> startTrackFade(trackSet.padTrack5.sprite as PadSprite)
                6 -> startTrackFade(trackSet.padTrack6.sprite as PadSprite)
                7 -> startTrackFade(trackSet.padTrack7.sprite as PadSprite)
                8 -> startTrackFade(trackSet.padTrack8.sprite as PadSprite)
                9 -> startTrackFade(trackSet.padTrack9.sprite as PadSprite)
                10 -> startTrackFade(trackSet.padTrack10.sprite as PadSprite)
                11 -> startTrackFade(trackSet.padTrack11.sprite as PadSprite)
                12 -> startTrackFade(trackSet.padTrack12.sprite as PadSprite)
                else -> {}
            }
        }
    }

    /**
     * Applies the same tint as highlightTrack and registers a 0.2 s TimerHandler whose TrackCallback
     * receives the sprite. Exceptions, including a failed cast of a trackSet pad, are swallowed.
     */
    @Synchronized
    fun startTrackFade(track: SpriteNode) {
        try {
            track.setColor(1.0f, 0.0f, 0.8f)
            // Pads 3 and 6 are also made fully transparent, matching highlightTrack.
            if (track === (trackSet.padTrack3.sprite as PadSprite) ||
                track === (trackSet.padTrack6.sprite as PadSprite)
            ) track.alpha = 0.0f
            scene.registerUpdateHandler(
                TimerHandler(0.2f, TrackCallback(8, this, track))
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Logs two analytics events when com.bumptech.glide.d_2.openedFromNotification is set. It
     * returns true only if kitId has a 9999 or 8888 prefix, and in that case it has already started
     * LoopNotificationTask at once and set it to repeat every second.
     */
    fun checkLoopNotification(payload: Int?): Boolean {
        Log.d("debug-push", "isLoopNotification: ")
        if (com.bumptech.glide.d_2.openedFromNotification) {
            // The same Bundle is reused, so the cool_action event carries both keys.
            val eventParams = Bundle()
            eventParams.putString("kit_load_from_notification", "kit_load_from_notification")
            FirebaseAnalytics.getInstance(this).a(eventParams, "kit_load_from_notification")
            Log.e("XXX", "kit_load_from_notification")
            eventParams.putString("cool_action", "cool_action")
            FirebaseAnalytics.getInstance(this).a(eventParams, "cool_action")
        }
        // kitId must be non-null here, or the !! throws.
        if (kitId!!.startsWith("9999") || kitId!!.startsWith("8888")) {
            Log.d("debug-push", "isLoopNotification: 2")
            // Each call creates a new one-thread scheduled pool, which is handed to the task
            // together with the payload.
            val executor = Executors.newScheduledThreadPool(1)
            executor.scheduleAtFixedRate(
                LoopNotificationTask(this, executor, payload),
                0, 1L, TimeUnit.SECONDS
            )
            return true
        }
        return false
    }

    /**
     * Scores one tap against gameSession, which must be non-null. Nothing is scored unless the
     * session is active and not finished. A matching note is removed from pendingNotes and its
     * pads are reset, the step interval is graded, and the session finishes once no notes remain.
     */
    fun registerBeatHit(soundId: Int) {
        // Cleared on every call, even when the session is inactive or the tap matches nothing.
        GameFlags.getInstance().waiting = false
        val session = gameSession!!
        if (session.active) {
            if (!session.finished) {

                // While tracking is on and no pair is pending, a pairState of 1 is consumed (set
                // to 0) instead of counting; otherwise a tap for any sound other than
                // expectedSound adds one to extraTaps. Both pairMode branches apply this same
                // rule.
                if (ScoreStats.tracking) {
                    if (ScoreStats.pairMode) {
                        if (!ScoreStats.pairPending) {
                            if (ScoreStats.pairState == 1) {
                                ScoreStats.pairState--
                            } else if (soundId != ScoreStats.expectedSound) {
                                ScoreStats.extraTaps++
                            }
                        }
                    } else if (!ScoreStats.pairPending) {
                        if (ScoreStats.pairState == 1) {
                            ScoreStats.pairState--
                        } else if (soundId != ScoreStats.expectedSound) {
                            ScoreStats.extraTaps++
                        }
                    }
                }
                val note = Note(soundId)
                // A tap that matches no pending note (findNote returns -1) changes only the
                // counters above.
                if (session.pendingNotes != null) {
                    val index = session.findNote(note)
                    if (index > -1) {
                        // With one pending note the tap completes it; with two, both must be hit
                        // as a pair. Any other size skips straight to the interval grading.
                        when (session.pendingNotes.size) {
                            1 -> {
                                session.pendingNotes.removeAt(index)
                                (session.delegate as MainActivity).resetTracksFor(note)
                            }
                            2 -> {
                                val first = session.pairedNote
                                // First half of a pair: the note and its time are remembered, and
                                // nothing is removed yet.
                                if (first == null) {
                                    session.pairedNote = note
                                    session.pairTime = session.now()
                                } else if (first.soundId == note.soundId) {
                                    // Repeating the same sound counts as an extra tap, sets
                                    // pairState to 2 and restarts the pair timer.
                                    if (session.pairedNote!!.soundId == note.soundId) {
                                        ScoreStats.extraTaps++
                                        ScoreStats.pairState = 2
                                        session.pairTime = session.now()
                                    }
                                } else {
                                    // Two different notes within 150 ms count as one paired hit
                                    val elapsedTime = (session.now() - session.pairTime).toDouble()
                                    // Example: the first note at t = 1000 ms and the other at 1120
                                    // ms gives a gap of 120, below 150, so both notes are removed
                                    // and reset and pairState becomes 1. If the second comes at
                                    // 1200 ms the gap is 200, so the tap counts as extra and the
                                    // new note becomes the pair start.
                                    if (elapsedTime < 150) {
                                        ScoreStats.pairState = 1
                                        ScoreStats.pairPending = false
                                        session.pendingNotes.removeAt(session.findNote(note))
                                        (session.delegate as MainActivity).resetTracksFor(note)
                                        session.pendingNotes.removeAt(session.findNote(session.pairedNote!!))
                                        (session.delegate as MainActivity).resetTracksFor(session.pairedNote!!)
                                    } else {
                                        ScoreStats.extraTaps++
                                        ScoreStats.pairState = 2
                                        session.pairedNote = note
                                        session.pairTime = session.now()
                                    }
                                }
                            }
                        }
                        // Step 1 only records a timestamp; intervals are graded from step 2 up to
                        // the last index of steps.
                        if (session.step == 1) {
                            session.currentStats().markTime()
                        }
                        if (session.step >= 2 && session.step <= session.steps.size - 1) {
                            val stats = session.currentStats()
                            val previousTime = session.timeAt(ScoreStats.stepIndex - 1)
                            val currentTime = session.timeAt(ScoreStats.stepIndex)
                            // actualInterval is the time between the entries at stepIndex − 1 and
                            // stepIndex; a zero gap marks the stats to skip the next grading.
                            stats.actualInterval = currentTime - previousTime
                            if (stats.actualInterval == 0L && session.step >= 2) {
                                stats.skipNext = true
                            }
                            stats.markTime()
                            val current = session.currentStats()
                            // A skip advances stepIndex without grading, unless the last pair
                            // attempt left pairState at 2.
                            if (current.skipNext && ScoreStats.pairState != 2) {
                                current.skipNext = false
                                ScoreStats.stepIndex++
                            } else {
                                val expected = current.expectedInterval
                                // An expectedInterval of 0 zeroes actualInterval and leaves
                                // stepIndex unchanged; a non-positive actualInterval also grades
                                // nothing.
                                if (expected == 0L) {
                                    current.actualInterval = 0L
                                } else if (current.actualInterval > 0) {
                                    ScoreStats.stepIndex++
                                    val accuracy =
                                        1.0 - (abs(expected.toDouble() - current.actualInterval) / current.actualInterval)
                                    // deviation is |expected − actual| / actual. Expected 500 ms
                                    // with actual 520 gives 20/520 ≈ 0.038, a perfect worth 1000;
                                    // actual 400 gives 100/400 = 0.25, a good worth 500; actual
                                    // 200 gives 1.5, a miss. The accuracy percentage is stored in
                                    // every case, and maxScore grows by 1000 per graded step.
                                    val deviation = 1.0 - accuracy
                                    var bonus = 0
                                    if (deviation <= 0.06) {
                                        bonus = 1000
                                        current.perfectCount++
                                    } else if (deviation <= 0.2) {
                                        bonus = 750
                                        current.greatCount++
                                    } else if (deviation <= 0.4) {
                                        bonus = 500
                                        current.goodCount++
                                    } else if (deviation <= 0.7) {
                                        bonus = 250
                                        current.okCount++
                                    } else {
                                        current.missCount++
                                    }
                                    current.accuracies.add((accuracy * 100.0))
                                    current.score = current.score + bonus
                                    current.maxScore += 1000L
                                    current.intervals.add(current.actualInterval)
                                    // Every grade with deviation up to 0.7 extends the streak and
                                    // updates bestStreak; a miss resets the streak to 0.
                                    if (deviation <= 0.7) {
                                        current.bestStreak = Math.max(current.bestStreak, ++current.streak)
                                    } else {
                                        current.streak = 0
                                    }
                                }
                            }
                        }
                        // Finishing happens only after a matched tap, once the last pending note
                        // has been removed.
                        if (session.pendingNotes.size == 0) session.finish()
                        // The last step done, the score screen opens.
                        if (session.finished) LessonLoader(this).finish(session)
                    }
                }
            }
        }
    }

    /**
     * Plays the sound, then pulses the pads for its ordinal without the fade tint.
     */
    fun playPadSound(sound: Sound, velocity: Double) {
        SoundPlayer.play(sound)
        when (sound.ordinal) {
            1 -> updateTrackForSound(trackSet.padTrack1, false)
            2 -> updateTrackForSound(trackSet.padTrack2, false)
            3 -> updateTrackForSound(trackSet.padTrack3, false)
            4 -> updateTrackForSound(trackSet.padTrack4, false)
            5 -> updateTrackForSound(trackSet.padTrack5, false)
            6 -> updateTrackForSound(trackSet.padTrack6, false)
            7 -> updateTrackForSound(trackSet.padTrack7, false)
            8 -> updateTrackForSound(trackSet.padTrack8, false)
            9 -> updateTrackForSound(trackSet.padTrack9, false)
            10 -> updateTrackForSound(trackSet.padTrack10, false)
            11 -> updateTrackForSound(trackSet.padTrack11, false)
            12 -> updateTrackForSound(trackSet.padTrack12, false)
            else -> {}
        }
    }

    /**
     * Clears c_2.loopPlaying, stops the loop player if it holds a sound, calls onLoopStopped on
     * c_2.loopListener and passes the kit to c_2.loadLoop. It then prepares SoundPlayer, calls
     * registerBeatHit(99) and posts DelayedActionRunnable 16 with the kit to the main thread. Any
     * exception is swallowed, and the steps after it are skipped.
     */
    fun startKitLoad(kit: LoopKit) {
        try {
            c_2.loopPlaying = false
            SoundPlayer.loopPlayer?.let {
                if (it.soundId != -1) it.stop(0f)
            }
            c_2.loopListener!!.onLoopStopped()
            c_2.loadLoop(kit, true)
            (c_2.loopListener as MainActivity).let { act ->
                SoundPlayer.prepare()
                // registerBeatHit dereferences gameSession with !!, so a null session throws here
                // and the catch skips the posted runnable.
                act.registerBeatHit(99)
                Handler(Looper.getMainLooper()).post(DelayedActionRunnable(16, this, kit))
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Removes pad highlighting for a note's sound, using the same grouping as updateTrackForSound:
     * ordinals 1–3 and 4–6 reset all three pads of their group, while 7–12 reset only their own.
     * Sound.fromId must know the note's sound id, or the !! throws.
     */
    fun resetTracksFor(note: Note) {
        val sound = Sound.fromId(note.soundId)!!
        when (sound.ordinal) {
            1, 2, 3 -> {
                resetTrackHighlight(trackSet.padTrack1)
                resetTrackHighlight(trackSet.padTrack2)
                resetTrackHighlight(trackSet.padTrack3)
            }
            4, 5, 6 -> {
                resetTrackHighlight(trackSet.padTrack4)
                resetTrackHighlight(trackSet.padTrack5)
                resetTrackHighlight(trackSet.padTrack6)
            }
            7 -> resetTrackHighlight(trackSet.padTrack7)
            8 -> resetTrackHighlight(trackSet.padTrack8)
            9 -> resetTrackHighlight(trackSet.padTrack9)
            10 -> resetTrackHighlight(trackSet.padTrack10)
            11 -> resetTrackHighlight(trackSet.padTrack11)
            12 -> resetTrackHighlight(trackSet.padTrack12)
            else -> {}
        }
    }

    /**
     * Resets the note's pads first, then tints only the exact pad for its ordinal to (1, 0, 0.8);
     * pads 3 and 6 also drop to opacity 0. resetTracksFor reverses this.
     */
    fun highlightTrack(note: Note) {
        val sound = Sound.fromId(note.soundId)
        resetTracksFor(note)
        when (sound!!.ordinal) {
            1 -> (trackSet.padTrack1.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            2 -> (trackSet.padTrack2.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            3 -> {
                (trackSet.padTrack3.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
                (trackSet.padTrack3.sprite as PadSprite).alpha = 0f
            }
            4 -> (trackSet.padTrack4.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            5 -> (trackSet.padTrack5.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            6 -> {
                (trackSet.padTrack6.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
                (trackSet.padTrack6.sprite as PadSprite).alpha = 0f
            }
            7 -> (trackSet.padTrack7.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            8 -> (trackSet.padTrack8.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            9 -> (trackSet.padTrack9.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            10 -> (trackSet.padTrack10.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            11 -> (trackSet.padTrack11.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            12 -> (trackSet.padTrack12.sprite as PadSprite).setColor(1.0f, 0.0f, 0.8f)
            else -> {}
        }
    }

    /**
     * Maps a hardware key to an action id through CacheContext.findInputAction. Ids from 100 to
     * 9999 in absolute value play a pad sound, and id 11 loads the next loop. The key is always
     * passed on to the superclass, whose result is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val input = TablaActivityBase.findActionForKeycode(keyCode)
        input?.let {
            val id = it.inputActionId().uniqueId()
            var soundHandled = false
            if (abs(id) in 100L..9999L) {
                try {
                    // Pad action ids carry the sound id in their leading digits
                    val digits = log10(id.toDouble())
                    // Keeps the leading digits: four-digit ids divide by 10^(⌊log10⌋ − 1) and
                    // shorter ones by 10^⌊log10⌋. So 1234 (log10 ≈ 3.09) divides by 100 to give
                    // pad 12, and 523 (log10 ≈ 2.72) divides by 100 to give pad 5. For a negative
                    // id, log10 is NaN, which converts to 0, so the divisor is 1 and the whole
                    // absolute id is used.
                    val pad = abs(id / 10.0.pow(
                        if (digits >= 3) digits.toInt() - 1 else digits.toInt()
                    ).toLong())
                    // An unknown pad id makes the !! throw, and the catch leaves soundHandled
                    // false.
                    playPadSound(Sound.fromId(pad.toInt())!!, 1.0)
                    soundHandled = true
                } catch (_: Exception) {}
            }
            // Id 11 lies outside the pad range, so it always reaches this check.
            if (!soundHandled && id == 11L) {
                loadNextKit()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Unregisters audioCore's headset receiver from the activity held in its activityRef. The
     * catch absorbs the exception Android throws when the receiver was not registered.
     */
    override fun onPause() {
        super.onPause()
        audioCore?.let { core ->
            try {
                val activity = core.activityRef.get()
                activity?.unregisterReceiver(core.audioHandle)
            } catch (_: Exception) {}
            Log.e("xxx", "Oboe prepareBackground()")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 12345 is examined, and only when every permission has a result. Each
        // denial just logs a warning; nothing else changes.
        if (requestCode == 12345) {
            if (grantResults.isNotEmpty() && grantResults.size == permissions.size) {
                for (grantResult in grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        Log.w("kolb_audio_lib", "Permission not granted and it's needed by KolbAudio: $grantResult")
                    }
                }
            }
        }
    }

    /**
     * Registers audioCore's receiver for HEADSET_PLUG broadcasts on each resume, pairing with the
     * unregister in onPause, then resumes the OboeAudioCore thread. Errors from resumeThread and
     * exceptions from registration are both swallowed.
     */
    override fun onResume() {
        super.onResume()
        audioCore?.let { core ->
            try {
                val filter = IntentFilter("android.intent.action.HEADSET_PLUG")
                val activity = core.activityRef.get()
                activity?.registerReceiver(core.audioHandle, filter)
                Log.e("xxx", "Oboe prepareForeground()")
                if (audioCore != null) {
                    try {
                        OboeAudioCore.resumeThread()
                    } catch (_: Error) {}
                }
            } catch (_: Exception) {}
        }
    }

    override fun onStart() {
        super.onStart()

        // trackSet is lateinit, so the isInitialized check avoids an
        // UninitializedPropertyAccessException when start comes before the pads exist. The pads
        // are then reset while restoredGains is false.
        if (::trackSet.isInitialized) {
            if (trackSet.padTrack1 != null && !restoredGains) {
                restoreTrackGains()
            }
        }
    }

    /**
     * Submits one timed pattern to executor unless one is already running. The pattern is chosen
     * from PedalEditorActivity.selectedEffect and run by DelayedActionRunnable 17.
     */
    @Synchronized
    fun startPattern() {
        if (patternRunning) return
        patternRunning = true

        // Each row is a pair. In this pattern the second values rise by 250 from 0 to 4000; in the
        // delay pattern they rise by 2000. Both end with a row whose first value is 0.
        val defaultPattern = arrayOf(
            intArrayOf(1, 0),
            intArrayOf(12, 250),
            intArrayOf(2, 500),
            intArrayOf(12, 750),
            intArrayOf(1, 1000),
            intArrayOf(12, 1250),
            intArrayOf(2, 1500),
            intArrayOf(12, 1750),
            intArrayOf(1, 2000),
            intArrayOf(12, 2250),
            intArrayOf(2, 2500),
            intArrayOf(12, 2750),
            intArrayOf(1, 3000),
            intArrayOf(12, 3250),
            intArrayOf(2, 3500),
            intArrayOf(12, 3750),
            intArrayOf(0, 4000)
        )
        val delayPattern = arrayOf(
            intArrayOf(4, 0),
            intArrayOf(4, 2000),
            intArrayOf(0, 4000)
        )

        val effect = PedalEditorActivity.selectedEffect
        // No selected effect is treated the same as DELAY.
        val msPattern = if (effect == null || effect == PedalEffect.DELAY) {
            delayPattern
        } else {
            defaultPattern
        }
        // stopPattern shuts the executor down, and a shut-down executor rejects submit, so a fresh
        // one is made before submitting.
        if (executor.isShutdown || executor.isTerminated) {
            executor = Executors.newSingleThreadExecutor()
        }
        executor.submit(
            DelayedActionRunnable(17, this, msPattern)
        )
    }

    /**
     * shutdownNow interrupts the running pattern task, and clearing patternRunning lets
     * startPattern run again with a new executor.
     */
    @Synchronized
    fun stopPattern() {
        if (!patternRunning) return
        patternRunning = false
        executor.shutdownNow()
    }
}
