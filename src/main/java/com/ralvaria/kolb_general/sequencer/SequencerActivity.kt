/*
 * Runs a step-sequencer screen: onCreate restores a saved pattern, or builds default tracks, and
 * resizes every track's step list to stepCount. It then wires the grid, the header canvas, the
 * instrument list and the transport buttons to helper objects that call back into this activity.
 * Playback has two loops: a TickRunnable posted on mainHandler, and a LoopRunnable posted on its
 * own HandlerThread with a step duration derived from tempo and stepsPerBeat. startPlayback,
 * stopPlayback and updateTimer share playState, startUptime, pausedOffset and lastStep. The
 * lateinit views are assigned in onCreate, so the methods that touch them need onCreate to have
 * run first. On non-tablet devices a banner is loaded under the key "sequencer_bottom", which the
 * lifecycle methods then pause, resume and destroy.
 */
package com.ralvaria.kolb_general.sequencer

import android.animation.ValueAnimator
import android.graphics.Insets
import android.graphics.Rect
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowMetrics
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper as DragHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseActivity
import br.com.dalvelio.tabla.MainActivity

import com.ralvaria.kolb_general.R

import com.google.android.gms.ads.AdSize

import java.io.File
import java.util.EnumMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AdCallback
import unnamed.AddStepsClick
import unnamed.App
import unnamed.BannerAds
import unnamed.BannerHolder
import unnamed.BannerSetup
import unnamed.ButtonClick
import unnamed.ClockConfig
import unnamed.Dimens.dp
import unnamed.DrumSounds
import unnamed.DrumType
import unnamed.Instrument
import unnamed.InstrumentAdapter
import unnamed.LoopRunnable
import unnamed.Pan
import unnamed.RemoveStepsClick
import unnamed.SavedSequencer
import unnamed.ScrollAnimUpdate
import unnamed.ScrollSync
import unnamed.ScrollTouchListener
import unnamed.SequencerAction
import unnamed.SequencerCallback
import unnamed.SequencerPlayer
import unnamed.SequencerScrollBridge
import unnamed.SequencerStore
import unnamed.SequencerToggle
import unnamed.SoundPreloadTask
import unnamed.TickRunnable
import unnamed.ToggleStep
import unnamed.TouchCallback
import unnamed.Track
import unnamed.Unreachable
import unnamed.ValuePair

