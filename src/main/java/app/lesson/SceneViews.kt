/*
 * The main screen's controls over the tabla, built once the layout has its size: the control
 * panels along the bottom (above the banner) for each mode of the screen (idle, song, recording,
 * lesson, single control, options), the bar under them and the tutorial hint. Only the idle panel
 * shows at first; applyAudioRouting switches them.
 */
package app.lesson

import app.bar.ControlBar
import app.entity.AnimatedButton
import app.panel.PanelButton
import app.panel.PanelToggle
import app.panel.Panels
import cynelix.ui.ButtonRow
import cynelix.ui.DrumKitPanel
import cynelix.ui.FillKitPanel
import cynelix.ui.HeaderPanel
import cynelix.ui.LoopPanel
import kotlin.math.min
import org.anddev.andengine.opengl.font.Font
import org.anddev.andengine.opengl.texture.region.TextureRegion

/**
 * Positions are in pixels. width and height fix the strip, and density turns the dp figures (the
 * 96 dp cap, the banner's height) into pixels. safeInset moves every part right by that many
 * pixels and narrows the strip by twice it.
 */
class SceneViews(
    width: Int, height: Int, density: Float, sprites: TextureRegions?, private val activity: TablaActivityBase,
    bannerMinWidth: Int, bannerMinHeight: Int, safeInset: Int, font: Font?,
) {
    /** A panel of buttons with the remove-ads button beside it. */
    class Controls(val panel: DrumKitPanel, val adsButton: AnimatedButton) {
        /**
         * hide and show run the panel's own state change first, then fade the ads button the same
         * way. The value returned is that of the panel call.
         */
        fun hide(animated: Boolean) = panel.applyDisabledState(animated).also { Panels.hide(adsButton, animated) }
        fun show(animated: Boolean) = panel.applyIdleState(animated).also { Panels.show(adsButton, animated) }
        fun clearTutorial() = panel.clearEffects()
    }

    class SongControls(val row: ButtonRow, val progressSlider: Slider) {
        /**
         * row.slider must be an eq.a_2; the cast runs once, when the SongControls is built.
         */
        val recordIndicator = row.slider as eq.a_2
        /**
         * Only the row's two pads and the progress slider fade; the row itself stays as it is.
         */
        fun hide(animated: Boolean) = listOf(row.leftPad, row.rightPad, progressSlider).forEach { Panels.hide(it, animated) }
        fun show(animated: Boolean) = listOf(row.leftPad, row.rightPad, progressSlider).forEach { Panels.show(it, animated) }
    }

    class RecordingControls(val main: ControlBar, val first: PanelButton, val second: PanelButton)

    class GuideControls(val row: ButtonRow, val first: PanelToggle, val second: PanelToggle, val main: Slider) {
        fun show(animated: Boolean) {
            // The row's fill state updates first, then the toggles, the slider and the slider's
            // knob show. The knob is listed apart from its slider here and in init.
            row.updateFillState(animated)
            listOf(first, second, main, main.knob).forEach { Panels.show(it, animated) }
        }
    }

    class SingleControls(val control: HeaderPanel)

    class OptionsControls(val header: LoopPanel, val optionOne: AnimatedButton, val optionTwo: AnimatedButton,
                          val optionThree: AnimatedButton, val optionFour: AnimatedButton) {
        fun show(animated: Boolean) {
            header.applyLoopState(animated)
            listOf(optionOne, optionTwo, optionThree, optionFour).forEach { Panels.show(it, animated) }
        }
    }

    /**
     * A square of the given size; shown starts false and nothing in this class changes it.
     */
    class TutorialHint(x: Float, y: Float, size: Float, texture: TextureRegion?) : eq.a_2(x, y, size, size, texture) {
        var shown = false
    }

    val offsetX = safeInset.toFloat()
    /**
     * 16% of the height, capped at 96 dp. Height 1080 at density 2.75 gives min(172.8, 264) =
     * 172.8; height 2000 at density 2 gives min(320, 192) = 192.
     */
    private val barHeight = min(height * 0.16f, 96 * density)
    /**
     * The width minus the inset on both sides, capped at six bar heights. Width 2400, inset 0 and
     * barHeight 172.8 give min(2400, 1036.8) = 1036.8.
     */
    private val barWidth = min(width - 2 * offsetX, barHeight * 6)
    /**
     * The strip's top sits the banner's height above the bottom: with bannerMinHeight 50, 1080 −
     * 172.8 − 50 × 2.75 = 769.7.
     */
    private val barY = height - barHeight - bannerMinHeight * density
    private val kit = ButtonSprites(sprites)

    val controlBar = ControlBar(offsetX, barY, barWidth, barHeight, sprites?.header)
    /**
     * Both kit panels fill the same strip, and each gets its own ads button just right of it, at
     * offsetX + barWidth.
     */
    val mainControls = Controls(DrumKitPanel(offsetX, barY, barWidth, barHeight, 7, activity, kit), adsButton(sprites))
    val secondaryControls = Controls(FillKitPanel(offsetX, barY, barWidth, barHeight, 0, activity, kit), adsButton(sprites))
    /**
     * The progress slider starts 45% across and 45% down the strip, half the strip wide and a
     * tenth of it tall.
     */
    val songControls = SongControls(
        ButtonRow(offsetX, barY, barWidth, barHeight, 1, activity, kit),
        Slider(offsetX + barWidth * 0.45f, barY + barHeight * 0.45f, barWidth * 0.5f, barHeight * 0.1f),
    )
    /**
     * The stop and record buttons are bar-high squares side by side at the strip's left. Stop
     * calls stopPlayback(false) and record calls startRecording.
     */
    val recordingControls = RecordingControls(
        ControlBar(offsetX, barY, barWidth, barHeight, sprites?.record),
        PanelButton(offsetX, barY, barHeight, barHeight, sprites?.stop) { activity.stopPlayback(false) },
        PanelButton(offsetX + barHeight, barY, barHeight, barHeight, sprites?.record) { activity.startRecording() },
    )
    /**
     * The two toggles are the last two squares at the strip's right end, one bar height above it.
     * The lesson slider spans 20% to 80% of the strip, 0.3 bar heights above it.
     */
    val guideControls = GuideControls(
        ButtonRow(offsetX, barY, barWidth, barHeight, 0, activity, kit),
        PanelToggle(offsetX + barWidth - 2 * barHeight, barY - barHeight, barHeight, barHeight, sprites?.listen),
        PanelToggle(offsetX + barWidth - barHeight, barY - barHeight, barHeight, barHeight, sprites?.start),
        Slider(offsetX + barWidth * 0.2f, barY - barHeight * 0.3f, barWidth * 0.6f, barHeight * 0.1f),
    )
    val singleControls = SingleControls(HeaderPanel(offsetX, barY, barWidth, barHeight, kit, activity))
    /**
     * Four bar-high squares from the strip's left edge, each one bar height further right. They
     * are declared nullable yet always built, so the !! where the options panel takes them cannot
     * fail.
     */
    val firstButton: AnimatedButton? = AnimatedButton(offsetX, barY, barHeight, barHeight, sprites?.setupDrum)
    val secondButton: AnimatedButton? = AnimatedButton(offsetX + barHeight, barY, barHeight, barHeight, sprites?.setupPercussion)
    val thirdButton: AnimatedButton? = AnimatedButton(offsetX + 2 * barHeight, barY, barHeight, barHeight, sprites?.editDrum)
    val fourthButton: AnimatedButton? = AnimatedButton(offsetX + 3 * barHeight, barY, barHeight, barHeight, sprites?.addDrum)
    /**
     * The loop header spans the full strip width, one bar height above it.
     */
    val optionsControls = OptionsControls(
        LoopPanel(offsetX, barY - barHeight, barWidth, barHeight), firstButton!!, secondButton!!, thirdButton!!, fourthButton!!,
    )
    /**
     * A bar-high square at the top, y 0, just right of the inset.
     */
    val navigationButton: AnimatedButton? = AnimatedButton(offsetX, 0f, barHeight, barHeight, sprites?.back)
    /**
     * Centred over the strip, one bar height above it; it is not among the parts.
     */
    val tutorialHint: TutorialHint? = TutorialHint(offsetX + barWidth / 2 - barHeight / 2, barY - barHeight, barHeight, sprites?.howToPlay)
    /**
     * The main panel's play pad, exposed as a plain field to Java callers.
     */
    @JvmField val mainEntity = mainControls.panel.playPad

    /** Every part, bottom to top, for the scene to attach and register. */
    val parts: List<yp.a_2> = listOfNotNull(
        controlBar, mainControls.panel, mainControls.adsButton, secondaryControls.panel, secondaryControls.adsButton,
        songControls.row, songControls.progressSlider, recordingControls.main, recordingControls.first, recordingControls.second,
        guideControls.row, guideControls.first, guideControls.second, guideControls.main, singleControls.control,
        optionsControls.header, firstButton, secondButton, thirdButton, fourthButton, navigationButton,
    )

    /**
     * Each part here is hidden with animated false, so it vanishes at once instead of fading. The
     * control bar, the main controls, the song row, the guide row, the single control's panel, the
     * options header and the navigation button are not hidden here.
     */
    init {
        // the premium prompt's pad acts while ads show
        listOf(mainControls, secondaryControls).forEach { it.panel.pad1?.a = !AppSettings.getInstance(activity).isAdsRemoved() }
        // currentMode lives in the Panels object, shared across the process, so each new
        // SceneViews resets it to 0.
        Panels.currentMode = 0
        // Hiding the fill panel also disables it and hides its own ads button.
        secondaryControls.hide(false)
        songControls.hide(false)
        listOf(recordingControls.main, recordingControls.first, recordingControls.second, guideControls.first,
            guideControls.second, guideControls.main, guideControls.main.knob, singleControls.control.pad,
            guideControls.row.leftPad, guideControls.row.rightPad, guideControls.row.slider,
        ).forEach { Panels.hide(it, false) }
        listOf(optionsControls.optionOne, optionsControls.optionTwo, optionsControls.optionThree,
            optionsControls.optionFour).forEach { Panels.hide(it, false) }
        Panels.hide(tutorialHint!!, false)
    }

    /** The remove-ads button: the premium prompt. */
    private fun adsButton(sprites: TextureRegions?) =
        AnimatedButton(offsetX + barWidth, barY, barHeight, barHeight, sprites?.removeAds).apply { action = Runnable { activity.showDelayedPrompt() } }
}
