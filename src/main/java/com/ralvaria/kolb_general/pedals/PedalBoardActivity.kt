/*
 * Effects pedalboard screen. onCreate builds seven PedalState entries, each marked active when its
 * effect key is already in the shared effects manager's map. It sizes the pedal images from the
 * screen height and the per-package pedal count and hides pedals not offered for the current
 * package. Each visible image is wrapped in a PedalFrameView and given a PedalTouchListener.
 * applyPedalState switches an effect on or off through the static SettingsProvider.effectsManager,
 * which every use creates when it is null. When turning an effect on, it restores saved parameters
 * from the "SoundEffectsParameters" preferences or registers the effect through Telemetry. The
 * options menu either returns result 1005 for non-premium users or, for premium users, clears
 * every effect and resets the pedals.
 */
package com.ralvaria.kolb_general.pedals

import core.NavigationClickListener
import app.lesson.AppSettings as SettingsProvider

import base.BaseActivity

import telemetry.Telemetry

import ui.Dimens

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.os.Bundle

import com.ralvaria.kolb_general.R

import c5.PedalParameter as EffectParameter
import effects.EffectType
import app.pedal.PedalWidthListener as GlobalLayoutScaler
import app.pedal.PedalData as PedalState
import effects.PedalTouchListener

import presets.EffectSettings

import frames.PedalFrameView
import frames.ShapeType

class PedalBoardActivity : BaseActivity(1) {

    lateinit var toolbar: Toolbar
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var pedals: List<PedalState>
    /**
     * onStart runs each time the screen becomes visible, but the toolbar is bound and padded only
     * once.
     */
    var toolbarInitialized = false


    companion object {
        const val requestCode = 0

        @JvmStatic
        fun getPedalCount(activity: PedalBoardActivity): Int {
            // Packages not in the map get 4 pedals.
            val pedalsMap = mapOf(
                "com.example.realguitar" to 7,
                "com.example.realbass" to 7,
                "com.example.funkbrasil" to 4,
                "com.example.electropads" to 4,
                "com.example.realdrum" to 4

            )
            return pedalsMap[activity.packageName] ?: 4
        }

        @JvmStatic
        fun isPointInView(x: Float, y: Float, view: View, widthPercentage: Float): Boolean {
            // Hit test in screen coordinates, so callers must pass raw screen positions. The
            // horizontal band is narrowed to widthPercentage of the view width and centred; the
            // vertical band is the full height, with inclusive edges. Example: a view at x=100
            // with width 200 and percentage 0.5 accepts x from 150 to 250.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val viewX = location[0]
            val viewY = location[1]
            val width = view.width * widthPercentage
            val left = viewX + (view.width - width) / 2
            val right = left + width
            val bottom = viewY + view.height
            return x >= left && x <= right && y >= viewY && y <= bottom
        }
    }

    public override fun onStart() {
        if (!toolbarInitialized) {
            toolbarInitialized = true

            toolbar = findViewById(R.id.toolbelt)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            toolbar.setNavigationOnClickListener(NavigationClickListener(this, 4))

            val inset = SettingsProvider.getInstance(this).systemBarInset
            if (inset > 0) {
                try {
                    toolbar.setPadding(inset, 0, inset, 0)
                } catch (ignored: Exception) {
                }
            }
        }

        // Unlike the toolbar setup, this check runs on every onStart.
        if (SettingsProvider.getInstance(this).isPremium) {
            val leftarrow = findViewById<ImageView>(R.id.left_arrow)
            leftarrow.visibility = View.GONE
        }

        super.onStart()
    }