class SequencerActivity : BaseActivity(1) {
    companion object {
        /**
         * Static reference to a MainActivity. While it is null, defaultInstruments returns an
         * empty list and onDestroy skips releasing SequencerPlayer.
         */
        @JvmField
        var mainActivity: MainActivity? = null

        // Values of playState
        private const val STATE_STOPPED = 1
        private const val STATE_PLAYING = 2
        private const val STATE_PAUSED = 3

        @JvmStatic
        fun defaultInstruments(): List<Instrument> {
            // Without mainActivity no default tracks are built, so a sequencer opened without a
            // saved source then starts with no instruments.
            if (mainActivity == null) return emptyList()
            // Fixed display order of the twelve default tracks. Types that have no entry in the
            // sound table are skipped below, so the result can be shorter than this list.
            val order = listOf(
                DrumType.KINNAR_L,
                DrumType.MAIDAN_L,
                DrumType.SYAHI_L,
                DrumType.KINNAR_R,
                DrumType.MAIDAN_R,
                DrumType.SYAHI_R,
                DrumType.FILL,
                DrumType.CHIMES,
                DrumType.GONG,
                DrumType.GUNGRU,
                DrumType.CRASH,
                DrumType.BELL
            )
            // Maps each drum type to a sound file base name taken from DrumSounds.soundPairs(). If
            // two pairs share a type, the later one overwrites the earlier.
            val soundFiles = EnumMap<DrumType, String>(DrumType::class.java)
            for (entry in DrumSounds.soundPairs()) {
                // Every entry is cast to ValuePair and its parts to DrumType and String. An entry
                // of any other type makes the cast throw ClassCastException.
                val pair = entry as ValuePair
                soundFiles[pair.first as DrumType] = pair.second as String
            }
            val result = ArrayList<Instrument>(order.size)
            for (type in order) {
                val file = soundFiles[type] ?: continue
                // Display names swap underscores for spaces, so KINNAR_L becomes "KINNAR L". A
                // file name "x" becomes the asset path "sfx/x.mp3".
                result.add(Instrument(type.name.replace('_', ' '), null, type.icon, "sfx/$file.mp3"))
            }
            return result
        }

        @JvmStatic
        fun panLabel(pan: Int): String {
            // Examples: 0 gives "PAN: C", -3 gives "PAN: L3" and 5 gives "PAN: R5".
            if (pan == 0) return "PAN: C"
            if (pan < 0) return "PAN: L${Math.abs(pan)}"
            return "PAN: R$pan"
        }

        @JvmStatic
        fun updateTransportButtons(
            activity: SequencerActivity,
            removeStepsButton: TextView,
            addStepsButton: TextView,
            addPageButton: ImageView
        ) {
            // One page is one measure of steps, for example 4 beats × 4 steps = 16. It is clamped
            // to at least 1, so a zero configuration still moves by one step.
            var pageSize = activity.beatsPerMeasure * activity.stepsPerBeat
            if (pageSize < 1) pageSize = 1
            val steps = activity.stepCount
            // Removing is allowed only if the result stays at or above initialStepCount. With
            // initial 18 and page 16, a stepCount of 34 allows removal (18 ≥ 18), but a stepCount
            // of 18 does not.
            val canRemove = steps - pageSize >= activity.initialStepCount
            // Adding is allowed while the result stays at or below 514, which equals the tablet
            // maximum from maxStepCount (512 + 2). The add-steps and add-page buttons share this
            // flag.
            val canAdd = steps + pageSize <= 514
            setButtonEnabled(removeStepsButton, canRemove)
            setButtonEnabled(addStepsButton, canAdd)
            setButtonEnabled(addPageButton, canAdd)
        }

        @JvmStatic
        fun setButtonEnabled(view: View, enabled: Boolean) {
            view.isEnabled = enabled
            // Disabled buttons get background alpha 51 out of 255, about 20 percent opacity.
            view.background.alpha = if (enabled) 255 else 51
        }

        @JvmStatic
        fun loadBanner(container: View, activity: SequencerActivity) {
            val width = container.width
            // Returns until the container has been laid out with a positive width, so a call made
            // before layout does nothing.
            if (width <= 0) return
            var availableWidth: Int
            // On API 30 and up, usable width is the window bounds minus the system-bar and cutout
            // insets, ignoring visibility and clamped at zero. Older versions use the raw display
            // width in pixels.
            if (Build.VERSION.SDK_INT >= 30) {
                val metrics: WindowMetrics = activity.windowManager.currentWindowMetrics
                val insets: Insets = metrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
                val bounds: Rect = metrics.bounds
                availableWidth = bounds.width() - insets.left - insets.right
                if (availableWidth < 0) availableWidth = 0
            } else {
                availableWidth = activity.resources.displayMetrics.widthPixels
            }
            // The adaptive size takes a width in dp: the smaller of the container and usable
            // widths, divided by density and truncated. For example, 1080 px and 1000 px at
            // density 2.5 give 400 dp.
            val size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                (Math.min(width, availableWidth) / activity.resources.displayMetrics.density).toInt()
            )
            // Stored on the activity because the adSize!! passed to BannerAds.load below reads it
            // back.
            activity.adSize = size
            Log.e(
                "xxx",
                "banner sequencer minimun size: " + size + " | dp=" + size.width +
                    "x" + activity.adSize?.height + " | px=" + activity.adSize?.getWidthInPixels(activity) +
                    "x" + activity.adSize?.getHeightInPixels(activity)
            )
            // The banner is registered under "sequencer_bottom", the same key that onPause,
            // onResume and onDestroy use.
            val layout = activity.findViewById<LinearLayout>(R.id.sequencer_ad_container)
            val adUnitId = activity.getString(R.string.sequencer_banner_id)
            BannerAds.load(
                activity, layout, adUnitId, activity.adSize!!, AdCallback(12),
                SequencerCallback(activity, 3), "sequencer_bottom"
            )
        }

