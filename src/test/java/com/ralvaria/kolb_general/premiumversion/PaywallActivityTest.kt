package com.ralvaria.kolb_general.premiumversion

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.lesson.AppSettings
import br.com.dalvelio.tabla.MainActivity
import com.android.billingclient.api.BillingClient
import com.bumptech.glide.c_2
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.util.NeonTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import premium.billing.PremiumBasePlan
import premium.billing.PremiumOffer
import premium.billing.PremiumVersionInfo
import unnamed.PremiumState
import java.time.Duration

/** The paywall as the main screen's premium prompt opens it, over the billing stand-in (unpaid). */
@RunWith(RobolectricTestRunner::class)
class PaywallActivityTest {
    /**
     * A getter, so each use fetches the AppSettings instance of the current test's application.
     */
    private val settings get() = AppSettings.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun reset() {
        settings.preferences.edit().clear().commit()
        BillingClient.purchases.clear()
        PremiumState.billing = null
        PremiumState.closeCallback = null
        c_2.loopPlaying = false
        c_2.loopName = null
    }

    /**
     * Moves the main looper's clock on by ms and runs whatever falls due. With 0 it runs only what
     * is already due, and timed steps such as the back overlay depend on a larger ms.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The intent the main screen's premium prompt starts (its billing answers with no product details). */
    private fun fromMainScreen(): Intent {
        // A full main screen is needed because the prompt is a method on it. The paywall intent it
        // starts is taken from Robolectric's record of started activities, not launched.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showDelayedPrompt()
        idle()
        return shadowOf(main).nextStartedActivity
    }

    /**
     * One pricing phase with the price in micros (9_990_000 for $9.99), an ISO 8601 period such as
     * P1M, and a cycle count. The other fields are fixed.
     */
    private fun phase(micros: Long, period: String, cycles: Int) = PremiumVersionInfo("t", "", micros, "USD", period, cycles, 1)
    /**
     * A base plan with one offer under the given token, whose phases keep the order given, so a
     * free phase placed first makes a trial.
     */
    private fun plan(token: String, vararg phases: PremiumVersionInfo) =
        PremiumBasePlan("base", null, arrayListOf(PremiumOffer(token, null, emptyList(), arrayListOf(*phases))))

