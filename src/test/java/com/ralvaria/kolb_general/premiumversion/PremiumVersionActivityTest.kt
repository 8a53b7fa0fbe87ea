/*
 * Tests the premium-version screen, opened directly with the same price, plan and offer extras as
 * the paywall, under the layout switches held in d_2: layoutVariant, v2Layout and alternateTexts.
 * The d_2 fields are static and stay set from one screen to the next, so each step changes them
 * before it opens a screen, and reset puts them back. Purchases go through the billing left by the
 * main screen's prompt and are counted by the BillingHelper line of an unpaid flow. The close
 * callback in d_2 runs once on destroy and is then cleared. The last test sends a plan through a
 * Parcel and back.
 */
package com.ralvaria.kolb_general.premiumversion

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.os.Parcel
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import app.lesson.AppSettings
import br.com.dalvelio.tabla.MainActivity
import callbacks.Callback
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.ralvaria.kolb_general.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import premium.billing.PremiumBasePlan
import premium.billing.PremiumOffer
import premium.billing.PremiumVersionInfo
import unnamed.PremiumState

/** The premium-version screen, started by Intent with the paywall's extras; its variant flags live in d_2. */
@RunWith(RobolectricTestRunner::class)
class PremiumVersionActivityTest {
    @Before
    fun reset() {
        // The flags and callbacks here are static, so without this one test's layout would carry
        // into the next.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().clear().commit()
        d_2.layoutVariant = 0
        d_2.v2Layout = false
        d_2.alternateTexts = false
        d_2.closeCallback = null
        PremiumState.billing = null
        c_2.loopPlaying = false
        c_2.loopName = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every phase here has one cycle; P1W before the monthly price is the one-week trial.
     */
    private fun phase(micros: Long, period: String) = PremiumVersionInfo("t", "", micros, "USD", period, 1, 1)

    /** Monthly $9.99 with a week's free trial, yearly $59.99 and an offer, as the screen's extras. */
    private fun prices() = Intent().putExtra("CURRENCY_SYMBOL", "USD")
        .putExtra("PARAM_PRICE", "$9.99").putExtra("PARAM_PRICE_LONG", 9_990_000L)
        .putExtra("PARAM_PREMIUM_PLAN", PremiumBasePlan("monthly", null, arrayListOf(
            PremiumOffer("tok-month", "trial", emptyList(), arrayListOf(phase(0, "P1W"), phase(9_990_000, "P1M"))))))
        .putExtra("PARAM_PRICE_ANNUAL", "$59.99").putExtra("PARAM_PRICE_ANNUAL_LONG", 59_990_000L)
        .putExtra("PARAM_PREMIUM_ANNUAL_PLAN", PremiumBasePlan("yearly", null, arrayListOf(
            PremiumOffer("tok-year", null, emptyList(), arrayListOf(phase(59_990_000, "P1Y"))))))
        .putExtra("PARAM_PREMIUM_OFFER_PLAN", PremiumOffer("tok-offer", "winback", emptyList(), arrayListOf(phase(4_990_000, "P1M"))))

    private fun open(intent: Intent) = Robolectric.buildActivity(PremiumVersionActivity::class.java, intent).setup()

    private fun text(activity: PremiumVersionActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun unpaidFlowsLaunched() = ShadowLog.getLogsForTag("BillingHelper").count { it.msg == "no purchase: No purchase here." }

    @Test
    fun eachLayoutVariantShowsThePricesTheMonthlyPricePercentOffAndTheTrialBadge() {
        // With no extras the screen still builds its close button but has no old-price view.
        val disabled = open(Intent()).get()
        assertNotNull(disabled.findViewById(R.id.premium_button_close_container))
        assertNull(disabled.findViewById(R.id.premium_plan_text_old_price))

        val main = open(prices().putExtra("CURRENCY_SYMBOL", "$")).get()
        // The yearly $59.99 is shown with its monthly share, 59.99 / 12 ≈ $5.00, and as 49% off
        // against 12 × 9.99 = 119.88.
        assertEquals("$59.99/year", text(main, R.id.premium_plan_text_old_price))
        assertEquals("$5.00/month", text(main, R.id.premium_plan_text_monthly_price))
        assertEquals("49% OFF", text(main, R.id.premium_plan_text_offer_percent))
        // The regular monthly price is struck through by exactly one span.
        val struck = main.findViewById<TextView>(R.id.premium_plan_text_old_price_monthly).text as Spanned
        assertEquals("$9.99/month", struck.toString())
        assertEquals(1, struck.getSpans(0, struck.length, StrikethroughSpan::class.java).size)
        // The free P1W phase reads as 7 days free.
        assertEquals("7 days free", text(main, R.id.premium_plan_offer_info_days_left))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.premium_plan_offer_info_status).visibility)
        assertEquals("$9.99/month", text(main, R.id.premium_plan_text_regular_price))

        d_2.layoutVariant = 1
        // Variant 1 leaves out the offer container altogether.
        val simple = open(prices()).get()
        assertNull(simple.findViewById(R.id.premium_plan_offer_container))
        assertEquals("$5.00/month", text(simple, R.id.premium_plan_text_monthly_price))

        d_2.layoutVariant = 2
        d_2.alternateTexts = true
        val buttons = open(prices()).get()
        // Variant 2 with alternateTexts shows Billed yearly and hides the regular price row.
        assertEquals("Billed yearly", text(buttons, R.id.premium_plan_text_billed))
        assertEquals(View.GONE, buttons.findViewById<View>(R.id.premium_plan_regular_price).visibility)

        d_2.v2Layout = true
        // Adding v2Layout empties the billed text but keeps the percentage.
        val v2Buttons = open(prices()).get()
        assertEquals("", text(v2Buttons, R.id.premium_plan_text_billed))
        assertEquals("49% OFF", text(v2Buttons, R.id.premium_plan_text_offer_percent))

        d_2.layoutVariant = 0
        // Back at variant 0 with v2Layout, the yearly price and its period sit in two views, and
        // the regular price loses its /month.
        val v2 = open(prices()).get()
        assertEquals("$59.99", text(v2, R.id.premium_plan_text_old_price))
        assertEquals("/year", text(v2, R.id.slash_year))
        assertEquals("$9.99", text(v2, R.id.premium_plan_text_regular_price))
        // The days-left badge is a layered drawable, and the monthly price is opaque white.
        assertTrue(v2.findViewById<View>(R.id.premium_plan_daysleft_badge).background is LayerDrawable)
        assertEquals(0xFFFFFFFF.toInt(), v2.findViewById<TextView>(R.id.premium_plan_text_monthly_price).currentTextColor)
    }