    /**
     * For an active pedal whose effect the manager already finds, saved parameters are restored
     * from preferences. If findEffect returns null, the effect is registered through Telemetry
     * instead. An inactive pedal has its effect removed by key.
     */
    fun applyPedalState(pedal: PedalState) {
        val pedalActive = pedal.isActive
        val effectType = pedal.type
        if (pedalActive) {
            // Each use re-checks the shared static and creates SettingsProvider(this, 23) when it
            // is null, so the !! that follows cannot hit null at that point.
            if (SettingsProvider.effectsManager == null) {
                SettingsProvider.effectsManager = SettingsProvider(this, 23)
            }
            val effect = SettingsProvider.effectsManager!!
                .findEffect(effectType.key)

            if (effect != null) {
                if (SettingsProvider.effectsManager == null) {
                    SettingsProvider.effectsManager = SettingsProvider(this, 23)
                }
                val manager = SettingsProvider.effectsManager!!
                val key = effectType.key
                val preferences = manager.context
                    .getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE)
                // Without a saved string set, nothing is applied.
                val stringSet = preferences.getStringSet("SoundEffectsParameters", null) ?: return

                // Saved entry format: "<effect id>:<index>:<value>,...,isActive:<flag>"
                val saved = stringSet.firstOrNull { it.startsWith(key.id + ":") }
                // Nothing is restored when no entry starts with this effect's id, or when the
                // entry is flagged active.
                if (saved == null || saved.contains("isActive:true")) {
                    return
                }
                // Example: "7:0:0.5,1:0.8,isActive:false" becomes "0:0.5,1:0.8,isActive:false"
                // after the first colon, then the map {"0"→0.5, "1"→0.8}. Every piece left must be
                // "index:value" with a float value, or split and toFloat throw. A repeated index
                // keeps its last value.
                val parameters = saved.substringAfter(":").split(",")
                    .filter { !it.startsWith("isActive") }
                    .associate {
                        val parts = it.split(":")
                        parts[0] to parts[1].toFloat()
                    }

                val values = LinkedHashMap<EffectParameter, Float>()
                for ((name, value) in parameters) {
                    // Names that are not integers, and indices with no matching parameter, are
                    // skipped.
                    val index = name.toIntOrNull() ?: continue
                    val parameter = SettingsProvider.findParameter(key, index) ?: continue
                    values[parameter] = value
                }
                // LinkedHashMap keeps the saved order, so the parameter list follows the order in
                // the entry.
                val settings = EffectSettings(key, values.keys.toList(), values)
                (manager.effects as LinkedHashMap<Any?, Any?>)[key] = settings
                // The effect is applied first and then the whole effects map is persisted.
                manager.applyEffect(settings, true)
                manager.saveEffects()
                return
            }

            // Telemetry creates the effect key first, and that key is then passed to attach.
            val effectKey = Telemetry.instance().create(this, effectType)
            Telemetry.instance().attach(this, effectType, effectKey)
        } else {
            if (SettingsProvider.effectsManager == null) {
                SettingsProvider.effectsManager = SettingsProvider(this, 23)
            }
            SettingsProvider.effectsManager!!.removeEffect(
                effectType.key
            )
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pedal_board)

        // The manager must exist before its map is read, so each pedal's active flag matches the
        // effects already applied.
        if (SettingsProvider.effectsManager == null) {
            SettingsProvider.effectsManager = SettingsProvider(this, 23)
        }
        val effects = SettingsProvider.effectsManager!!
            .effects as LinkedHashMap<Any?, Any?>


        val pedal1: PedalState
        val pedal2: PedalState
        val pedal3: PedalState
        val pedal4: PedalState
        val pedal5: PedalState
        val pedal6: PedalState

        val pedal7: PedalState

        // Arguments are the container id, label, effect type, image view, off and on drawables,
        // and the initial active flag.
        pedal1 = PedalState(
            R.id.equalizer,
            "Equalizer",
            EffectType.THREE_EQ,
            findViewById(R.id.equalizer_image),
            R.drawable.ic_pedal_equalizer_off,
            R.drawable.ic_pedal_equalizer_on,
            effects.containsKey(
                EffectType.THREE_EQ.key
            )
        )


        pedal2 = PedalState(
            R.id.reverb,
            "Reverb",
            EffectType.REVERB,
            findViewById(R.id.reverb_image),
            R.drawable.ic_pedal_reverb_off,
            R.drawable.ic_pedal_reverb_on,
            effects.containsKey(
                EffectType.REVERB.key
            )
        )