        @JvmStatic
        fun updateTimer(activity: SequencerActivity) {
            val now = SystemClock.uptimeMillis()
            // The two trailing columns are left out of the loop length. With two or fewer steps,
            // the timer is pinned at zero.
            val playableSteps = activity.stepCount - 2
            if (playableSteps <= 0) {
                activity.timerText.text = "0:00:00"
                return
            }
            // Loop length in ms is playable steps × ms per step. For 16 steps at 120 bpm and 4
            // steps per beat, one step is 60000 / 480 = 125 ms, so the loop is 2000 ms.
            val loopLength = (playableSteps * (60000.0f / (activity.tempo * activity.stepsPerBeat))).toLong()
            // Measured on the same uptime clock that startPlayback and stopPlayback use to set
            // startUptime.
            val elapsed = now - activity.startUptime + activity.pausedOffset
            // Elapsed time in hundredths of a second, wrapped to the loop unless total time is shown
            val centis = ((if (!ClockConfig.getInstance().showTotalTime) elapsed % loopLength else elapsed) / 10L).toInt()
            // Example with a 2000 ms loop and 2750 ms elapsed: wrapping gives 750 ms, which is 75
            // centiseconds and shows "0:00:75". Unwrapped, it is 275 centiseconds and shows
            // "0:02:75".
            val minutes = centis / 6000
            val seconds = centis / 100 % 60
            val hundredths = centis % 100
            activity.timerText.text = String.format("%d:%02d:%02d", minutes, seconds, hundredths)
        }
    }

    @JvmField
    var beatsPerMeasure: Int = 4
    /**
     * Set in onCreate from the saved pattern, else from the intent extras, else 4. One page is
     * beatsPerMeasure × stepsPerBeat.
     */
    @JvmField
    var stepsPerBeat: Int = 4
    /**
     * Includes the two trailing columns that applyStepCount keeps inactive. The header shows
     * stepCount − 2 of them.
     */
    @JvmField
    var stepCount: Int = 0
    /**
     * One measure plus the two trailing columns. It is the lowest count the remove-steps check
     * allows.
     */
    @JvmField
    var initialStepCount: Int = 0
    /**
     * Cleared in onCreate when no saved file exists for the id or the file fails to load.
     */
    @JvmField
    var loopId: String? = null
    @JvmField
    var loopBeats: Int? = null
    @JvmField
    var loopSteps: Int? = null
    @JvmField
    var presetName: String? = null
    @JvmField
    var loopName: String? = null
    @JvmField
    var loopTimestamp: Long? = null

    /**
     * Beats per minute. Step duration and loop length both divide 60000 ms by it.
     */
    @JvmField
    var tempo: Int = 120
    @JvmField
    var volume: Int = 90

    @JvmField
    var playState: Int = STATE_STOPPED
    /**
     * Uptime base for elapsed time. It is reset to now on every start, and by stopPlayback.
     */
    @JvmField
    var startUptime: Long = 0L
    /**
     * Added to the elapsed time in updateTimer. Starting from stopped, and stopPlayback, both
     * reset it to zero.
     */
    @JvmField
    var pausedOffset: Long = 0L
    /**
     * -1 means no step has played yet. Starting from stopped, and stopping, both reset it.
     */
    @JvmField
    var lastStep: Int = -1
    /**
     * The loop thread and its handler are replaced as a pair by restartLoopThread and cleared
     * together by stopPlayback.
     */
    @JvmField
    var loopThread: HandlerThread? = null
    @JvmField
    var loopHandler: Handler? = null
    @JvmField
    var tickRunnable: TickRunnable? = null
    @JvmField
    var soundPool: SoundPool? = null
    /**
     * Holds every track, including disabled ones. The grid receives only the enabled tracks.
     */
    @JvmField
    var soundStreamId = 0
    @JvmField
    val instruments = ArrayList<Track>()
    lateinit var instrumentRecycler: RecyclerView
    lateinit var instrumentAdapter: InstrumentAdapter
    lateinit var headerCanvas: StepHeaderCanvasView
    lateinit var horizontalScroll: HorizontalScrollView
    lateinit var verticalScroll: ScrollView
    lateinit var playHead: View
    lateinit var timerText: TextView
    /**
     * autoScroll and userScrolled together decide whether scrollToStep moves the view when it is
     * not forced.
     */
    @JvmField
    var autoScroll: Boolean = true
    @JvmField
    var userScrolled: Boolean = false
    /**
     * The running scroll animation, kept so the next scrollToStep can cancel it first.
     */
    @JvmField
    var scrollAnimator: ValueAnimator? = null
    /**
     * Runs the TickRunnable. onDestroy clears every callback still queued on it.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var adSize: AdSize? = null

    /**
     * Phones allow four pages, so 4 × 4 gives 64 + 2 = 66. Tablets allow 512 + 2 = 514 whatever
     * the page size.
     */
    fun maxStepCount(): Int {
        val isTablet = App.settings.forContext(this).isTablet
        val pageSize = beatsPerMeasure * stepsPerBeat
        val max = if (isTablet) 512 else pageSize * 4
        return max + 2
    }

    /**
     * Builds a new list on each call, in the same order as instruments.
     */
    fun getEnabledInstruments(): ArrayList<Track> {
        val result = ArrayList<Track>()
        for (track in instruments) {
            if (track.enabled) result.add(track)
        }
        return result
    }

    fun updatePlayIcon() {
        val button = findViewById<ImageButton>(R.id.sequencer_play)
        // Paused and stopped both show the play icon, and only playing shows pause.
        when (playState) {
            STATE_STOPPED -> button.setImageResource(R.drawable.ic_pa_play)
            STATE_PAUSED -> button.setImageResource(R.drawable.ic_pa_play)
            STATE_PLAYING -> button.setImageResource(R.drawable.ic_pa_pause)
            else -> {
                Unreachable.fail()
                return
            }
        }
    }

    fun restartLoopThread() {
        // Pending work is removed and the old thread quit before the new one is made, so the
        // activity keeps only one loop thread.
        loopHandler?.removeCallbacksAndMessages(null)
        loopThread?.quitSafely()
        loopThread = null
        loopHandler = null
        val thread = HandlerThread("sequencer-loop-thread")
        thread.start()
        loopThread = thread
        loopHandler = Handler(loopThread!!.looper)
        // Milliseconds per step, truncated. At 120 bpm and 4 steps per beat it is 125 ms. It is
        // floored at 1 ms so very fast settings never give a zero delay.
        var stepDuration = (60000.0f / tempo / stepsPerBeat).toLong()
        if (stepDuration < 1L) stepDuration = 1L
        val clock = ClockConfig.getInstance()
        // The LoopRunnable gets this duration and the clock settings once, when it is posted to
        // the new thread's looper.
        loopHandler?.post(LoopRunnable(this, stepDuration, clock))
    }

    fun startPlayback() {
        // Does nothing while already playing, so repeated presses never start a second set of
        // loops.
        if (playState != STATE_PLAYING) {
            val now = SystemClock.uptimeMillis()
            when (playState) {
                // Starting from stopped rewinds to step -1 and clears the offset. Starting from
                // paused only rebases startUptime and keeps pausedOffset and lastStep.
                STATE_STOPPED -> {
                    lastStep = -1
                    pausedOffset = 0L
                    startUptime = now
                }
                STATE_PAUSED -> startUptime = now
                STATE_PLAYING -> {}
                else -> {
                    Unreachable.fail()
                    return
                }
            }
            // Set before the runnables are posted, so playState is already STATE_PLAYING when they
            // first run.
            playState = STATE_PLAYING
            try {
                // A new TickRunnable is created on each start. Keeping it in tickRunnable lets
                // stopPlayback remove it from mainHandler.
                val runnable = TickRunnable(this, 20)
                tickRunnable = runnable
                mainHandler.post(runnable)
                restartLoopThread()
            } catch (e: Exception) {
            }
        }
    }

    fun stopPlayback() {
        // Resets all timing state so the next start counts from zero.
        playState = STATE_STOPPED
        pausedOffset = 0L
        lastStep = -1
        startUptime = SystemClock.uptimeMillis()
        // Tears down the loop thread the same way restartLoopThread does, but starts no new
        // thread.
        loopHandler?.removeCallbacksAndMessages(null)
        loopThread?.quitSafely()
        loopThread = null
        loopHandler = null
        tickRunnable?.let { mainHandler.removeCallbacks(it) }
        // The timer text and play head are reset directly rather than through updateTimer.
        timerText.text = "0:00:00"
        playHead.visibility = View.GONE
        updatePlayIcon()
    }

    fun applyStepCount() {
        // Pads each track with false or truncates it to stepCount, then clears every flag from
        // count − 2 onward. For count 18, a 16-step track gains two false entries, and indices 16
        // and 17 are forced off.
        val count = stepCount
        val lastPlayable = count - 2
        for (track in instruments) {
            val steps = track.steps
            val size = steps.size
            if (size < count) repeat(count - size) { steps.add(false) }
            if (size > count) steps.subList(count, size).clear()
            // The two trailing columns are never active
            if (lastPlayable >= 0) {
                for (i in lastPlayable until steps.size) {
                    if (steps[i]) steps[i] = false
                }
            }
        }
        // The header draws only the playable columns, while the grid keeps all count columns.
        headerCanvas.cols = stepCount - 2
        headerCanvas.stepsPerMeasure = stepsPerBeat * beatsPerMeasure
        val grid = findViewById<SequencerGridView>(R.id.sequencer_grid)
        // A layout pass is requested only when the column count changes. A redraw happens every
        // time.
        if (grid.cols != count) {
            grid.cols = count
            grid.requestLayout()
        }
        grid.invalidate()
    }

    fun refreshGrid(skipAdapterUpdate: Boolean) {
        // Passing true skips rebinding the whole instrument list when only the grid needs
        // refreshing.
        if (!skipAdapterUpdate) {
            instrumentAdapter.notifyDataSetChanged()
        }
        headerCanvas.cols = stepCount - 2
        headerCanvas.stepsPerMeasure = stepsPerBeat * beatsPerMeasure
        headerCanvas.invalidate()
        val grid = findViewById<SequencerGridView>(R.id.sequencer_grid)
        grid.rows = getEnabledInstruments().size
        val active = getEnabledInstruments()
        // map returns the tracks' own step lists, and ArrayList copies only the outer list. The
        // grid's matrix therefore refers to the same lists that instruments hold.
        grid.matrix = ArrayList(active.map { it.steps })
        grid.requestLayout()
        grid.invalidate()
        playHead.visibility = View.INVISIBLE
    }

    fun applyVerticalOffset(offset: Int) {
        // The play head is hidden while playing, because a vertical offset would leave it out of
        // place.
        if (playState == STATE_PLAYING) {
            playHead.visibility = View.INVISIBLE
        }
        val centeredView = findViewById<View>(R.id.sequencer_center)
        val header: View = headerCanvas
        val topBar = findViewById<View>(R.id.sequencer_top_bar)
        val halfHeight = verticalScroll.height / 2.0f
        val shift = offset.toFloat()
        // Moves the centred view so its middle sits at half the scroll height plus the offset. For
        // height 800, offset 0, view height 200 and top 100, it gives 400 − 100 − 100 = 200.
        centeredView.translationY = halfHeight + shift - centeredView.height / 2.0f - centeredView.top
        header.translationY = shift
        topBar.translationY = shift
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sequencer)

        val settings = App.settings
        // Holds the tablet flag despite its name. Only non-tablet devices load a banner, and only
        // they show the phone limit view.
        val isLandscape = settings.forContext(this).isTablet

        if (!isLandscape) {
            val adContainer = findViewById<View>(R.id.sequencer_ad_container)
            // Deferred with post so that loadBanner's width check sees the container after layout.
            adContainer.post(BannerSetup(1, adContainer, this))
        }

        loopId = intent.getStringExtra("loop_id")
        // Beats and steps default to 4 when the extras are absent. They are used only if no saved
        // source is found.
        loopBeats = intent.getIntExtra("loop_beats", 4)
        loopSteps = intent.getIntExtra("loop_steps", 4)
        presetName = intent.getStringExtra("preset_name")
        val toolbar = findViewById<Toolbar>(R.id.sequencer_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(true)
        findViewById<View>(R.id.sequencer_saved_many).visibility = View.GONE
        if (isLandscape) {
            findViewById<View>(R.id.sequencer_phone_limit).visibility = View.GONE
        } else {
            val count = SequencerStore.list(this).size
            // On phones, the saved-many notice appears once four or more sequencers are stored.
            findViewById<View>(R.id.sequencer_saved_many).visibility = if (count >= 4) View.VISIBLE else View.GONE
        }

        val navPad = settings.forContext(this).navInset
        // With a navigation inset, it pads both sides of the toolbar and grid. Without one, fixed
        // 16 dp margins are used.
        if (navPad > 0) {
            toolbar.setPadding(navPad, 0, navPad, 0)
            findViewById<View>(R.id.sequencer_grid_content).setPadding(navPad, 0, navPad, 0)
            findViewById<View>(R.id.sequencer_instruments).setPadding(dp(4) + navPad, 0, 0, 0)
            findViewById<View>(R.id.sequencer_names).setPadding(0, 0, dp(4), 0)
        } else {
            toolbar.setPadding(navPad, 0, dp(16), 0)
            findViewById<View>(R.id.sequencer_grid_content).setPadding(dp(16), 0, dp(16), 0)
            findViewById<View>(R.id.sequencer_instruments).setPadding(dp(16), 0, 0, 0)
            findViewById<View>(R.id.sequencer_names).setPadding(0, 0, dp(4), 0)
        }

        horizontalScroll = findViewById(R.id.sequencer_grid_scroll)
        verticalScroll = findViewById(R.id.sequencer_vertical_scroll)
        horizontalScroll.setOnTouchListener(ScrollTouchListener(this, 3))
        playHead = findViewById(R.id.sequencer_play_head)
        playHead.visibility = View.GONE
        timerText = findViewById(R.id.sequencer_timer)
        instrumentRecycler = findViewById(R.id.sequencer_instruments)
        headerCanvas = findViewById(R.id.sequencer_step_header)
        // Loads filesDir/sequencers/<id> if it exists. Otherwise, or if loading returns null,
        // loopId is cleared and loadDefault is tried for the same id. A null result falls back to
        // defaults below.
        val source: SavedSequencer? = loopId?.let { id ->
            val file = File(File(filesDir, "sequencers"), id)
            (if (file.exists()) SequencerStore.load(file) else null)
                ?: run {
                    loopId = null
                    SequencerStore.loadDefault(this, id)
                }
        }
        // Each value prefers the saved source, then the intent extra, then 4.
        beatsPerMeasure = source?.beatsPerMeasure ?: (loopBeats ?: 4)
        stepsPerBeat = source?.stepsPerBeat ?: (loopSteps ?: 4)
        loopName = source?.name
        loopTimestamp = source?.timestamp
        tempo = source?.tempo ?: 120
        volume = source?.volume ?: 90

        val toolbar2 = findViewById<Toolbar>(R.id.sequencer_toolbar)
        // The title prefers a non-blank saved name, then the preset name, then the toolbar's
        // current title.
        toolbar2.title = source?.name?.takeIf { it.isNotBlank() } ?: presetName ?: toolbar2.title
        // One measure plus two trailing columns, for example 4 × 4 + 2 = 18, capped by
        // maxStepCount.
        initialStepCount = beatsPerMeasure * stepsPerBeat + 2
        stepCount = initialStepCount
        val maxDefaultSteps = maxStepCount()
        if (stepCount > maxDefaultSteps) stepCount = maxDefaultSteps
        instruments.clear()
        if (source != null) {
            // A saved stepCount replaces the computed one and is capped the same way.
            stepCount = source.stepCount
            val maxS = maxStepCount()
            if (stepCount > maxS) stepCount = maxS
            source.instruments.forEachIndexed { index, type ->
                val track = source.steps.getOrNull(index)?.toMutableList() ?: MutableList(stepCount) { false }
                if (track.size < stepCount) repeat(stepCount - track.size) { track.add(false) }
                else if (track.size > stepCount) track.subList(stepCount, track.size).clear()
                instruments.add(
                    Track(
                        instrument = type,
                        visible = source.visibleFlags.getOrNull(index) ?: true,
                        enabled = source.enabledFlags?.getOrNull(index) ?: true,
                        pan = source.pans.getOrNull(index) ?: Pan(),
                        steps = track
                    )
                )
            }
        } else instruments.addAll(defaultInstruments().mapIndexed { index, type -> Track(type, index < 12, index < 12, Pan(), MutableList(stepCount) { false }) })
        headerCanvas.cols = stepCount - 2
        headerCanvas.stepsPerMeasure = stepsPerBeat * beatsPerMeasure
        instrumentAdapter = InstrumentAdapter(
            SequencerCallback(this, 0),
            SequencerToggle(this, 0),
            SequencerToggle(this, 1)
        )
        instrumentRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        instrumentRecycler.adapter = instrumentAdapter
        DragHelper(
            TouchCallback(SequencerCallback(this, 1), SequencerAction(this, 0))
        ).attachToRecyclerView(instrumentRecycler)
        val grid = findViewById<SequencerGridView>(R.id.sequencer_grid)
        val active = getEnabledInstruments()
        grid.stepsPerMeasure = stepsPerBeat
        grid.rows = active.size
        // The grid's columns include the two trailing ones, unlike the header's.
        grid.cols = stepCount
        grid.matrix = ArrayList(active.map { it.steps })
        grid.onToggleStep = ToggleStep(0, this, grid)
        grid.requestLayout()
        grid.invalidate()
        findViewById<ImageButton>(R.id.sequencer_play).setOnClickListener(ButtonClick(this, 3))
        findViewById<ImageButton>(R.id.sequencer_stop).setOnClickListener(ButtonClick(this, 4))
        findViewById<ImageButton>(R.id.sequencer_to_start).setOnClickListener(ButtonClick(this, 5))
        findViewById<ImageButton>(R.id.sequencer_to_end).setOnClickListener(ButtonClick(this, 6))
        findViewById<ImageButton>(R.id.sequencer_auto_scroll).apply {
            isSelected = autoScroll
            setOnClickListener(ButtonClick(this@SequencerActivity, 7))
        }
        val addStepsButton = findViewById<TextView>(R.id.sequencer_add_steps)
        val addLimitIcon = findViewById<ImageView>(R.id.sequencer_add_limit)
        addLimitIcon.visibility = View.GONE
        val removeStepsButton = findViewById<TextView>(R.id.sequencer_remove_steps)
        val addPageButton = findViewById<ImageView>(R.id.sequencer_add_page)
        val pageLimitIcon = findViewById<ImageView>(R.id.sequencer_page_limit)
        pageLimitIcon.visibility = View.GONE
        val forLandscape = settings.forContext(this).isTablet

        // Add-steps and add-page share the AddStepsClick class. They differ in which button is
        // passed first and which sits among the others.
        addStepsButton.setOnClickListener(
            AddStepsClick(this, addStepsButton, forLandscape, addLimitIcon, pageLimitIcon, removeStepsButton, addPageButton)
        )
        removeStepsButton.setOnClickListener(
            RemoveStepsClick(this, addLimitIcon, pageLimitIcon, removeStepsButton, addStepsButton, addPageButton)
        )
        addPageButton.setOnClickListener(
            AddStepsClick(this, addPageButton, forLandscape, addLimitIcon, pageLimitIcon, removeStepsButton, addStepsButton)
        )
        // Run once here so both add buttons and the remove button start with the correct enabled
        // state.
        updateTransportButtons(this, removeStepsButton, addStepsButton, addPageButton)
        findViewById<TextView>(R.id.sequencer_tempo).text = tempo.toString()
        findViewById<LinearLayout>(R.id.sequencer_save).setOnClickListener(ButtonClick(this, 2))
        // The vertical scroll is looked up as a FastScrollView. Its ScrollSync is posted so it
        // runs after layout.
        findViewById<FastScrollView>(R.id.sequencer_vertical_scroll).apply {
            post(ScrollSync(this@SequencerActivity, 0))
            setOnFastScrollListener(SequencerScrollBridge(this@SequencerActivity, 24))
        }
        findViewById<FrameLayout>(R.id.sequencer_tempo_down).setOnClickListener(ButtonClick(this, 0))
        findViewById<FrameLayout>(R.id.sequencer_tempo_up).setOnClickListener(ButtonClick(this, 1))
        val instrumentsToLoad = source?.instruments ?: defaultInstruments()
        // Preloads the saved instruments' sounds, or the defaults, on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch(block = SoundPreloadTask(instrumentsToLoad, null, 5))
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopPlayback quits the loop thread before every remaining mainHandler callback is
        // cleared.
        stopPlayback()
        mainHandler.removeCallbacksAndMessages(null)
        instrumentRecycler.adapter = null
        if (mainActivity != null) {
            // The shared player is released only while mainActivity is set.
            SequencerPlayer.instance.release()
        }
        Log.e("XXX", "BANNER - onDestroy")
        // The banner is taken out of the BannerAds registry before its view is destroyed, so later
        // pause or resume calls for this key no longer reach it.
        val holder = BannerAds.banners.remove("sequencer_bottom") as BannerHolder?
        holder?.adView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        BannerAds.pause("sequencer_bottom")
    }

    override fun onResume() {
        super.onResume()
        BannerAds.resume("sequencer_bottom")
    }

    fun scrollToStep(duration: Long, step: Int, force: Boolean) {
        try {
            // Scrolls when forced, or when auto-scroll is on and the user has not taken over
            // scrolling.
            if (force || autoScroll && !userScrolled) {
                val content = horizontalScroll.getChildAt(0)
                if (content != null) {
                    val viewportWidth = horizontalScroll.width
                    if (viewportWidth > 0) {
                        // Content narrower than the viewport gives a maximum scroll of 0, which
                        // pins the target at 0.
                        var maxScroll = content.width - viewportWidth
                        if (maxScroll < 0) maxScroll = 0
                        val header = headerCanvas
                        // With d = dpToPx(32), the target works out to stepX + 4d − viewport/2,
                        // clamped. For step 10, pitch 40, left padding 20, d = 64 and viewport
                        // 1080, that is 420 + 256 − 540 = 136.
                        val stepX = step * header.stepPitch + header.leftPadding
                        val targetX = header.dpToPx(32) * 3 + stepX
                        val scrollTarget = (header.dpToPx(32) + targetX - viewportWidth / 2).coerceIn(0, maxScroll)
                        // Differences of one pixel or less are ignored, so small moves do not
                        // restart the animation.
                        if (Math.abs(horizontalScroll.scrollX - scrollTarget) > 1) {
                            // Any earlier animation is cancelled first so two animators never
                            // drive scrollX at once.
                            scrollAnimator?.cancel()
                            val animator = ValueAnimator.ofInt(horizontalScroll.scrollX, scrollTarget)
                            // The requested duration is floored at 1 ms, and the linear
                            // interpolator keeps the scroll speed constant.
                            animator.duration = if (duration < 1L) 1L else duration
                            animator.interpolator = LinearInterpolator()
                            animator.addUpdateListener(ScrollAnimUpdate(this, 2))
                            animator.start()
                            scrollAnimator = animator
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