    /** Monthly $9.99 (with a month's free trial when asked) and yearly $59.99, with their plans and tokens. */
    private fun Intent.prices(trial: Boolean = false, yearly: Boolean = true): Intent {
        // The monthly phase serves twice: on its own it is the plan, and after one free P1M cycle
        // it forms the trial plan.
        val month = phase(9_990_000, "P1M", 0)
        putExtra("PARAM_PRICE", "$9.99").putExtra("PARAM_PRICE_LONG", 9_990_000L).putExtra("PARAM_TOKEN", "tok-month")
            .putExtra("PARAM_PREMIUM_PLAN", if (trial) plan("tok-month", phase(0, "P1M", 1), month) else plan("tok-month", month))
        // With yearly = false every annual extra is left out, so the screen sees no yearly price,
        // token or plan.
        if (yearly) putExtra("PARAM_PRICE_ANNUAL", "$59.99").putExtra("PARAM_PRICE_ANNUAL_LONG", 59_990_000L)
            .putExtra("PARAM_TOKEN_ANNUAL", "tok-year").putExtra("PARAM_PREMIUM_ANNUAL_PLAN", plan("tok-year", phase(59_990_000, "P1Y", 0)))
        return this
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(PaywallActivity::class.java, intent).setup()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun unpaidFlowsLaunched() = ShadowLog.getLogsForTag("BillingHelper").count { it.msg == "no purchase: No purchase here." }

    @Test
    fun thePremiumPromptOpensThePaywallWithTheBillingStandInsDefaults() {
        val intent = fromMainScreen()
        assertEquals(PaywallActivity::class.java.name, intent.component!!.className)
        // The prompt's billing answered with no product details, so the intent carries no prices.
        // The screen falls back to the Ocean title, an empty price and disabled plan buttons.
        assertNull(intent.getStringExtra("PARAM_PRICE"))
        val paywall = open(intent).get()
        assertEquals("Ocean Premium", text(paywall, R.id.coins_amount_text))
        assertEquals("", text(paywall, R.id.pricing_item_1_disp))
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.yearly_discount_text).visibility)
        assertFalse(paywall.findViewById<View>(R.id.monthly_btn).isEnabled)
        assertFalse(paywall.findViewById<View>(R.id.yearly_btn).isEnabled)
        assertTrue(PremiumState.billing != null)
    }

    @Test
    fun eachThemeShowsItsTitleAndColourWithThePricesAndTrialOfItsExtrasAndTheNeonAndGlowDraw() {
        // Type 9 has no theme of its own and falls back to Ocean, like type 1.
        val themes = mapOf(2 to ("Premium on fire" to "#FF1744"), 3 to ("Cosmic Premium" to "#D500F9"), 4 to ("Neon Premium" to "#00E5FF"),
            5 to ("Emerald Premium" to "#00E676"), 6 to ("Cyber Premium" to "#FFD700"), 1 to ("Ocean Premium" to "#2979FF"), 9 to ("Ocean Premium" to "#2979FF"))
        for ((type, theme) in themes) {
            // Only type 4 gets the trial plan, and the trial texts are checked after the loop.
            val paywall = open(Intent().putExtra("paywall_type", type).prices(trial = type == 4)).get()
            val colour = Color.parseColor(theme.second)
            assertEquals(theme.first, text(paywall, R.id.coins_amount_text))
            assertEquals(colour, paywall.findViewById<TextView>(R.id.premium_paywall_perk_1_text).currentTextColor)
            // Themes 4 to 6 put black text on the yearly button; the others use the light #EAF0FF.
            assertEquals(if (type in 4..6) Color.BLACK else Color.parseColor("#EAF0FF"), paywall.findViewById<TextView>(R.id.yearly_btn).currentTextColor)
        }
        val paywall = open(Intent().putExtra("paywall_type", 4).prices(trial = true)).get()
        assertEquals("$9.99/month", text(paywall, R.id.pricing_item_1_disp))
        // $59.99 a year is 59.99 / 12 ≈ $5.00 a month. Against 12 × 9.99 = 119.88 a year, that
        // saves about 49.96%, which the label is expected to show as 49%.
        assertEquals("$5.00/month", text(paywall, R.id.pricing_item_2_disp))
        assertEquals("$59.99/year", text(paywall, R.id.limited_time_offer_text))
        assertEquals("Yearly 49%OFF", text(paywall, R.id.yearly_discount_text))
        // The monthly plan's free first phase, one P1M cycle, gives the trial text and turns both
        // buttons into Start free trial.
        assertEquals("Free for 1 month(s), then billed", text(paywall, R.id.free_trial_btn))
        assertEquals("Start free trial", text(paywall, R.id.monthly_btn))
        assertEquals("Start free trial", text(paywall, R.id.yearly_btn))

        // the neon title glows in its theme colour; the yearly card draws its stroke and a glow around it
        val title = paywall.findViewById<NeonTextView>(R.id.coins_amount_text)
        assertTrue(title.shadowRadius > 0f)
        // Alpha 185 over the Neon theme's #00E5FF.
        assertEquals(Color.argb(185, 0x00, 0xE5, 0xFF), title.shadowColor)
        val decor = paywall.window.decorView
        // The whole window is drawn into a bitmap so the card can be checked pixel by pixel on the
        // row through its middle.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        val card = paywall.findViewById<View>(R.id.yearly_card_container)
        val at = IntArray(2).also { card.getLocationInWindow(it) }
        val y = at[1] + card.height / 2
        // One pixel inside the card's left edge is the cyan stroke: strong blue and green, little
        // red.
        val stroke = shot.getPixel(at[0] + 1, y)
        assertTrue(Color.blue(stroke) > 200 && Color.green(stroke) > 180 && Color.red(stroke) < 80)
        // Four pixels outside the edge must be clearly bluer than x = 2 on the same row, which
        // serves as the background.
        val glow = shot.getPixel(at[0] - 4, y)
        assertTrue(Color.blue(glow) > Color.blue(shot.getPixel(2, y)) + 20)

        // a touch in the card's middle spreads its ripple out to the card's edges
        val t = SystemClock.uptimeMillis()
        // The touch goes down in the card's centre. After 300 ms the pixel 10 px below the card's
        // top, at its centre, must have gained red, which shows the ripple reached the edge.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, card.width / 2f, card.height / 2f, 0))
        idle(300)
        val touched = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        val top = at[1] + 10
        assertTrue(Color.red(touched.getPixel(at[0] + card.width / 2, top)) > Color.red(shot.getPixel(at[0] + card.width / 2, top)) + 10)
    }

    @Test
    fun aPlanLaunchesTheUnpaidPurchaseFlowAndLaterOrBackCloseWithNoResultAndTheCloseCallbackRuns() {
        val intent = fromMainScreen()
        // Each of these three targets starts the purchase of its plan; the monthly card is tried
        // with the trial plan.
        for (id in listOf(R.id.monthly_btn, R.id.yearly_card_container, R.id.monthly_card_container)) {
            val paywall = open(Intent(intent).prices(trial = id == R.id.monthly_card_container)).get()
            val launched = unpaidFlowsLaunched()
            click(paywall, id)
            // Exactly one unpaid flow per click. The screen then closes cancelled, and the user
            // stays unpaid.
            assertEquals(launched + 1, unpaidFlowsLaunched())
            assertTrue(paywall.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).resultCode)
            assertFalse(settings.isPremium)
        }

        var closed = 0
        PremiumState.closeCallback = PremiumState.CloseCallback { closed++ }
        val controller = open(Intent(intent).prices())
        val overlay = controller.get().findViewById<View>(R.id.paywall_back_overlay)
        // The back overlay starts invisible and appears only once 2000 ms have passed.
        assertEquals(View.INVISIBLE, overlay.visibility)
        idle(2000)
        assertEquals(View.VISIBLE, overlay.visibility)
        click(controller.get(), R.id.paywall_back_overlay)
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).resultCode)
        // The close callback runs on destroy, not on finish, runs exactly once, and is then
        // cleared.
        controller.destroy()
        assertEquals(1, closed)
        assertNull(PremiumState.closeCallback)

        val back = open(Intent(intent).prices()).get()
        // System back also closes the screen cancelled.
        back.onBackPressedDispatcher.onBackPressed()
        assertTrue(back.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }

    @Test
    fun recoveryModeNamesItsBestOfferAndItsButtonPutsTheOfferBeforeBuyingIt() {
        // Recovery mode with a complete offer: a price, its micros, a token, and a plan of three
        // monthly cycles at $4.99.
        val intent = fromMainScreen().prices().putExtra("reactivate_premium", true)
            .putExtra("PARAM_PRICE_OFFER", "$4.99").putExtra("PARAM_PRICE_OFFER_LONG", 4_990_000L).putExtra("PARAM_TOKEN_OFFER", "tok-offer")
            .putExtra("PARAM_PREMIUM_OFFER_PLAN", PremiumOffer("tok-offer", "winback", emptyList(), arrayListOf(phase(4_990_000, "P1M", 3))))
        val paywall = open(intent).get()
        assertEquals("Get it back with the special offer for $4.99.", text(paywall, R.id.paywall_subtitle))
        // In recovery mode the back overlay shows at once, without the 2000 ms wait.
        assertEquals(View.VISIBLE, paywall.findViewById<View>(R.id.paywall_back_overlay).visibility)
        assertTrue(paywall.findViewById<View>(R.id.secondary_cta_button).isEnabled)

        // The primary button first shows the offer in an AlertDialog; only the dialog's positive
        // button launches the flow.
        click(paywall, R.id.paywall_primary_cta_btn)
        val offer = ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().last()
        assertTrue(offer.isShowing)
        val launched = unpaidFlowsLaunched()
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(launched + 1, unpaidFlowsLaunched())
        assertTrue(paywall.isFinishing)
        assertFalse(settings.isPremium)

        val later = open(intent).get()
        // The secondary button closes the screen without buying.
        click(later, R.id.secondary_cta_button)
        assertTrue(later.isFinishing)

        // without a complete offer: the expired subtitle, a dimmed second button, and the first one just closes
        val expired = open(Intent().putExtra("reactivate_premium", true)).get()
        assertEquals("No offer can bring it back right now.", text(expired, R.id.paywall_subtitle))
        assertFalse(expired.findViewById<View>(R.id.secondary_cta_button).isEnabled)
        click(expired, R.id.paywall_primary_cta_btn)
        assertTrue(expired.isFinishing)
    }

    @Test
    fun onlyAYearlyPlanEnablesYearlyAndWithoutBillingAPlanClosesWithNoResult() {
        // This screen is opened by hand, so PremiumState.billing stays null from reset. With no
        // annual extras, the yearly button and card are disabled.
        val paywall = open(Intent().prices(yearly = false)).get()
        assertTrue(paywall.findViewById<View>(R.id.monthly_btn).isEnabled)
        assertFalse(paywall.findViewById<View>(R.id.yearly_btn).isEnabled)
        assertFalse(paywall.findViewById<View>(R.id.yearly_card_container).isEnabled)

        // The monthly click finds no billing, so no flow is logged and the screen closes
        // cancelled.
        click(paywall, R.id.monthly_btn)
        assertTrue(paywall.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).resultCode)
        assertEquals(0, unpaidFlowsLaunched())
    }

    @Test
    fun manageSubscriptionOpensThePlaySubscriptionsPage() {
        val paywall = open(Intent().prices()).get()
        // The later button reads Manage subscription here. It opens the store's subscriptions page
        // as a view intent aimed at the store package.
        assertEquals("Manage subscription", text(paywall, R.id.later_btn))
        click(paywall, R.id.later_btn)
        val page = shadowOf(paywall).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("com.android.vending", page.`package`)
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium&package=br.com.dalvelio.tabla", page.dataString)
    }

    @Test
    fun aPaidUserFromTheBillingStandInIsPremiumThePromptKeyOpensNoPaywallAndTheMenuHidesItsOffers() {
        BillingClient.purchases.add(com.android.billingclient.api.Purchase(listOf("premium"), com.android.billingclient.api.Purchase.PurchaseState.PURCHASED, true, "token"))
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(settings.isPremium)
        assertTrue(settings.isAdsRemoved())
        // F1 is the prompt key. For a paid user it starts nothing and leaves billing unset.
        main.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_F1))
        idle()
        assertNull(shadowOf(main).nextStartedActivity)
        assertNull(PremiumState.billing)
        val menu = Robolectric.buildActivity(com.ralvaria.kolb_general.menu.MenuActivity::class.java).setup().get()
        // For a paid user the menu screen hides btn_realac.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.btn_realac).visibility)
    }
}
