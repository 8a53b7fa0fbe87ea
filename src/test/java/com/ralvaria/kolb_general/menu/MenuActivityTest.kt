/*
 * Robolectric tests of the menu activity's setup and buttons. The settings singleton and
 * BrandConfig.startColor persist across tests, so @After clears the preferences and restores the
 * brand start colour. Tests change them before open() because the activity reads them while it is
 * created. The click extension runs a button's listener and then drains the main looper, so any
 * started activity or result is recorded before it is asserted.
 */
package com.ralvaria.kolb_general.menu

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.lesson.AppSettings
import brand.BrandConfig
import com.ralvaria.kolb_general.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The menu screen as the main screen opens it: the copyright line, premium, the nine buttons, the brand's colours. */
@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {
    private val settings = AppSettings.getInstance(RuntimeEnvironment.getApplication())
    private val brandStart = BrandConfig.startColor

    @After
    fun reset() {
        // Clears premium and the safe margin for the next test.
        settings.preferences.edit().clear().commit()
        BrandConfig.startColor = brandStart
    }

    private fun open(): MenuActivity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()

    private fun MenuActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(mainLooper).idle()
    }

    @Test
    fun opensFullScreenInLandscapeWithTheCopyrightLine() {
        // A safe margin of 48 becomes the main layout's left and right padding; top and bottom
        // stay 0.
        settings.preferences.edit().putInt(settings.prefix + ".safemargin", 48).commit()
        val menu = open()
        val year = Calendar.getInstance()[Calendar.YEAR]
        assertEquals("Version - Android - OS: 1.0 © $year Example Apps", menu.findViewById<TextView>(R.id.text_copyright).text.toString())
        val attributes = menu.window.attributes
        // The flag is tested as one bit of the flags mask.
        assertTrue(attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, menu.requestedOrientation)
        val main = menu.findViewById<View>(R.id.main_layout)
        assertEquals(listOf(48, 0, 48, 0), listOf(main.paddingLeft, main.paddingTop, main.paddingRight, main.paddingBottom))
    }

    @Test
    fun withoutPremiumMidiFilesCarriesTheBrandAndRealacShows() {
        val menu = open()
        val text = menu.findViewById<TextView>(R.id.btn_midifiles_text)
        // Without premium the button shows the brand text, its text colour, a StateListDrawable
        // background and the brand logo.
        assertEquals("Tabla", text.text.toString())
        assertEquals(Color.parseColor(BrandConfig.textColor), text.currentTextColor)
        assertTrue(menu.findViewById<View>(R.id.btn_midifiles).background is StateListDrawable)
        assertEquals(R.drawable.brand_logo, shadowOf(menu.findViewById<ImageView>(R.id.btn_midifiles_icon).drawable).createdFromResId)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.btn_realac).visibility)
    }

    @Test
    fun premiumHidesMidiFilesAndRealac() {
        // Set before open() because visibility is decided at creation.
        settings.setPremium(true)
        val menu = open()
        assertEquals(View.GONE, menu.findViewById<View>(R.id.btn_midifiles).visibility)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.btn_realac).visibility)
    }

    @Test
    fun pedalboardOpensThePedalBoard() {
        val menu = open()
        menu.click(R.id.btn_pedalboard)
        // nextStartedActivity removes the intent from the queue.
        val started = shadowOf(menu.application).nextStartedActivity
        assertEquals("com.ralvaria.kolb_general.pedals.PedalBoardActivity", started.component!!.className)
        assertFalse(menu.isFinishing)
    }

    @Test
    fun exitEndsTheMenuWithResult1005() {
        val menu = open()
        // Exit sets result 1005 and finishes.
        menu.click(R.id.btn_exit)
        assertEquals(1005, shadowOf(menu).resultCode)
        assertTrue(menu.isFinishing)
    }

    @Test
    fun buttonsWithoutATargetOpenNothingAndKeepTheMenu() {
        val menu = open()
        for (id in listOf(R.id.btn_chords, R.id.btn_midifiles, R.id.btn_helpcenter, R.id.btn_realac, R.id.btn_platform, R.id.btn_midi, R.id.btn_more)) {
            // Each click must leave the started-activity queue empty and the menu open.
            menu.click(id)
            assertNull(shadowOf(menu.application).nextStartedActivity)
            assertFalse(menu.isFinishing)
        }
    }

    @Test
    fun aColourParseColorRejectsLeavesMidiFilesAsTheLayoutHasIt() {
        // Color.parseColor throws on such a string; the button then keeps the layout's null
        // background and its "MIDI files" text.
        BrandConfig.startColor = "orange-ish"
        val menu = open()
        assertNull(menu.findViewById<View>(R.id.btn_midifiles).background)
        assertEquals("MIDI files", menu.findViewById<TextView>(R.id.btn_midifiles_text).text.toString())
    }
}