        pedal3 = PedalState(
            R.id.delay,
            "Delay",
            EffectType.DELAY,
            findViewById(R.id.delay_image),
            R.drawable.ic_pedal_delay_off,
            R.drawable.ic_pedal_delay_on,
            effects.containsKey(
                EffectType.DELAY.key
            )
        )
        pedal4 = PedalState(
            R.id.tremolo,
            "Tremolo",
            EffectType.TREMOLO,
            findViewById(R.id.tremolo_image),
            R.drawable.ic_pedal_tremolo_off,
            R.drawable.ic_pedal_tremolo_on,
            effects.containsKey(
                EffectType.TREMOLO.key
            )
        )
        pedal5 = PedalState(
            R.id.flanger,
            "Flanger",
            EffectType.FLANGER,
            findViewById(R.id.flanger_image),
            R.drawable.ic_pedal_flanger_off,
            R.drawable.ic_pedal_flanger_on,
            effects.containsKey(
                EffectType.FLANGER.key
            )
        )
        pedal6 = PedalState(
            R.id.choruspedal,
            "Chorus",
            EffectType.CHORUS,
            findViewById(R.id.choruspedal_image),
            R.drawable.ic_pedal_chorus_off,
            R.drawable.ic_pedal_chorus_on,
            effects.containsKey(
                EffectType.CHORUS.key
            )
        )
        pedal7 = PedalState(
            R.id.distortion,
            "Distortion",
            EffectType.DISTORTION,
            findViewById(R.id.distortion_image),
            R.drawable.ic_pedal_distortion_off,
            R.drawable.ic_pedal_distortion_on,
            effects.containsKey(
                EffectType.DISTORTION.key
            )
        )
        pedals =
            listOf(
                pedal1,
                pedal2,
                pedal3,
                pedal4,
                pedal5,
                pedal6,
                pedal7
            )

        val displayMetrics = this.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val pedalCount = getPedalCount(this)

        
        val heightRatio = 0.435f
        val minScale = 0.3f
        val maxScale = 0.6f

        // Example: 7 pedals give 1 × 0.435 = 0.435. 4 pedals give 1.75 × 0.435 ≈ 0.761, clamped to
        // 0.6, so on a 1080-pixel-high screen the images get 648 pixels.
        val scale = if (pedalCount <= 7) (7.0f / pedalCount) * heightRatio
        else (pedalCount / 7f) * heightRatio
        val finalScale = minOf(maxOf(scale, minScale), maxScale)
        val targetHeight = (screenHeight * finalScale).toInt()

        for (pedal in pedals) {
            val layoutParams = pedal.imageView.layoutParams
            // Only the height is set; the width comes from the layout.
            layoutParams.height = targetHeight
            pedal.imageView.layoutParams = layoutParams
        }


        // Example: 7 pedals on a screen smaller than large give 7/6 × 0.9 ≈ 1.05. 4 pedals give
        // 4/6 × 1.25 ≈ 0.83.
        val baseScale = getPedalCount(this).toFloat() / 6
        val scaleFactor = when (getPedalCount(this)) {
            1 -> 5.0f
            2 -> 2.5f
            3 -> 1.7f
            4 -> 1.25f
            5 -> 1.1f
            6 -> 1.0f
            else -> if (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK < Configuration.SCREENLAYOUT_SIZE_LARGE)
                0.9f else 1.0f
        }
        val scale2 = baseScale * scaleFactor
        val container = findViewById<ConstraintLayout>(R.id.hlayoutnew)
        // The container scaler gets baseScale, while frames and touch listeners get scale2.
        val globalScaler = GlobalLayoutScaler(container, baseScale)
        container.viewTreeObserver.addOnGlobalLayoutListener(globalScaler)

