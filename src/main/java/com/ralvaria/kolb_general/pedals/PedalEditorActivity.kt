/*
 * Runs a screen for editing one audio effect pedal, which it takes from the launching intent.
 * onCreate reads the pedal, decides how many knobs to show, wires each knob and the delay's sync
 * checkbox and BPM-division spinner to listener objects, and tints the knob groups. refreshKnobs
 * reloads the stored parameters and turns each one into a knob position and label text through
 * formatValue. refreshKnob3 handles the delay's third knob, which switches between a BPM and a
 * time reading. Playback state is kept in isOn and driven through the shared mainActivity; it
 * stops on pause and stop, and onStop also removes the effect unless keepEffect was passed.
 */
package com.ralvaria.kolb_general.pedals

import D4.CheckListener
import D4.ClickListener
import app.lesson.AppSettings as SettingsProvider
import base.BaseActivity
import Q4.TapTempoListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.PedalEditorBackCallback
import b8.PedalNames
import br.com.dalvelio.tabla.MainActivity
import br.com.dalvelio.tabla.R
import c4.KnobActionListener
import app.pedal.PedalClickListener as ActionListener
import c5.EffectSwitchMap
import c5.EffectType
import app.pedal.PedalKnobListener as KnobValueListener
import pedal.PedalEffect as Pedal
import app.pedal.PedalParameterUtils as PedalHelper
import c5.PedalParameter
import c5.PedalParameters
import c5.SpinnerListener
import com.ralvaria.kolb_general.util.CustomSpinner
import com.ralvaria.kolb_general.util.Knob
import java.util.LinkedHashSet
import k5.BpmDivision

class PedalEditorActivity : BaseActivity(1) {

    lateinit var toolbar: Toolbar
    /**
     * True while the pattern is playing from this screen. Every path that stops playback resets it
     * and swaps the play button icon back, so the flag and the icon stay in step.
     */
    var isOn = false
    lateinit var knobView1: FrameLayout
    lateinit var knobView2: FrameLayout
    lateinit var knobView3: FrameLayout
    lateinit var knob1: Knob
    lateinit var knob2: Knob
    lateinit var knob3: Knob
    lateinit var constraintLayout: ConstraintLayout
    /**
     * Null when the intent carried no Serializable Pedal under "pedalKey". Every use goes through
     * safe calls, so the screen then falls back to three knobs, black tint and no third-knob row.
     */
    var pedal: Pedal? = null
    /**
     * Assigned a default instance in onCreate before refreshKnob3 can read it, then replaced by
     * refreshKnobs with the stored values on each start.
     */
    lateinit var parameters: PedalParameters
    /**
     * Read from the intent. When true, onStop leaves the effect selected instead of removing it.
     */
    var keepEffect = false

    var timestamp: Long = 0

    /**
     * Guards the one-time toolbar setup in onStart, because onStart runs again each time the
     * screen becomes visible.
     */
    var initialized = false

    /** The tap sound's pool of the current start. */
    private var tapPool: SoundPool? = null

    companion object {
        /**
         * Held in the companion so code outside this instance can reach it. All calls on it are
         * safe calls, so nothing happens while it is null.
         */
        var mainActivity: MainActivity? = null

        /**
         * Tints one knob container. Knob children get marker colors, and a fixed blue body when
         * isDelay. Other children are counted by colorCount: while it is below 3, a child's
         * background is tinted and it is hidden if the current count is listed in
         * colorBackgroundsToHide. A TextView also gets the text color and adds one more to the
         * count, so a single child can add two. The count can never pass 4, because the background
         * branch only runs below 3, and the loop returns as soon as it reaches 4.
         */
        @JvmStatic
        fun applyColors(
            knobContainer: FrameLayout,
            color: Int,
            colorBackgroundsToHide: IntArray,
            isDelay: Boolean
        ) {
            val childCount = knobContainer.childCount
            var colorCount = 0

            for (i in 0 until childCount) {
                val child = knobContainer.getChildAt(i)
                if (child is Knob) {
                    child.stateMarkersColor = color
                    child.selectedStateMarkerColor = color
                    if (isDelay) {
                        child.knobColor = Color.parseColor("#69a6c9")
                    }
                } else {
                    if (colorCount < 3) {
                        val background = child.background
                        if (colorCount in colorBackgroundsToHide) {
                            child.visibility = View.GONE
                        }
                        if (background is GradientDrawable) {
                            background.setColor(color)
                        } else if (background != null) {
                            // A drawable that is not directly a GradientDrawable is mutated first,
                            // so the new color affects only this view and not other users of the
                            // same drawable.
                            val wrappedDrawable = background.mutate()
                            if (wrappedDrawable is GradientDrawable) {
                                wrappedDrawable.setColor(color)
                            }
                        }
                        colorCount++
                    }
                }
                if (child is TextView) {
                    child.setTextColor(color)
                    colorCount++
                }
                if (colorCount == 4) {
                    return
                }
            }
        }

        /**
         * Mirrors pedal as soon as onCreate reads it, so other code can find which pedal is being
         * edited.
         */
        var selectedEffect: Pedal? = null
    }

