/*
 * Provides the shared activity behaviour for the tabla screen: lifecycle handling, stopping
 * playback and routing its state to on-screen panels, ad loading, key mapping, launching the menu
 * screens, and loading the graphics atlases. onCreate builds the launchers and input mapping.
 * loadResources fills the sprites, font, views and banner size that later methods read through
 * views!! and lessonController!!, so many UI helpers assume these are set and some quietly do
 * nothing, because their exceptions are caught. The song player, recording session, lesson
 * controller, loop flag and metronome state live outside the activity; applyAudioRouting reads
 * them to pick the visible control panel, and stopPlayback and onPause clear them and then route
 * again. onDestroy ends the whole process, and a settings change noticed in onResume restarts it
 * through an alarm.
 */
package app.lesson

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdRequests
import app.ads.InterstitialCallback
import app.ads.RewardedAds
import app.appopen.AppOpenAds
import app.atlas.TextureAtlas
import app.billing.BillingHelper
import app.callback.TutorialCallback
import app.capture.RecordingSession
import app.controller.LessonController
import app.dailylesson.DailyLessonManager
import app.engine.EngineActivity
import app.entity.AnimatedButton
import app.geometry.ScreenBounds
import app.input.InputMapProvider
import app.interstitial.InterstitialAds
import app.kits.KitRepository
import app.launcher.ActivityLauncher
import app.loop.LoopListener
import app.panel.Panels
import app.player.PlayerRegistry
import app.player.Song
import app.record.PlaybackRequest
import app.recording.RecordingListener
import app.remap.RemappingListener
import app.resources.ResourceLoader
import app.scene.GameScene
import app.share.ShareSession
import app.player.PlayerListener as SongListener
import app.player.PlayerController as SongPlayer
import app.startup.StartupTasks
import app.tabla.TablaInputConfig
import app.tabla.TablaLoaderTask
import app.tabla.TablaStartupTask
import app.tabla.TablaTextures
import app.texture.TextureSettings
import app.timeout.RecordingTimeout
import app.typeface.FontLoader
import app.util.MainThreadHandler
import app.util.RecordingStorage
import app.window.ImmersiveMode
import game.GameSession
import general.ActionQueue
import br.com.dalvelio.tabla.MainActivity
import br.com.dalvelio.tabla.R
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.libraries.play.games.inputmapping.Input
import com.google.android.libraries.play.games.inputmapping.datamodel.InputAction
import com.ralvaria.kolb_general.menu.MenuActivity
import com.ralvaria.kolb_general.records.RecordActivity as PlayMenuActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.o1_2
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.anddev.andengine.engine.handler.timer.TimerHandler
import org.anddev.andengine.entity.modifier.AlphaModifier
import org.anddev.andengine.opengl.font.Font
import ralvaria.com.kolbaudiolib.core.OboeAudioCore
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class TablaActivityBase : EngineActivity(), SongListener, LoopListener, RecordingListener, LifecycleObserver {

    companion object {
        const val STATE_IDLE: Int = 0

        /**
         * Turns off a button's animation; a null button is skipped without error.
         */
        fun stopAnimation(button: AnimatedButton?) {
            button?.setAnimating(false)
        }

        /**
         * Asks InputMapProvider for a fresh input map on every call and walks it group by group.
         * It returns the first action whose controls list the key code, so when two actions share
         * a key, the one in the earlier group (or earlier within its group) wins. It returns null
         * when no action maps the key.
         */
        fun findActionForKeycode(keycode: Int): InputAction? {
            val inputMap = InputMapProvider.instance.onProvideInputMap()
            for (group in inputMap.inputGroups()) {
                for (action in group.inputActions()) {
                    if (action.inputControls().keycodes().contains(keycode)) {
                        return action
                    }
                }
            }
            return null
        }
    }

    // ── Flags de estado ───────────────────────────────────────────────────────
    var stopOnPause: Boolean = false

    // Se levanta en openPlayMenu() y se baja en onPause().
    var launchingPlayMenu: Boolean = false

    /**
     * When true, the next onStart clears it and then rebinds and restarts lessonController, so one
     * request causes one restart.
     */
    @JvmField var needsRestart: Boolean = false
    /**
     * applyAudioRouting treats an active controller as panel mode 3; onStart and
     * showInterstitialIfReady dereference it with !!.
     */
    @JvmField var lessonController: LessonController? = null
    /**
     * Set only in onStart when the reduce-other-apps-volume setting is on; onDestroy abandons
     * focus through it only if it was set.
     */
    var audioManager: AudioManager? = null
    /**
     * The same listener instance is passed to both requestAudioFocus and abandonAudioFocus, so the
     * abandon call matches the request.
     */
    var audioFocusHandler: AudioFocusListener? = AudioFocusListener()
    /**
     * A nullable Boolean read with !! in onResume; it starts false, so the one-time startup block
     * runs exactly once per instance.
     */
    var firstResumeDone: Boolean? = false
    /**
     * Set in onCreate when the device reports the input-mapping feature; dispatchKeyEvent
     * translates keys into actions only when it is true.
     */
    var hasInputMapping: Boolean = false

    var exitRequested: Boolean = false

    // menuLauncher → MenuActivity
    @JvmField var menuLauncher: ActivityLauncher? = null
    var settingsLauncher: ActivityLauncher? = null
    // playMenuLauncher → PlayMenuActivity
    var playMenuLauncher: ActivityLauncher? = null
    var eventLauncher: ActivityLauncher? = null
    // lessonLauncher → the lesson score screen (LessonLoader)
    var lessonLauncher: ActivityLauncher? = null

    /**
     * loadResources reads screenBounds and displayMetrics with !!, so both must be set before it
     * runs; the horizontal span of the bounds sets the banner request width and the font size.
     */
    var screenBounds: ScreenBounds? = null
    var displayMetrics: DisplayMetrics? = null
    /**
     * Scene created in loadResources; the tutorial hint counts as attached only when this scene's
     * indexOf finds it.
     */
    var loadingOverlay: GameScene? = null
    /**
     * Largest left or right display-cutout inset found in loadResources, in pixels; 0 means no
     * margin is applied to the ad container.
     */
    var safeInset: Int = 0
    /**
     * Banner dimensions in density-independent units: the height comes from the adaptive banner,
     * and the width is at least 6.4 times the height, widened to the views' width when that is
     * larger.
     */
    var bannerMinWidth: Int = 0
    var bannerMinHeight: Int = 0
    /**
     * Built at the end of loadResources from bannerMinWidth and bannerMinHeight.
     */
    var bannerAdSize: AdSize? = null

    // Core helpers
    var billingHelper: BillingHelper? = null

    // Core data holders
    @JvmField var views: SceneViews? = null
    var sprites: TextureRegions? = null
    var tablaFont: Font? = null

    // onResume() lo compara con el valor actual y reinicia si cambió.
    var cachedSettingsFlag: Boolean = false

    /**
     * Null until the first onResume finds the background view; that null check separates the first
     * resume (delayed runnable) from later ones (tutorial check).
     */
    var backgroundLayout: LinearLayout? = null
    var mediaPlayer: MediaPlayer? = null

    // Set by MainActivity's init; the scene's pads and the lesson being played.
    var pendingLaunch: Intent? = null
    var isInitialized = false
    var flowReviewStarted = false
    var restoredGains = false
    var actionQueue: ActionQueue? = null
    var enabled = false
    var paused = false
    var loading = false
    var gameSession: GameSession? = null
    var tablaTextures: TablaTextures? = null

    /**
     * Subclass hook, called before opening the menu from a mapped key and when finishing the
     * startup tip.
     */
    abstract fun releaseResources()

    fun trackEvent(eventName: String) {
        // Requires lessonController and views. Failures are swallowed, so an early call simply
        // does nothing.
        try {
            // The four pad buttons are handed over in third, second, first, fourth order, together
            // with eventLauncher.
            lessonController!!.openEvent(this, eventLauncher, this, eventName,
                views!!.thirdButton, views!!.secondButton, views!!.firstButton, views!!.fourthButton)
        } catch (_: Exception) {}
    }

    /**
     * Same as trackEvent, but also forwards a parameter list; a missing controller or missing
     * views, or any other failure, is swallowed.
     */
    fun trackEventWithParams(eventName: String, params: ArrayList<Any?>?) {
        try {
            lessonController!!.openEventWithParams(this, eventLauncher, this, eventName, params,
                views!!.thirdButton, views!!.secondButton, views!!.firstButton, views!!.fourthButton)
        } catch (_: Exception) {}
    }

    // ══════════════════════════════════════════════════════════════════════════
    // CICLO DE VIDA
    // ══════════════════════════════════════════════════════════════════════════

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The main-thread handler singleton is created only if absent, so a second onCreate reuses
        // it; errors here are ignored so the activity still starts.
        try {
            if (MainThreadHandler.instance == null) MainThreadHandler.instance = MainThreadHandler(Looper.getMainLooper())
            MainThreadHandler.start()
        } catch (_: Exception) {}
        super.onCreate(savedInstanceState)
        cachedSettingsFlag = AppSettings.getInstance(this).readSettingsFlag()
        // Without rotation allowed by the settings, the screen is locked to landscape.
        if (!cachedSettingsFlag) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        menuLauncher = ActivityLauncher(this, 0)
        playMenuLauncher = ActivityLauncher(this, 1)
        settingsLauncher = ActivityLauncher(this, 2)
        eventLauncher = ActivityLauncher(this, 3)
        lessonLauncher = ActivityLauncher(this, 4)
        ImmersiveMode.apply(window)
        // The deep link is parsed here as well as in onNewIntent, so a kit id in the launch URI is
        // stored as an extra before maybeShowDailyLesson reads it.
        parseKitIntent()
        // Registers for process-wide lifecycle events, so onMoveToForeground runs when the app as
        // a whole comes to the foreground, not on every activity start.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        AppOpenAds.currentActivity = this
        // The same feature check guards clean-up in onDestroy, so a client configured here is
        // always cleared there.
        if (packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            hasInputMapping = true
            val inputMappingClient = Input.getInputMappingClient(this)
            inputMappingClient.registerRemappingListener(RemappingListener())
            val provider = InputMapProvider.instance
            // The config is assigned before the provider is registered with the client.
            InputMapProvider.config = TablaInputConfig.defaults
            inputMappingClient.setInputMappingProvider(provider)
        }
        // The startup tasks are prepared and then executed; any failure is swallowed so onCreate
        // completes.
        try {
            StartupTasks(this).apply {
                prepare()
                execute()
            }
        } catch (_: Exception) {}
    }

    // ── Destrucción completa ──────────────────────────────────────────────────
    public final override fun onDestroy() {
        // Drops the static reference so app-open ads no longer point at this destroyed activity.
        AppOpenAds.currentActivity = null
        if (packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            val inputMappingClient = Input.getInputMappingClient(this)
            inputMappingClient.clearInputMappingProvider()
            inputMappingClient.clearRemappingListener()
        }
        // Leaves the banner marked as hidden; onResume reads this flag to draw the banner
        // transparent.
        RewardedAds.bannerHidden = true
        audioManager?.abandonAudioFocus(audioFocusHandler)
        super.onDestroy()
        try {
            // The billing connection is ended only if its client reports it is ready.
            billingHelper
                ?.takeIf { it.billingClient.isReady }
                ?.billingClient?.endConnection()

            ResourceLoader.bannerView?.destroy()
        } catch (e: Exception) { e.printStackTrace() }
        // After super.onDestroy the process is killed and the VM exited, so destroying this
        // activity ends the whole app, and static state such as players and ad singletons does not
        // survive.
        System.gc()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onMoveToForeground() {
        // Posts ActivityRunnable with code 10 on the calling thread's looper, 100 ms after the app
        // process moves to the foreground.
        Handler().postDelayed(ActivityRunnable(this, 10), 100L)
    }

    public final override fun onNewIntent(intent: Intent) {
        Log.e("xxx", "onNewIntent")
        super.onNewIntent(intent)
        // setIntent has to come before parseKitIntent and the extra check, because both read
        // getIntent(); without it they would see the old launch intent.
        setIntent(intent)
        parseKitIntent()
        restoreTrackGains()
        // A notification can force the daily lesson dialog, but maybeShowDailyLesson still applies
        // its own checks and may decline.
        if (getIntent().getBooleanExtra("force_open_daily_lesson_dialog", false)) {
            maybeShowDailyLesson()
        }
    }

    public override fun onPause() {
        try {
            // Loop mode is cleared first, the current player is muted only when it holds a loaded
            // sound (soundId not -1), and the panels are then routed again through the c_2.screen
            // delegate.
            com.bumptech.glide.c_2.loopMode = false
            val delegate = com.bumptech.glide.c_2.screen
            PlayerRegistry.currentPlayer?.takeIf { it.soundId != -1 }?.setVolume(0f)
            delegate.applyAudioRouting()
            lessonController?.stop()
            // A share in progress is cancelled by resetting its count and flag; in that branch the
            // recording, the song and the metronome are left running.
            if (ShareSession.inProgress) {
                ShareSession.pendingCount = 0
                ShareSession.inProgress = false
            } else {
                // Otherwise the recording is stopped with cancel set to true, the song is stopped,
                // and the metronome timer is cancelled.
                RecordingSession.getInstance().stop(this, this, true)
                SongPlayer.getInstance().stopPlayback(this)
                try {
                    // cancel followed by purge discards the timer and its queued tasks; the static
                    // field is then nulled.
                    com.bumptech.glide.MetronomeState.timer?.cancel()
                    com.bumptech.glide.MetronomeState.timer?.purge()
                    com.bumptech.glide.MetronomeState.timer = null
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                try {
                    // ticking is cleared before routing, so applyAudioRouting no longer picks mode
                    // 2 because of the metronome.
                    com.bumptech.glide.MetronomeState.ticking = false
                    val listener = com.bumptech.glide.MetronomeState.screen
                    if (listener != null) {
                        (listener as TablaActivityBase).applyAudioRouting()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // A full stopPlayback(true) runs only when stopOnPause is set and this pause was
                // not caused by opening the play menu.
                if (!launchingPlayMenu && stopOnPause && !ShareSession.inProgress) {
                    stopPlayback(true)
                }
            }
            // Reset on every pause, so the flag spares only the single pause that openPlayMenu
            // causes.
            launchingPlayMenu = false
            ResourceLoader.bannerView?.pause()
            refreshFullScreenAds()
        } catch (_: Exception) {}
        // Sits outside the try, so super.onPause runs even when a step above throws.
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()

        // ── ONE-TIME STARTUP BLOCK ────────────────────────────────────────────────
        // Runs only on the first onResume.
        if (!firstResumeDone!!) {
            firstResumeDone = true
            // Precondition: the running activity is MainActivity, because the startup tasks take
            // it as their argument.
            val activity = this as MainActivity
            // Tasks 3 and 4 run on separate plain threads at the same time; nothing here waits for
            // them.
            Thread(TablaStartupTask(activity, 3)).start()
            Thread(TablaStartupTask(activity, 4)).start()
            try {
                // From API 33, reading audio needs READ_MEDIA_AUDIO; earlier versions need
                // READ_EXTERNAL_STORAGE. Task 5 only starts when
                // permission is granted and songs are not loaded yet.
                val audioPermissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                else
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                // Task 5 is skipped when the songs are already loaded, so a later resume after
                // granting permission does not start it, because this block runs only once.
                if (audioPermissionGranted && !SongPlayer.getInstance().loaded) {
                    Thread(TablaStartupTask(activity, 5)).start()
                }
            } catch (_: Exception) {}
        }

        // ── Setting changed since this activity started? Restart. ────────────────
        if (cachedSettingsFlag != AppSettings.getInstance(this).readSettingsFlag()) {
            val players = PlayerRegistry.players
            for (player in players.values) {
                player.soundId = -1
            }
            if (MainActivity.audioCore != null) {
                // Catching Error as well keeps a failure in the native release from stopping the
                // restart.
                try { OboeAudioCore.releaseAudio() } catch (_: Error) {} catch (_: Exception) {}
            }
            players.clear()
            System.gc()
            // The alarm service starts the screen again once this process is gone; a start asked
            // for just before the exit would go with it.
            val restart = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            (getSystemService(ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC, System.currentTimeMillis() + 100, restart)
            System.exit(0)
            return
        }

        // Unlocks the navigation button that openPlayMenu or the menu key locked; onScreenResult
        // unlocks it as well.
        views?.navigationButton?.locked = false

        // ── LOAD BACKGROUND ──────────────────────────────────────────────────────
        if (backgroundLayout == null) {
            backgroundLayout = findViewById(R.id.background)
            // A single-thread scheduler runs ActivityRunnable code 8 once, after 1.5 s, on its own
            // thread rather than the UI thread; shutting down right after scheduling still lets
            // that delayed task run, because by default a scheduled pool keeps delayed tasks after
            // shutdown.
            val scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor()
            scheduleTaskExecutor.schedule(
                ActivityRunnable(this, 8), 1500L, TimeUnit.MILLISECONDS
            )
            scheduleTaskExecutor.shutdown()
        } else {
            // Later resumes skip the delayed runnable and only run the tutorial check.
            showInterstitialIfReady()
        }

        // ── Ads ───────────────────────────────────────────────────────────────────
        ResourceLoader.bannerView?.resume()

        // ADS - Don't show the banner if ads were removed
        if (!AppSettings.getInstance(this).isAdsRemoved() && ResourceLoader.bannerView != null) {
            // BANNER
            Log.e("XXX", "BANNER - refreshBanner")
            // The banner is made VISIBLE but drawn with alpha 0 while RewardedAds.bannerHidden is
            // set, so it keeps its layout space while hidden.
            val banner: View? = ResourceLoader.bannerView
            if (banner != null) {
                if (RewardedAds.bannerHidden) {
                    banner.alpha = 0f
                } else {
                    banner.alpha = 1f
                }
            }
            ResourceLoader.bannerView!!.visibility = View.VISIBLE
        }
        // FULL SCREEN
        refreshFullScreenAds()
    }

    public override fun onStart() {
        super.onStart()

        // The controller is pointed at this instance before restarting; engine.pendingTasks is
        // cleared so no queued engine task runs before the controller starts.
        if (needsRestart) {
            needsRestart = false
            val controller = lessonController!!
            controller.context = this
            controller.activity = this
            engine.pendingTasks.clear()
            controller.active = true
            // active is set before routing, so applyAudioRouting picks mode 3 unless a song is
            // prepared, because mode 1 is checked first.
            controller.activity!!.applyAudioRouting()
            controller.start()
        }

        // Lower the volume of other apps while this one plays, if enabled in settings
        try {
            // The key is the settings prefix plus ".decreasevolumeotherapps". When true, transient
            // focus that allows ducking is requested on the music stream at every start, so other
            // apps may lower their volume rather than stop.
            val settings = AppSettings.getInstance(this)
            if (settings.preferences.getBoolean(settings.prefix + ".decreasevolumeotherapps", false)) {
                audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                audioManager!!.requestAudioFocus(audioFocusHandler, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    public final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each regain of focus applies immersive mode again, since the system bars can come back
        // while another window has focus; the tutorial check follows.
        if (hasFocus) {
            ImmersiveMode.apply(window)
            showInterstitialIfReady()
        }
    }

    fun startRecording() {
        refreshFullScreenAds()
        val core = MainActivity.audioCore
        // Returns early when there is no audio core or the core has no recorder; only the ad
        // refresh above has happened by then.
        if ((if (core == null) null else core.recorder as OboeRecorder?) == null) return
        InterstitialAds.interstitialPending = false
        hideTutorial()

        // The same call toggles: when a recording is already running, it calls stopPlayback(false)
        // instead.
        if (!RecordingSession.getInstance().recording) {
            val session = RecordingSession.getInstance()
            session.recording = true
            session.started = true
            session.startTime = Calendar.getInstance().timeInMillis

            // Any earlier timeout is cancelled before the new handler posts RecordingTimeout after
            // 10 × 60 × 1000 = 600000 ms, ten minutes after the start.
            session.timeoutHandler?.removeCallbacksAndMessages(null)
            session.timeoutHandler = Handler()
            session.timeoutHandler!!.postDelayed(RecordingTimeout(12, session, this), (10 * 60 * 1000).toLong())

            // recording is set before routing, so the panel switches to mode 2 and pulses, unless
            // a song is prepared, in which case mode 1 wins and its record indicator pulses.
            applyAudioRouting()

            try {
                val recordedTxt = resources.getString(R.string.record_recording)
                val now = Calendar.getInstance()
                // The time part uses hyphens instead of colons, so the label holds no colon
                // characters.
                val df = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault())
                val recordingInfo = "$recordedTxt ${df.format(now.time)}"

                session.writer = com.facebook.rebound.RecordingWriter()
                session.writer!!.start(this, RecordingStorage(this).getDirectory().absolutePath, recordingInfo)
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure only the recording flag is rolled back before the panels are routed
                // again; started, startTime and the posted timeout remain as set above.
                session.recording = false
                applyAudioRouting()
            }
        } else {
            stopPlayback(false)
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // GESTIÓN DE AUDIO
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Muestra el panel que corresponde al estado actual de reproducción.
     *
     * 1. Determinar modo objetivo.
     * 2. Ocultar modo anterior.
     * 3. Mostrar modo actual.
     * 4. Resaltar el panel activo mientras se graba.
     */
    fun applyAudioRouting() {
        try {
            // Priority order: a prepared song (1) beats an active lesson (3), which beats
            // recording, loop or metronome (2); otherwise the mode is 0. For example, recording
            // while a song is prepared gives 1.
            val targetMode = when {
                SongPlayer.getInstance().prepared               -> 1
                lessonController?.active == true             -> 3
                RecordingSession.getInstance().recording || com.bumptech.glide.c_2.loopMode ||
                        com.bumptech.glide.MetronomeState.ticking -> 2
                else                                           -> 0
            }

            // Panels.currentMode holds the mode last shown; panels are swapped only when the
            // target differs, so repeated calls just redo the pulse check.
            val prev = Panels.currentMode
            if (targetMode != prev) {
                // This method never picks modes 4 to 6, but they are still hidden here if
                // currentMode holds one of them.
                when (prev) {
                    0 -> views!!.mainControls.hide(true)

                    1 -> views!!.songControls.hide(true)

                    // For the recording controls, main is reset first, and main is the only part
                    // hidden with false as the second argument.
                    2 -> views!!.recordingControls.apply {
                        main.reset()
                        Panels.hide(first, true)
                        Panels.hide(second, true)
                        Panels.hide(main, false)
                    }

                    3 -> views!!.guideControls.apply {
                        Panels.hide(first, true)
                        Panels.hide(second, true)
                        Panels.hide(main, true)
                        Panels.hide(main.knob, true)
                    }

                    4 -> Panels.hide(views!!.singleControls.control, true)

                    5 -> views!!.optionsControls.apply {
                        Panels.hide(header, true); Panels.hide(optionOne, false); Panels.hide(optionTwo, false)
                        Panels.hide(optionThree, false); Panels.hide(optionFour, false)
                    }

                    6 -> views!!.secondaryControls.hide(true)
                }

                when (targetMode) {
                    0 -> views!!.mainControls.show(true)

                    1 -> views!!.songControls.show(true)

                    2 -> views!!.recordingControls.apply {
                        // For modes 2 and 4, currentMode is set before show; the assignment after
                        // this when then stores the same value.
                        Panels.currentMode = 2
                        Panels.show(first, true)
                        Panels.show(second, true)
                    }

                    3 -> views!!.guideControls.show(true)

                    4 -> views!!.singleControls.apply {
                        Panels.currentMode = 4
                        Panels.show(control, true)
                    }

                    5 -> views!!.optionsControls.show(true)

                    6 -> views!!.secondaryControls.show(true)
                }
                Panels.currentMode = targetMode
            }
            // While recording, the active panel's record element pulses on every call, whether or
            // not the mode changed.
            if (Panels.currentMode == 2 && RecordingSession.getInstance().recording) {
                Panels.pulse(views!!.recordingControls.main)
            }
            if (Panels.currentMode == 1 && RecordingSession.getInstance().recording) {
                Panels.pulse(views!!.songControls.recordIndicator)
            }
        } catch (_: Exception) {}
    }

    /**
     * Subclass hook that stopPlayback calls after every source is stopped and the buttons are
     * stilled, just before the tutorial check.
     */
    abstract fun onStopAudio()

    /**
     * One progress value feeds the lesson guide slider when a lesson is active and the song slider
     * when a song is prepared, so both can update in one call; views must be set whenever either
     * condition holds, since there is no catch.
     */
    fun showProgress(progress: Float) {
        if (lessonController?.active == true) {
            views!!.guideControls.main.setValue(progress, true)
        }
        if (SongPlayer.getInstance().prepared) {
            views!!.songControls.progressSlider.setValue(progress, false)
        }
    }

    /**
     * The recorded-file callback does nothing here, and being final, subclasses cannot override
     * it.
     */
    final override fun onFileRecorded(id: Int, file: File) {}

    /**
     * Detiene todas las fuentes de reproducción.
     *
     * @param cancelRecording se pasa a la sesión de grabación al detenerla.
     * @return false si hubo un error; si no, la negación del resultado de detener la grabación.
     */
    fun stopPlayback(cancelRecording: Boolean): Boolean {
        if (cancelRecording) Log.e("XXX", "stop(cancelRecording = TRUE")
        try {
            // The recording stops first; its result is returned only if every later step succeeds,
            // because any throw lands in the catch and returns false.
            val recording = RecordingSession.getInstance().stop(this, this, cancelRecording)

            SongPlayer.getInstance().stopPlayback(this)

            try {
                com.bumptech.glide.MetronomeState.timer?.cancel()
                com.bumptech.glide.MetronomeState.timer?.purge()
                com.bumptech.glide.MetronomeState.timer = null
            } catch (e: Exception) { e.printStackTrace() }

            try {
                com.bumptech.glide.MetronomeState.ticking = false
                val listener = com.bumptech.glide.MetronomeState.screen
                if (listener != null) {
                    (listener as TablaActivityBase).applyAudioRouting()
                }
            } catch (e: Exception) { e.printStackTrace() }

            lessonController?.stop()

            // When loop mode was on, the same mute and reroute as in onPause run; the mute after
            // this block runs in every case.
            if (com.bumptech.glide.c_2.loopMode) {
                com.bumptech.glide.c_2.loopMode = false
                val delegate = com.bumptech.glide.c_2.screen
                PlayerRegistry.currentPlayer?.takeIf { it.soundId != -1 }?.setVolume(0f)
                delegate.applyAudioRouting()
            }

            PlayerRegistry.currentPlayer?.takeIf { it.soundId != -1 }?.setVolume(0f)

            // views!! throws when views is unset, which sends control to the catch and returns
            // false.
            stopAnimation(views!!.firstButton)
            stopAnimation(views!!.secondButton)
            stopAnimation(views!!.thirdButton)
            stopAnimation(views!!.fourthButton)

            onStopAudio()
            showInterstitialIfReady()
            // Returns the negation of the recording stop result: when stop reports true the method
            // returns false, and stopAndShowInterstitial then shows no ad.
            return !recording
        } catch (_: Exception) {
            showInterstitialIfReady() ; return false
        }
    }

    fun stopAndShowInterstitial() {
        // The interstitial is shown only when stopPlayback returns true, that is, when the
        // recording stop reported false and nothing threw.
        if (stopPlayback(false)) {
            InterstitialAds.showInterstitial(this, o1_2(7))
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // UI HELPERS
    // ══════════════════════════════════════════════════════════════════════════

    fun showInterstitialIfReady() {
        try {
            // The tutorial hint is scheduled 0.5 s later only when the controller is neither
            // active nor loading, nothing is recording or playing, and c_2.loopMode is false. The
            // hint must also be attached to loadingOverlay, not yet shown, and enabled in settings.
            // If anything is busy, the hint is hidden instead.
            if (!lessonController!!.active && !lessonController!!.loading
                && !com.bumptech.glide.c_2.loopMode && !RecordingSession.getInstance().recording
                && !SongPlayer.getInstance().prepared
            ) {
                // indexOf > -1 means the hint is a child of loadingOverlay; a null hint counts as
                // not attached, so nothing is scheduled.
                if ((views!!.tutorialHint?.let { loadingOverlay!!.indexOf(it) > -1 } == true)
                    && !views!!.tutorialHint!!.shown && AppSettings.getInstance(this).isTutorialEnabled()) {
                    // TimerHandler with auto-reset false fires once, so TutorialCallback with code
                    // 16 runs a single time after 0.5 s; this method itself shows no ad.
                    loadingOverlay!!.registerUpdateHandler(TimerHandler(0.5f, false, TutorialCallback(this, 16)))
                    return
                }
            } else {
                hideTutorial()
            }
        } catch (_: Exception) {}
    }

    fun hideTutorial() {
        // Acts only when the hint is attached; marking it not shown lets a later
        // showInterstitialIfReady schedule it again. There is no catch, so views must be set.
        if (views!!.tutorialHint?.let { loadingOverlay!!.indexOf(it) > -1 } == true) {
            views!!.tutorialHint!!.shown = false
            views!!.mainControls.clearTutorial()
            views!!.secondaryControls.clearTutorial()
        }
    }

    // ── Ads refresh ───────────────────────────────────────────────────────────

    fun refreshFullScreenAds() {
        Log.e("ADS XXX", "refreshFullScreenAds")
        try {
            if (!AppSettings.getInstance(this).isAdsRemoved()) {
                // INTERSTITIAL ADS Create
                if (!AppSettings.getInstance(this).isAdsRemoved() && !InterstitialAds.interstitialAdUnitId.equals("")
                    && InterstitialAds.interstitialAd == null && !InterstitialAds.interstitialLoading) {
                    InterstitialAds.interstitialLoading = true
                    InterstitialAd.load(this,
                        InterstitialAds.interstitialAdUnitId,
                        AdRequests.build(),
                        InterstitialCallback(0))
                }
                // APP OPEN ADS
                AppOpenAds.load(this)
                // REWARDED ADS
                if (!RewardedAds.isLoaded()) {
                    RewardedAds.load(this)
                }
            }
        } catch (_: Exception) {}
    }

    fun maybeShowDailyLesson(): Boolean {
        Log.e("xxx", "onMaybeShowLessonChallenger")
        // Checks in this order: manager initialized, setting enabled, no kit_id extra, and today's
        // lesson not completed; the first failing check returns false.
        if (!DailyLessonManager.initialized) {
            Log.e("xxx", "onMaybeShowLessonChallenger DailyLessonManager.initialized = false")
            return false
        }
        if (!AppSettings.getInstance(this).isDailyLessonEnabled()) {
            Log.e("xxx", "onMaybeShowLessonChallenger ignored by user checkbox OR DISABLED IN FIREBASE")
            return false
        }
        // No mostrar si la notificación del kit trajo un kit_id
        if (intent.extras?.get("kit_id") != null) {
            Log.e("xxx", "onMaybeShowLessonChallenger ignored by kit notification")
            return false
        }
        if (DailyLessonManager.isTodayCompleted()) {
            Log.e("xxx", "onMaybeShowLessonChallenger DailyLessonManager.isTodayCompleted = true")
            return false
        }

        Log.e("xxx", "onMaybeShowLessonChallenger SHOW")
        // When every check passes, ActivityRunnable code 7 is posted 800 ms later, and true is
        // returned at once, before it runs.
        Handler().postDelayed(ActivityRunnable(this, 7), 800L)
        return true
    }

    fun finishStartupTip() {
        hideTutorial()
        releaseResources()

        // La tip de inicio no vuelve a mostrarse
        val settings = AppSettings.getInstance(this)
        // apply writes the preference asynchronously, while the in-memory value changes
        // immediately.
        settings.preferences.edit().putBoolean(settings.prefix + ".showstartuptip", false).apply()

        val pack = KitRepository.getInstance()
        // The block runs with the kit repository on the IO dispatcher in a new scope, which is not
        // cancelled when the activity is destroyed.
        CoroutineScope(Dispatchers.IO).launch(block = b_2(pack, null, null, 20))
        // openPlayMenu raises launchingPlayMenu, so the pause that follows does not stop playback.
        openPlayMenu()
        InterstitialAds.interstitialPending = false
    }

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events whose key maps to an action are acted on, and every event still
        // goes to super. Ids: 0 opens the menu after releasing resources and locking navigation, 2
        // toggles recording, 1 finishes the startup tip, and 3 calls showDelayedPrompt unless ads
        // are removed; other ids do nothing.
        if (event.action == KeyEvent.ACTION_DOWN) {
            val keyCode: Int = event.keyCode
            if (hasInputMapping) {
                val currentClickAction = findActionForKeycode(keyCode)
                if (currentClickAction != null) {
                    val uniqueId = currentClickAction.inputActionId().uniqueId()
                    if (uniqueId == 0L) {
                        releaseResources()
                        val menuIntent = Intent(this, MenuActivity::class.java)
                        views?.navigationButton?.locked = true
                        menuLauncher!!.launch(menuIntent)
                    } else if (uniqueId == 2L) {
                        startRecording()
                    } else if (uniqueId == 1L) {
                        finishStartupTip()
                    } else if (uniqueId == 3L && !AppSettings.getInstance(this).isAdsRemoved()) {
                        showDelayedPrompt()
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Synchronized on the activity; registers a 0.3 s alpha modifier from 1 to 0 when fading out
     * and from 0 to 1 when fading in. A null button throws inside the try and is ignored.
     */
    @Synchronized
    fun fadeButton(button: AnimatedButton?, fadeOut: Boolean) {
        try {
            button!!.registerModifier(
                if (fadeOut) AlphaModifier(0.3f, 1.0f, 0.0f) else AlphaModifier(0.3f, 0.0f, 1.0f)
            )
        } catch (_: Exception) {}
    }

    fun showDelayedPrompt() {
        // Runs ActivityRunnable code 5 on the UI thread, straight away when already called from
        // it; nothing here adds a delay.
        runOnUiThread(ActivityRunnable(this, 5))
    }

    /**
     * Sets the ads button on both control panels, not the banner view: hidden when ads are
     * removed, shown otherwise; a failure while views is unset is ignored.
     */
    fun updateBannerVisibility() {
        try {
            if (AppSettings.getInstance(this).isAdsRemoved()) {
                views!!.mainControls.adsButton.visible = false
                views!!.secondaryControls.adsButton.visible = false
            } else {
                views!!.mainControls.adsButton.visible = true
                views!!.secondaryControls.adsButton.visible = true
            }
        } catch (_: Exception) {}
    }

    fun parseKitIntent() {
        try {
            val data = intent.data
            // Accepts a data URI whose host is "kit" and whose "id" query parameter is all digits:
            // id=42 stores the extra kit_id "42", while a non-numeric id such as "abc", or no id
            // at all, adds nothing.
            val kitId = if (data != null && "kit" == data.host)
                data.getQueryParameter("id") else null
            if (kitId?.matches(Regex("\\d+")) == true) {
                val intent = intent
                // The extra is put on the current intent and stored again with setIntent,
                // replacing any earlier kit_id.
                intent.putExtra("kit_id", kitId)
                setIntent(intent)
            }
        } catch (_: Exception) {}
    }

    /**
     * Abre PlayMenuActivity con la configuración de tabs disponible.
     */
    fun openPlayMenu() {
        // Raised first, so the onPause caused by the launch does not stop playback; onPause resets
        // it.
        launchingPlayMenu = true
        val intent = Intent(this, PlayMenuActivity::class.java)
        // Tab 1 is included only when a lesson controller exists. For example, without one the
        // tabs are [0, 2, 3].
        val tabs = ArrayList<Int>()
        tabs.add(0)
        if (lessonController != null)
            tabs.add(1)
        tabs.add(2)
        tabs.add(3)

        // A static flag on the play-menu class, set before the launch.
        PlayMenuActivity.openedFromGame = true
        intent.putExtra("PARAM_TABS", tabs)
        val launcher = playMenuLauncher
        // Navigation stays locked until onResume or onScreenResult unlocks it.
        views?.navigationButton?.locked = true
        launcher!!.launch(intent)
    }

    /**
     * Subclass hook that onNewIntent calls right after the kit intent is parsed.
     */
    abstract fun restoreTrackGains()

    /**
     * A result of a screen opened through a launcher (0 menu, 1 play menu, 2 settings, 3 events,
     * 4 lesson score): the menu's and play menu's Exit (1005) close the app; a song picked in the
     * play menu (1000) plays; a lesson handed back (1004) opens.
     */
    open fun onScreenResult(kind: Int, resultCode: Int, data: Intent?) {
        views?.navigationButton?.locked = false
        // finish() does not end this method: a 1005 result still goes through the checks below,
        // and onDestroy later ends the process.
        if ((kind == 0 || kind == 1) && resultCode == 1005) finish()
        // A 1004 result with data from any kind reaches LessonLoader, not only one from the lesson
        // launcher.
        if (resultCode == 1004 && data != null) LessonLoader(this).onResult(data)
        // as? turns a missing or non-Song extra into null, so nothing plays.
        val song = data?.getSerializableExtra("RESULT_PLAY_SONG_EXTRA") as? Song
        if (kind == 1 && resultCode == 1000 && song != null) {
            // A path starting with "http", which includes "https", is fetched first; any other
            // path is played directly.
            if (song.path.startsWith("http")) fetchLoop(song) else playSong(song)
        }
    }

    private fun playSong(song: Song) {
        try {
            // Play failures are logged and dropped.
            SongPlayer.getInstance().play(this, song, PlaybackRequest())
        } catch (e: Exception) {
            Log.e("PlayMenu", "cannot play ${song.title}", e)
        }
    }

    /** A catalogue loop is fetched first (from the content server when one is set), then played from the file. */
    private fun fetchLoop(song: Song) {
        // When a content server is configured, URL(URL(server), address.file) resolves the song
        // path and query against it, so an absolute path replaces any path in the server address
        // and only the server's host is used.
        val server = AppSettings.getInstance(this).contentServer
        // The cache file is named loop_ plus the mediaId plus the extension after the last dot,
        // and it is overwritten on each fetch; when the path has no dot, substringAfterLast
        // returns the whole path.
        val file = File(cacheDir, "loop_${song.mediaId}." + song.path.substringAfterLast('.'))
        Thread {
            try {
                val address = URL(song.path)
                (if (server == null) address else URL(URL(server), address.file)).openStream().use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                // Playback is posted back to the UI thread with a new Song that points at the
                // cached file.
                runOnUiThread { playSong(Song(song.mediaId, song.duration, this, song.title, song.artist, file.path)) }
            } catch (e: Exception) {
                // Fetch errors are logged on the background thread and nothing plays.
                Log.e("PlayMenu", "cannot fetch ${song.path}", e)
            }
        }.start()
    }

    // ══════════════════════════════════════════════════════════════════════════
    // CARGA DE RECURSOS GRÁFICOS
    //
    // Patrón de orden:
    //   a. Calcular tamaño del banner (requiere screenBounds + displayMetrics)
    //   b. Cargar sprites + registrar font
    //   c. Construir views
    //   d. Ajustar bannerMinWidth con el ancho real de views
    // ══════════════════════════════════════════════════════════════════════════

    fun loadResources() {
        Log.e("xxxyyy", "onLoadComplete")
        loadingOverlay = GameScene()
        loadingOverlay!!.ready = true

        // ── AD SIZE ───────────────────────────────────────────────────────────
        val adContainer = findViewById<LinearLayout>(R.id.layoutAd)

        // From API 28 the cutout insets are read; safeInset keeps the larger of left and right and
        // never shrinks across calls. A positive value is saved under ".safemargin" and applied as
        // a right margin on the ad container. With no cutout, displayCutout is null, the !!
        // throws, and the catch leaves safeInset unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val wi = window.decorView.rootWindowInsets
                val dc = wi.displayCutout
                if (dc!!.safeInsetLeft > safeInset) safeInset = dc.safeInsetLeft
                if (dc.safeInsetRight > safeInset) safeInset = dc.safeInsetRight
                if (safeInset > 0) {
                    val settings = AppSettings.getInstance(this)
                    settings.preferences.edit().putInt(settings.prefix + ".safemargin", safeInset).apply()
                    val lp = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    lp.setMargins(0, 0, safeInset, 0)
                    adContainer.layoutParams = lp
                }
            } catch (_: Exception) {}
        }

        // Width in dp: for example, 2400 px at density 3.0 gives 800 dp, so the adaptive banner is
        // asked for round(800 × 0.7) = 560 dp.
        val logicalWidth = (screenBounds!!.right - (screenBounds!!.left)) / displayMetrics!!.density
        val adSize = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(this, Math.round(logicalWidth * 0.7f))
        bannerMinHeight = adSize.height
        // The minimum width is the height times 6.4; for example, a height of 50 gives round(50 ×
        // 6.4) = 320.
        bannerMinWidth = Math.round(bannerMinHeight * 6.4f)
        Log.e("xxx", "banner minimun size w:$bannerMinWidth h:$bannerMinHeight")

        // ── GRÁFICOS ──────────────────────────────────────────────────────────
        val standardSettings = TextureSettings.standard
        // The first sprite atlas is 1024 wide by 2048 tall, with regions placed on a 256-pixel
        // grid.
        val atlasSize = 1024
        val atlasHeight = 2048
        var atlas = TextureAtlas(atlasSize, atlasHeight, standardSettings)
        atlas.regions.clear()
        atlas.needsUpdate = true

        sprites = TextureRegions()
        ResourceLoader.setBasePath("gfx/")
        sprites!!.back = ResourceLoader.loadRegion(atlas, this, "bt_back.png", 0, 0)

        sprites!!.config = ResourceLoader.loadRegion(atlas, this, "bt_config.png", 256, 0)

        sprites!!.play = ResourceLoader.loadRegion(atlas, this, "bt_play.png", 512, 0)

        sprites!!.record = ResourceLoader.loadRegion(atlas, this, "bt_record.png", 768, 0)

        sprites!!.next10 = ResourceLoader.loadRegion(atlas, this, "bt_next10.png", 0, 256)

        sprites!!.back10 = ResourceLoader.loadRegion(atlas, this, "bt_back10.png", 256, 256)

        sprites!!.pause = ResourceLoader.loadRegion(atlas, this, "bt_pause.png", 512, 256)

        sprites!!.flip = ResourceLoader.loadRegion(atlas, this, "bt_flip.png", 768, 256)

        sprites!!.setupDrum = ResourceLoader.loadRegion(atlas, this, "bt_setup_drum.png", 0, 512)

        sprites!!.setupGuitar = ResourceLoader.loadRegion(atlas, this, "bt_setup_guitar.png", 256, 512)

        sprites!!.setupBass = ResourceLoader.loadRegion(atlas, this, "bt_setup_bass.png", 512, 512)

        sprites!!.chords = ResourceLoader.loadRegion(atlas, this, "bt_chords.png", 768, 512)

        sprites!!.howToPlay = ResourceLoader.loadRegion(atlas, this, "bt_how_to_play.png", 0, 768)

        sprites!!.skip = ResourceLoader.loadRegion(atlas,this, "bt_skip.png", 768, 768)
        // The countdown is a tiled region of 2 by 2 frames starting at y 1024.
        sprites!!.loopCountdown = ResourceLoader.loadTiledRegion(atlas, this, "loop_countdown.png", 1024, 2, 2)
        sprites!!.listen = ResourceLoader.loadRegion(atlas, this, "listen.png", 512, 1024)
        sprites!!.start = ResourceLoader.loadRegion(atlas, this, "start.png", 512, 1280)

        sprites!!.premiumHeader = ResourceLoader.loadRegion(atlas,this, "premium_header.png", 0, 1536)
        sprites!!.setupPercussion = ResourceLoader.loadRegion(atlas, this, "bt_setup_percussion.png", 0, 1792)
        sprites!!.header = ResourceLoader.loadRegion(atlas, this, "header.png", 257, 1792)
        ResourceLoader.loadRegion(atlas, this, "header_background.png", 256, 1792)
        sprites!!.logo = ResourceLoader.loadRegion(atlas, this, "logo.png", 286, 1792)

        // This atlas is loaded before atlas moves to the next one. After that, only the texture
        // manager still refers to it.
        engine.textureManager.load(atlas)

        // The second atlas is 1024 square; once atlas is reassigned, the load loop below loads
        // this second atlas, not the first one again.
        val nextAtlas = TextureAtlas(atlasSize, atlasSize, standardSettings)
        nextAtlas.regions.clear()
        nextAtlas.needsUpdate = true
        atlas = nextAtlas

        sprites!!.tablaLoop = ResourceLoader.loadRegion(atlas, this, "bt_tabla_loop.png", 0, 0)

        sprites!!.stop = ResourceLoader.loadRegion(atlas, this, "bt_stop.png", 256, 0)

        sprites!!.addDrum = ResourceLoader.loadRegion(atlas, this, "bt_adddrum.png", 512, 0)

        sprites!!.trash = ResourceLoader.loadRegion(atlas, this, "bt_trash.png", 768, 0)

        sprites!!.up = ResourceLoader.loadRegion(atlas, this, "bt_up.png", 0, 256)

        sprites!!.editDrum = ResourceLoader.loadRegion(atlas, this, "bt_editdrum.png", 256, 256)

        sprites!!.removeAds = ResourceLoader.loadRegion(atlas, this, "bt_remove_ads.png", 512, 256)

        sprites!!.guideIcon = ResourceLoader.loadRegion(atlas, this, "guia_icon.png", 768, 256)

        // The lesson metronome is a tiled region of 3 by 1 frames starting at y 512.
        sprites!!.metronomeLesson = ResourceLoader.loadTiledRegion(atlas,this, "metronomo_lesson.png", 512, 3, 1)

        // Fonts are added to the font manager in reverse array order while holding its lock; a
        // null entry throws IllegalArgumentException, which nothing here catches.
        val keymapFonts = arrayOfNulls<Font>(1)
        val fontAtlasSize = 1024
        val fontAtlas = TextureAtlas(fontAtlasSize, fontAtlasSize, TextureSettings.text)
        // The font size is 5% of the screen width in pixels; for example, 2400 px gives 120.
        val fontSize = (screenBounds!!.right - (screenBounds!!.left)) * 0.05f
        val typeface = FontLoader.load(R.font.font_bold, this)
        tablaFont = Font(fontAtlas, typeface, fontSize)
        keymapFonts[0] = tablaFont

        val fm = engine.fontManager
        for (i in keymapFonts.indices.reversed()) {
            val font = keymapFonts[i]
            synchronized(fm) {
                if (font == null) {
                    throw IllegalArgumentException("pFont must not be null!")
                }
                fm.fonts.add(font)
            }
        }

        val textureLoader = engine.textureManager
        // The reversed loop loads the font atlas first and then the second sprite atlas.
        val finalAtlases = arrayOf(atlas, fontAtlas)
        for (i in finalAtlases.indices.reversed()) {
            textureLoader.load(finalAtlases[i])
        }

        // ── NON STATIC VIEWS ────────────────────────────────────────────────────
        val bg = findViewById<LinearLayout>(R.id.background)
        views = SceneViews(
            bg.width, bg.height, displayMetrics!!.density,
            sprites,
            this,
            bannerMinWidth, bannerMinHeight,
            safeInset, tablaFont
        )

        // ── BANNER ADSIZE - ACORDADNO A LA ANCHURA DE LAS VIEWS ────────────────────────────────────────────────────
        val viewWidth = views!!.controlBar.x + views!!.controlBar.width - views!!.offsetX
        val newMinWidth = viewWidth / displayMetrics!!.density
        if (newMinWidth > bannerMinWidth) {
            bannerMinWidth = Math.round(newMinWidth)
        }
        // The final banner size uses the width after that adjustment and the adaptive height.
        bannerAdSize = AdSize(bannerMinWidth, bannerMinHeight)

        // ── STATIC VIEWS ────────────────────────────────────────────────────
        (this as MainActivity?)?.let { tablaActivity ->
            val textures = TablaTextures()
            tablaActivity.tablaTextures = textures

            ResourceLoader.setBasePath("gfx/")

            // The tabla atlas is 2048 square; the drum halves sit in 512-pixel cells and the
            // corner pieces in 256-pixel cells.
            val tablaAtlas = TextureAtlas(2048, 2048, TextureSettings.standard)
            tablaAtlas.regions.clear()
            tablaAtlas.needsUpdate = true

            textures.tablaLeft1 = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "tablal1.png", 0, 0)
            textures.tablaLeft2 = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "tablal2.png", 512, 0)
            textures.tablaLeft3 = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "tablal3.png", 1024, 0)

            textures.tablaRight1 = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "tablar1.png", 1536, 0)

            textures.tablaRight2 = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "tablar2.png", 0, 512)
            textures.tablaRight3 = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "tablar3.png", 512, 512)

            textures.topLeft = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "btl.png", 1024, 512)
            textures.topRight = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "btr.png", 1280, 512)

            textures.bottomLeft = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "bbl.png", 1536, 512)
            textures.bottomRight = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "bbr.png", 1792, 512)

            textures.topLeftBright = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "btl_bright.png", 1024, 768)
            textures.topRightBright = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "btr_bright.png", 1280, 768)

            textures.bottomLeftBright = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "bbl_bright.png", 1536, 768)
            textures.bottomRightBright = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "bbr_bright.png", 1792, 768)

            textures.bottomCenter = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "bbc.png", 0, 1024)
            textures.topCenter = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "btc.png", 512, 1024)

            textures.topCenterBright = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "btc_bright.png", 1024, 1024)
            textures.bottomCenterBright = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "bbc_bright.png", 1536, 1024)

            textures.background = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "background.jpg", 0, 1184)

            textures.square = ResourceLoader.loadRegion(tablaAtlas, tablaActivity, "square.png", 1024, 1184)

            // The tabla atlas is loaded into the texture manager before TablaLoaderTask executes.
            tablaActivity.engine.textureManager.load(tablaAtlas)

            TablaLoaderTask(tablaActivity).execute()
        }
    }
}
