package com.ralvaria.kolb_general.menu

import app.lesson.AppSettings as SettingsProvider

import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.ralvaria.kolb_general.R

import listeners.MenuClickListener

import brand.AppStartupTask
import brand.BrandConfig

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Calendar

import kotlin.jvm.internal.Ref

open class MenuActivity : AppCompatActivity() {

    /**
     * Set on the first onStart so that later restarts skip the setup and only call through to
     * super.
     */
    var started: Boolean = false


    companion object {

        const val NO_VALUE: Int = 0

    }

    public final override fun onStart() {
        // Listeners and texts set on the first pass stay on the views, so a repeat onStart needs
        // only the superclass call.
        if (started) {
            super.onStart()
            return
        }
        started = true

        val inset = SettingsProvider.getInstance(this).systemBarInset
        // A zero or negative inset leaves padding as the layout defines it. Otherwise left and
        // right get the inset and top and bottom are set to 0.
        if (inset > 0) {
            val mainLayout = findViewById<View>(R.id.main_layout)
            mainLayout.setPadding(inset, 0, inset, 0)
        }

        val version: String?
        var pInfo: PackageInfo? = null
        // If the package lookup fails, pInfo stays null and the version shown becomes the empty
        // string.
        try {
            pInfo = packageManager.getPackageInfo(packageName,
                PackageManager.GET_META_DATA);
        } catch (e: PackageManager.NameNotFoundException) {
        }


        version = if (pInfo != null) pInfo.versionName else ""
        val version_label: String = getString(R.string.version)
        val os: String = getString(R.string.operating_system)
        val year: String = getString(R.string.copy_year, Calendar.getInstance()[Calendar.YEAR])
        // Example: with version_label "Version", os "OS" and versionName "2.1", this gives
        // "Version - Android - OS: 2.1". The final text appends " © " and the copy_year string
        // formatted with the current calendar year.
        val text_version_value = "$version_label - Android - $os: $version"
        val text_all_rights = "$year Example Apps"
        val copyright = "$text_version_value © $text_all_rights"
        val TextCopyright = findViewById<TextView>(R.id.text_copyright)
        TextCopyright.text = copyright


        // Premium hides both buttons. Non-premium keeps them and brands btn_midifiles with
        // BrandConfig values.
        if (SettingsProvider.getInstance(this).isPremium) {
            findViewById<View>(R.id.btn_realac).visibility = View.GONE
            findViewById<View>(R.id.btn_midifiles).visibility = View.GONE
        } else {
            // Any exception while branding is swallowed, such as a color string Color.parseColor
            // rejects or a drawable that is not a GradientDrawable. The button then keeps whatever
            // styling was applied before the failure.
            try {
                val btnParent = findViewById<LinearLayout>(R.id.btn_midifiles)


                val logoView =
                    findViewById<ImageView>(R.id.btn_midifiles_icon)

                logoView.setImageResource(BrandConfig.getLogoResId())

                val normalDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.shape_menu_button,
                    null
                ) as GradientDrawable
                val colorsnormal = intArrayOf(
                    Color.parseColor(BrandConfig.startColor),
                    Color.parseColor(BrandConfig.endColor)
                )
                normalDrawable.colors = colorsnormal


                val pressedDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.shape_menu_pressed_button, null
                ) as GradientDrawable

                val colorspress = intArrayOf(
                    Color.parseColor(BrandConfig.pressedStartColor),
                    Color.parseColor(BrandConfig.pressedEndColor)
                )
                pressedDrawable.colors = colorspress

                // Both states get the same 4-pixel border in the brand stroke color, so the
                // outline does not change when pressed.
                normalDrawable.setStroke(4, Color.parseColor(BrandConfig.strokeColor))
                pressedDrawable.setStroke(4, Color.parseColor(BrandConfig.strokeColor))

                // The pressed state must be added before the empty state set. StateListDrawable
                // uses the first matching entry, and the empty set matches every state, so adding
                // it first would stop the pressed look from ever showing.
                val colorStateListbutton = StateListDrawable()
                colorStateListbutton.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    pressedDrawable
                )
                colorStateListbutton.addState(IntArray(0), normalDrawable)
                btnParent.background = colorStateListbutton

                val textView = findViewById<TextView>(R.id.btn_midifiles_text)
                textView.setTextColor(Color.parseColor(BrandConfig.textColor))
                textView.text = BrandConfig.getAppName()
            } catch (ignored: Exception) {

            }


        }


        // Each button passes its own index from 0 to 8, and that index is all MenuClickListener is
        // given to tell the buttons apart. Buttons hidden for premium users still get listeners.
        findViewById<View>(R.id.btn_pedalboard).setOnClickListener(
            MenuClickListener(
                this,
                0
            )
        )

        findViewById<View>(R.id.btn_chords).setOnClickListener(
            MenuClickListener(
                this,
                1
            )
        )
        findViewById<View>(R.id.btn_midifiles).setOnClickListener(
            MenuClickListener(
                this,
                2
            )
        )
        findViewById<View>(R.id.btn_helpcenter).setOnClickListener(
            MenuClickListener(
                this,
                3
            )
        )
        findViewById<View>(R.id.btn_realac).setOnClickListener(
            MenuClickListener(
                this,
                4
            )
        )
        findViewById<View>(R.id.btn_platform).setOnClickListener(
            MenuClickListener(
                this,
                5
            )
        )
        findViewById<View>(R.id.btn_midi).setOnClickListener(
            MenuClickListener(
                this,
                6
            )
        )
        findViewById<View>(R.id.btn_exit).setOnClickListener(
            MenuClickListener(
                this,
                7
            )
        )
        findViewById<View>(R.id.btn_more).setOnClickListener(
            MenuClickListener(
                this,
                8
            )
        )

        // The superclass onStart runs only after all views are set up, in both the first and
        // repeat paths.
        super.onStart()
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set here because onStart looks up its views by id.
        setContentView(R.layout.activity_menu)

        val window = window
        // Any failure in the window setup is swallowed, and the screen keeps its default bars.
        if (window != null) {
            try {
                // Full-screen layout with the system bars hidden
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val decorView = window.decorView
                WindowInsetsControllerCompat(window, decorView).apply {
                    hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
                    // Hidden bars come back briefly when the user swipes from a screen edge.
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                // layoutInDisplayCutoutMode exists only from API 28, so the cutout mode and
                // FLAG_LAYOUT_NO_LIMITS are set only there. The attributes object is changed in
                // place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lp = window.attributes

                    lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                }
            } catch (e: Exception) {
            }
        }

        // An empty ObjectRef is handed to the startup task and is not read again here.
        val pair = Ref.ObjectRef<Any?>()
        // Runs on GlobalScope with the application context, so the task is not tied to this
        // activity's lifetime and does not hold the activity.
        GlobalScope.launch(
            block = AppStartupTask(
                pair,
                applicationContext,
                null
            )
        )

        // Only non-tablets are forced to landscape. Tablets keep whatever orientation the system
        // or manifest gives them.
        if (!SettingsProvider.getInstance(this).isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