        for (pedal in pedals) {
            val pedalTypes = mapOf(
                "com.example.realguitar" to listOf(
                    EffectType.THREE_EQ,
                    EffectType.REVERB,
                    EffectType.DELAY,
                    EffectType.TREMOLO,
                    EffectType.FLANGER,
                    EffectType.CHORUS,
                    EffectType.DISTORTION
                ),
                "com.example.realbass" to listOf(
                    EffectType.THREE_EQ,
                    EffectType.REVERB,
                    EffectType.DELAY,
                    EffectType.TREMOLO,
                    EffectType.FLANGER,
                    EffectType.CHORUS,
                    EffectType.DISTORTION
                ),
                "com.example.funkbrasil" to listOf(
                    EffectType.THREE_EQ,
                    EffectType.REVERB,
                    EffectType.DELAY,
                    EffectType.FLANGER
                ),
                "com.example.electropads" to listOf(
                    EffectType.THREE_EQ,
                    EffectType.REVERB,
                    EffectType.DELAY,
                    EffectType.FLANGER
                ),
                "com.example.realdrum" to listOf(
                    EffectType.THREE_EQ,
                    EffectType.REVERB,
                    EffectType.DELAY,
                    EffectType.FLANGER
                )
            )

            val defaultTypes = listOf(
                EffectType.THREE_EQ,
                EffectType.REVERB,
                EffectType.DELAY,
                EffectType.FLANGER
            )
            // Unknown packages show equalizer, reverb, delay and flanger. Hidden pedals have their
            // container set to GONE and get no frame or touch listener.
            val visibleTypes = pedalTypes[packageName] ?: defaultTypes

            val effectType = pedal.type
            val pedalImage = pedal.imageView

            if (!visibleTypes.contains(effectType)) {
                findViewById<ConstraintLayout>(pedal.idRes).visibility = View.GONE
                continue
            }

            val builder = Dimens()
            val pedalFrame = PedalFrameView(
                scale = scale2,
                width = Dimens.dpToPx(pedalImage.resources, 26),
                height = Dimens.dpToPx(pedalImage.resources, 15),
                shape = ShapeType.RECTANGLE,
                settings = builder,
                offsetY = Dimens.dpToPx(pedalImage.resources, 8),
                straightness = Dimens.dpToPx(pedalImage.resources, 0),
                color = ContextCompat.getColor(pedalImage.context, R.color.mbridge_black),
                context = pedalImage.context
            )

            val parent = pedalImage.parent as ViewGroup
            // The index must be read before removal. The frame then takes the image's slot and
            // layout params, so its place in the layout is kept.
            val index = parent.indexOfChild(pedalImage)
            parent.removeView(pedalImage)

            val originalLayoutParams = pedalImage.layoutParams
            pedalFrame.layoutParams = originalLayoutParams

            pedalFrame.addView(pedalImage)
            parent.addView(pedalFrame, index)
            
            // The drawable matches the active flag read from the effects map.
            pedalImage.setImageResource(
                if (pedal.isActive) pedal.activeImage
                else pedal.inactiveImage
            )

            pedalImage.setOnTouchListener(
                PedalTouchListener(
                    this,
                    pedal,
                    scale2
                )
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pedal_board, menu)

        // These three items are removed from the inflated menu every time it is built.
        menu.removeItem(R.id.pedal_card)
        menu.removeItem(R.id.equalizer_card)
        menu.removeItem(R.id.sound_effects_card)

        // Premium users see the delete icon on this item.
        if (SettingsProvider.getInstance(this).isPremium) {
            menu.findItem(R.id.menu_action_premiumpro)
                .setIcon(R.drawable.ic_custom_pedalboard_delete)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is picked by its order value, not its id.
        if (item.order == 300) {
            if (!SettingsProvider.getInstance(this).isPremium) {
                setResult(1005)
                finish()
            } else {
                if (SettingsProvider.effectsManager == null) {
                    SettingsProvider.effectsManager = SettingsProvider(this, 23)
                }
                // Clears the live effects, then drops the saved parameter set, so applyPedalState
                // later finds nothing to restore.
                SettingsProvider.effectsManager!!.clearEffects()
                if (SettingsProvider.effectsManager == null) {
                    SettingsProvider.effectsManager = SettingsProvider(this, 23)
                }
                (SettingsProvider.effectsManager!!.context as Context)
                    .getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE)
                    .edit()
                    .remove("SoundEffectsParameters")
                    .apply()
                // Premium is turned off here, so the next press takes the non-premium path.
                SettingsProvider.getInstance(this)
                    .setPremium(false)

                // Resets every pedal, including hidden ones, to inactive with the off drawable.
                for (pedal in pedals) {
                    pedal.isActive = false
                    pedal.imageView.setImageResource(pedal.inactiveImage)
                }
            }
        }
        // Returns true for every item, so none reaches the superclass handler.
        return true
    }
}