    @Test
    fun closeAnnualAndOfferActAgainstTheUnpaidBillingAndTheCloseCallbackRuns() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showDelayedPrompt()
        idle()
        // The prompt leaves a billing in PremiumState, which the plan clicks below use.
        assertNotNull(PremiumState.billing)

        // The annual and offer containers each launch one unpaid flow and close the screen, and
        // the user stays unpaid.
        for (id in listOf(R.id.premium_plan_annual_container, R.id.premium_plan_offer_container)) {
            val screen = open(prices()).get()
            val launched = unpaidFlowsLaunched()
            screen.findViewById<View>(id).performClick()
            idle()
            assertEquals(launched + 1, unpaidFlowsLaunched())
            assertTrue(screen.isFinishing)
            assertFalse(AppSettings.getInstance(screen).isPremium)
        }

        var closed = 0
        d_2.closeCallback = d_2.Holder(Callback { closed++ })
        val controller = open(Intent())
        // With no prices the annual container does nothing, and the screen stays open.
        controller.get().findViewById<View>(R.id.premium_plan_annual_container).performClick()
        assertFalse(controller.get().isFinishing)
        controller.get().findViewById<View>(R.id.premium_button_close_container).performClick()
        assertTrue(controller.get().isFinishing)
        // Only destroy runs the callback, once, and it then clears it.
        controller.destroy()
        assertEquals(1, closed)
        assertNull(d_2.closeCallback)
    }

    @Test
    fun plansKeepTheirFieldsThroughAParcel() {
        val plan = prices().getParcelableExtra<PremiumBasePlan>("PARAM_PREMIUM_PLAN")!!
        val parcel = Parcel.obtain()
        parcel.writeParcelable(plan, 0)
        parcel.setDataPosition(0)
        // Read back with the class's own loader, the plan equals the one written.
        assertEquals(plan, parcel.readParcelable<PremiumBasePlan>(PremiumBasePlan::class.java.classLoader))
        parcel.recycle()
    }
}