    /**
     * The third-knob row is only visible in sync mode. In sync mode the knob shows the global BPM
     * as a percentage of 40–400, and formatValue maps it back with 40 + value × 360, so a
     * percentage of 0.5 reads 220. Without sync it shows the stored value3 as "TIME". If there is
     * no third parameter or no value3, only the text is cleared.
     */
    fun refreshKnob3() {
        if (SettingsProvider.getInstance(this).isSync) {
            findViewById<ConstraintLayout>(R.id.layoutknob3).visibility =
                View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.layoutknob3).visibility =
                View.GONE
        }

        val parameterLabel = findViewById<TextView>(R.id.pedal_parameter_label3)
        if (SettingsProvider.getInstance(this).isSync) {
            parameterLabel.text = "BPM"
            pedal?.let {
                val parameter = it.thirdParameter
                if (parameter != null && parameters.value3 != null) {
                    val value = PedalHelper.instance.normalizeValue(
                        SettingsProvider.getInstance(this).bpmValue(),
                        40f..400f
                    )
                    knob3.setValueByPercentage(value.toDouble())
                    knob3.knobValueText =
                        formatValue(parameter, it.effectType, value)
                } else {
                    knob3.knobValueText = null
                }
            }
        } else {
            parameterLabel.text = "TIME"
            pedal?.let {
                val parameter = it.thirdParameter
                if (parameter != null && parameters.value3 != null) {
                    parameters.value3?.toDouble()?.let { it1 ->
                        knob3.setValueByPercentage(it1)
                        knob3.knobValueText =
                            formatValue(parameter, it.effectType, it1.toFloat())
                    }
                } else {
                    knob3.knobValueText = null
                }
            }
        }
    }

    /**
     * Reloads the parameters from PedalHelper, so knob positions and texts always match what is
     * stored. A null value2 or value3 clears that knob's text and leaves its position untouched.
     */
    fun refreshKnobs() {
        val pedal = this.pedal
        if (pedal != null) {
            val type = pedal.effectType
            parameters = PedalHelper.instance.buildParameters(this, pedal)
            knob1.setValueByPercentage(parameters.value1)
            knob1.knobValueText =
                formatValue(pedal.firstParameter, type, parameters.value1.toFloat())

            knob2.knobValueText =
                parameters.value2?.toDouble()?.let {
                    knob2.setValueByPercentage(it)
                    formatValue(pedal.secondParameter, type, it.toFloat())
                }

            // For a delay in sync mode the knob position comes from the BPM setting rather than
            // value3. This still needs a non-null value3, because the branch sits inside its let.
            knob3.knobValueText =
                pedal.thirdParameter?.let { parameter ->
                    parameters.value3?.toDouble()?.let {
                        if (this.pedal?.effectType == EffectType.DSP_TYPE_DELAY
                            && SettingsProvider.getInstance(this)
                                .isSync
                        ) {
                            val value = PedalHelper.instance.normalizeValue(
                                SettingsProvider.getInstance(this).bpmValue(),
                                40f..400f
                            )
                            knob3.setValueByPercentage(value.toDouble())
                            formatValue(parameter, type, value)
                        } else {
                            knob3.setValueByPercentage(it)
                            formatValue(parameter, type, it.toFloat())
                        }
                    }
                }
        }
    }


    @Suppress("DEPRECATION")
    @SuppressLint("UseCompatLoadingForDrawables", "RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pedal)

        val parameterLabel1 = findViewById<TextView>(R.id.pedal_parameter_label1)
        val parameterLabel2 = findViewById<TextView>(R.id.pedal_parameter_label2)
        val parameterLabel3 = findViewById<TextView>(R.id.pedal_parameter_label3)
        val helpButton = findViewById<ConstraintLayout>(R.id.menu_help)
        knobView1 = findViewById(R.id.knobview1)
        knobView2 = findViewById(R.id.knobview2)
        knobView3 = findViewById(R.id.knobview3)

        knob1 = findViewById(R.id.pedal_knob1)
        knob2 = findViewById(R.id.pedal_knob2)
        knob3 = findViewById(R.id.pedal_knob3)
        constraintLayout = findViewById(R.id.kb_layout)
        parameters = PedalParameters()
        keepEffect = intent.getBooleanExtra("keepEffect", false)

        // The safe cast yields null for a missing or wrongly typed extra instead of throwing.
        pedal = intent.getSerializableExtra("pedalKey") as? Pedal
        selectedEffect = pedal

        val visibleKnobs = pedal?.let {
            Log.d("fabdebug", "Pedal recebido: ${it.key}")

            val knobCount = it.knobCount

            // 🔁 Aplica o fundo dinamicamente
            val backgroundKey = "background_${it.key}"
            // getIdentifier returns 0 when no drawable named background_<key> exists, which
            // selects the fallback background.
            val resId = resources.getIdentifier(backgroundKey, "drawable", packageName)
            if (resId != 0) {
                helpButton.setBackgroundResource(resId)
            } else {
                helpButton.setBackgroundResource(R.drawable.background_pa_tablabox)
            }

            parameterLabel1.text = it.firstParameter.label.uppercase()
            parameterLabel2.text = it.secondParameter.label.uppercase()
            // Stays null for two-knob pedals that have no third parameter.
            parameterLabel3.text = it.thirdParameter?.label?.uppercase()

            knobCount
        } ?: 3

        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 100 dp at
        // density 2.75 gives 275.5, which becomes 275.
        fun Int.dpToPx(context: Context): Int {
            return (this * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        when (visibleKnobs) {
            1 -> {
                knobView1.visibility = View.VISIBLE
                knobView2.visibility = View.GONE
                knobView3.visibility = View.GONE
            }
            2 -> {
                knobView1.visibility = View.VISIBLE
                knobView2.visibility = View.VISIBLE
                knobView3.visibility = View.GONE

                // Only the two-knob layout rewires constraints. If knobView2 already has an entry
                // in the set, its fields are reset. An entry is created if it is missing, then set
                // to point at knobView1's id with a 100 dp offset, and the set is applied back to
                // the layout.
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)

                // Remove ligação antiga de knob2
                constraintSet.getConstraint(knobView2.id)?.layout?.let {
                    it.startToEnd = -1
                    it.startToStart = -1
                    it.startMargin = 0
                    it.goneStartMargin = Int.MIN_VALUE
                }

                // Adiciona nova ligação com posição controlada; connect creates a missing entry
                constraintSet.connect(knobView2.id, ConstraintSet.START, knobView1.id, ConstraintSet.END, 100.dpToPx(this))

                constraintSet.applyTo(constraintLayout)

                // Força atualização imediata
                constraintLayout.setConstraintSet(null)
                constraintLayout.requestLayout()
            }
            3 -> {
                knobView1.visibility = View.VISIBLE
                knobView2.visibility = View.VISIBLE
                knobView3.visibility = View.VISIBLE
            }
        }

        // Each knob shares one listener class per event. The integer tag picks the behaviour
        // inside the listener, and each knob gets its own tag for value change, release and press.
        knob1.swipeSensibilityPixels = 0
        knob1.setFreeKnob(true)
        knob1.setOnValueChanged(
            KnobValueListener(
                this,
                0
            )
        )
        knob2.setFreeKnob(true)
        knob2.setOnValueChanged(
            KnobValueListener(
                this,
                1
            )
        )
        knob3.setFreeKnob(true)
        knob3.setOnValueChanged(
            KnobValueListener(
                this,
                2
            )
        )

        knob1.setOnActionUp(
            KnobValueListener(
                this,
                3
            )
        )
        knob2.setOnActionUp(
            KnobValueListener(
                this,
                4
            )
        )
        knob3.setOnActionUp(
            KnobValueListener(
                this,
                5
            )
        )

        knob1.setOnActionDown(
            KnobActionListener(
                this,
                2
            )
        )
        knob2.setOnActionDown(
            KnobActionListener(
                this,
                3
            )
        )
        knob3.setOnActionDown(
            KnobActionListener(
                this,
                1
            )
        )

        if (pedal?.effectType == EffectType.DSP_TYPE_DELAY) {
            val checkSync = findViewById<CheckBox>(R.id.pedal_sync_checkbox)
            checkSync.isChecked =
                SettingsProvider.getInstance(this).isSync
            checkSync.setOnClickListener(
                CheckListener(
                    3,
                    this,
                    checkSync
                )
            )

            val settingsProvider = SettingsProvider.getInstance(this)
            // The stored division is 1-based while the spinner index is 0-based, so the default of
            // 6 selects index 5, "1/16".
            val selectedBpmDivision =
                settingsProvider.preferences
                    .getInt(settingsProvider.prefix + ".selectedbpmdivision", 6)
            // Called after parameters has its default instance, since refreshKnob3 reads it.
            refreshKnob3()

            val bpmDivisions = listOf(
                BpmDivision("1/1", 1),
                BpmDivision("1/2", 2),
                BpmDivision("1/4", 3),
                BpmDivision("1/8", 4),
                BpmDivision("1/12", 5),
                BpmDivision("1/16", 6),
                BpmDivision("1/32", 7),
                BpmDivision("1/64", 8)
            )

            val spinner = findViewById<CustomSpinner>(R.id.bpmdivision)
            spinner.setItems(bpmDivisions)
            spinner.setSelectedItem(selectedBpmDivision - 1)
            spinner.setOnItemSelectedListener(
                SpinnerListener(
                    bpmDivisions,
                    this
                )
            )
            spinner.setOnClickListener(
                ClickListener(
                    checkSync,
                    5
                )
            )
        } else {
            // Non-delay pedals never show the third-knob row or the sync controls.
            findViewById<ConstraintLayout>(R.id.layoutknob3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.delaysyncLayout).visibility = View.GONE
        }

        // Only an effect whose ordinal maps to 1 in EffectSwitchMap gets white markings. Unmapped
        // types and a null pedal get black.
        val markingColor = if (pedal?.effectType?.let { EffectSwitchMap.ordinalMap[it.ordinal] } == 1) {
            Color.WHITE
        } else {
            Color.BLACK
        }

        // Lists the colorCount positions inside each knob container that applyColors hides. A
        // mapped value of 5 hides positions 0 and 1, and an unmapped or null pedal hides position
        // 3.
        val colorBackgroundsToHide =
            (pedal?.effectType?.let { EffectSwitchMap.ordinalMap[it.ordinal] } ?: -1).let {
                when (it) {
                    0 -> intArrayOf(3)
                    1 -> intArrayOf(0)
                    2 -> intArrayOf(0)
                    3 -> intArrayOf(0)
                    4 -> intArrayOf(0)
                    5 -> intArrayOf(0, 1)
                    else -> intArrayOf(3)
                }
            }

        val isDelay = pedal?.effectType == EffectType.DSP_TYPE_DELAY
        applyColors(knobView1, markingColor, colorBackgroundsToHide, isDelay)
        applyColors(knobView2, markingColor, colorBackgroundsToHide, isDelay)
        applyColors(knobView3, markingColor, colorBackgroundsToHide, isDelay)
    }

    /**
     * Reuses the main menu, removes the items that do not apply here, and swaps the Delay item's
     * icon.
     */
    override fun onCreateOptionsMenu(optionsMenu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, optionsMenu)
        optionsMenu.removeItem(R.id.Groove)
        optionsMenu.removeItem(R.id.rec)
        optionsMenu.removeItem(R.id.export)
        val menuDelay = optionsMenu.findItem(R.id.Delay)

        menuDelay.setIcon(R.drawable.ic_n)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the item with order 300 acts. Every item is still reported as handled because true
        // is always returned.
        if (item.order == 300) {
            if (isOn) {
                isOn = false
                mainActivity?.stopPattern()
                findViewById<ImageButton>(R.id.pedal_play).setImageResource(
                    R.drawable.ic_pa_play
                )
            }

            // Reselects the effect, then rewrites the stored parameter set without entries
            // matching this effect. The set is copied into a new LinkedHashSet because a set
            // returned by SharedPreferences must not be modified in place.
            pedal?.effectType?.let {
                if (SettingsProvider.effectsManager == null) {
                    SettingsProvider.effectsManager = SettingsProvider(this, 23)
                }
                val settingsProvider = SettingsProvider.effectsManager!!
                settingsProvider.selectEffect(it)
                val settings = settingsProvider.context.getSharedPreferences(
                    "SoundEffectsParameters",
                    MODE_PRIVATE
                )
                val editor = settings.edit()

                val effectList = settings.getStringSet(
                    "SoundEffectsParameters",
                    LinkedHashSet()
                )?.let { stored ->
                    LinkedHashSet(stored)
                } ?: LinkedHashSet()

                effectList.removeIf { entry -> entry.startsWith(it.id + ":") }
                editor.putStringSet("SoundEffectsParameters", effectList)
                editor.apply()
            }

            // Reloads the knobs so they show what is now stored after the removal above.
            refreshKnobs()

            if (pedal?.effectType == EffectType.DSP_TYPE_DELAY) {
                val checkSync = findViewById<CheckBox>(R.id.pedal_sync_checkbox)
                // performClick toggles the box and runs its CheckListener, so a checked sync box
                // is turned off through the same path a user tap takes.
                if (checkSync.isChecked) {
                    checkSync.performClick()
                }
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        if (isOn) {
            isOn = false
            findViewById<ImageButton>(R.id.pedal_play).setImageResource(
                R.drawable.ic_pa_play
            )
            mainActivity?.stopPattern()
        }
    }

    /**
     * Toolbar setup runs once, guarded by initialized. The knob refresh and the play and tap
     * listeners are redone on every start, and each start creates a new two-stream SoundPool that
     * loads the tap sound for the tap button; onStop releases it. super.onStart is called last,
     * after this setup.
     */
    public override fun onStart() {
        if (!initialized) {
            initialized = true
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.show()
            // Falls back to "Chorus" when there is no pedal key.
            supportActionBar?.setTitle(pedal?.key?.let { PedalNames.titleFor(it) } ?: "Chorus")

            toolbar.setNavigationOnClickListener(ActionListener(this, 1))

            // Aplica padding lateral definido nas configurações
            val padding = SettingsProvider.getInstance(this).systemBarInset
            // Padding is only applied when positive, and any exception from it is swallowed so a
            // bad value cannot stop the screen from starting.
            if (padding > 0) {
                try {
                    toolbar.setPadding(padding, 0, padding, 0)
                } catch (ignored: Exception) {}
            }
        }
        refreshKnobs()
        findViewById<ImageButton>(R.id.pedal_play).setOnClickListener(
            ActionListener(
                this,
                0
            )
        )
        val soundPool = SoundPool(2, AudioManager.STREAM_MUSIC, 0)
        tapPool = soundPool
        val soundClickId = soundPool.load(this, R.raw.tap, 1)
        findViewById<View>(R.id.pedal_tap).setOnClickListener(
            TapTempoListener(
                soundPool,
                soundClickId,
                this
            )
        )
        onBackPressedDispatcher.addCallback(this, PedalEditorBackCallback(this))
        super.onStart()

    }

    public override fun onStop() {
        super.onStop()
        tapPool?.release()
        if (isOn) {
            isOn = false
            findViewById<ImageButton>(R.id.pedal_play).setImageResource(
                R.drawable.ic_pa_play
            )
            mainActivity?.stopPattern()
        }
        // Without keepEffect, leaving the screen deselects the edited effect, creating the
        // SettingsProvider instance first if none exists.
        if (!keepEffect) {
            pedal?.let {
                val type = it.effectType
                if (SettingsProvider.effectsManager == null) {
                    SettingsProvider.effectsManager = SettingsProvider(this, 23)
                }
                val settingsProvider = SettingsProvider.effectsManager!!
                settingsProvider.removeEffect(type)
            }
        }
    }

    /**
     * Turns a 0–1 knob fraction into display text. Special cases are checked in order before the
     * general unit-based conversion. The reverb and delay cases apply only when the unit is
     * "Milliseconds"; any other unit falls through to the general case.
     */
    @SuppressLint("DefaultLocale")
    fun formatValue(
        parameter: PedalParameter,
        type: EffectType,
        value: Float
    ): String {
        val range = parameter.range
        val unit = parameter.unit

        // Caso especial: THREE_EQ (-10 a +10)
        if (type == EffectType.DSP_TYPE_THREE_EQ) {
            // Maps 0–1 onto −10…+10. For example, 0.75 gives "+5.0". The rounded value only
            // chooses the sign prefix, so 0.498 gives −0.04, which rounds to −0.0 and shows "0.0".
            val eqValue = value * 20.0 - 10.0
            val rounded = Math.round(eqValue * 10) / 10.0

            return when {
                rounded >= 0.1 -> String.format("+%.1f", eqValue)
                rounded <= -0.1 -> String.format("%.1f", eqValue)
                else -> "0.0"
            }
        }

        // Caso especial: DISTORTION (%)
        if (type == EffectType.DSP_TYPE_DISTORTION) {
            // For example, 0.35 shows "35%".
            return String.format("%.0f%%", value * 100)
        }

        // Caso especial: REVERB (ms)
        if (type == EffectType.DSP_TYPE_REVERB && unit == "Milliseconds") {
            // Scales linearly from 1 to 5000 ms. For example, 0.2 gives about 1000.8, shown as
            // "1001 ms".
            val ms = (5000f - 1f) * value + 1f
            return String.format("%.0f ms", ms)
        }

        // Caso especial: DELAY (ms ou BPM com sync)
        if (type == EffectType.DSP_TYPE_DELAY && unit == "Milliseconds") {
            return if (SettingsProvider.getInstance(this).isSync) {
                // The BPM is truncated to an Int before formatting, so 0.5 gives exactly 220.
                val bpm = (40 + value * (400 - 40)).toInt()
                String.format("%.0f", bpm.toFloat())
            } else {
                String.format("%.0f ms", PedalHelper.instance.rangeValue(value, range))
            }
        }

        // Caso geral baseado na unidade
        val converted = PedalHelper.instance.rangeValue(value, range)
        return when (unit) {
            "Milliseconds" -> String.format("%.0f ms", converted)
            "Hertz" -> {
                if (type == EffectType.DSP_TYPE_FLANGE) {
                    // Flange rates are divided by 60 before display. For example, a converted 120
                    // shows "2.00 Hz".
                    val hzPerBeat = converted / 60
                    String.format("%.2f Hz", hzPerBeat)
                } else {
                    String.format("%.2f Hz", converted)
                }
            }
            "BPM" -> String.format("%.0f", converted)
            "Percent" -> String.format("%.0f%%", converted)
            "Decibels" -> String.format("%.2f dB", converted)
            "Linear" -> String.format("%.0f%%", converted * 100)
            else -> String.format("%.2f", converted)
        }
    }

    /**
     * Only acts while playing. It stops the pattern, applies the effect with the current
     * parameters, and restarts, so a changed parameter is heard at once. isOn is set false and
     * then true again around the restart, and the button ends on the pause icon.
     */
    @SuppressLint("RestrictedApi")
    fun reapplyEffect() {
        if (isOn) {
            val imageView = findViewById<ImageView>(R.id.pedal_play)
            isOn = false
            findViewById<ImageButton>(R.id.pedal_play).setImageResource(
                R.drawable.ic_pa_play
            )
            mainActivity?.stopPattern()
            pedal?.let { PedalHelper.instance.applyPedalPreset(this, it, parameters) }
            isOn = true
            mainActivity?.startPattern()
            imageView.setImageResource(R.drawable.ic_pa_pause)
        }
    }
}
