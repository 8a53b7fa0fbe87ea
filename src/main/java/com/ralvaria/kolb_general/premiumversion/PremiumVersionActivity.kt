/*
 * Shows the premium purchase screen, with a layout variant picked from the prices and plans passed
 * in the launching Intent and from the d_2 fields. onCreate hides the system bars, reads the
 * Intent extras into fields and into the shared CURRENCY_SYMBOL, then inflates one layout. onStart
 * runs once per instance: it wires the close and plan buttons, shows the free-trial badge, and
 * fills the price views through bindPriceViews. The v2 main layout is also restyled in code.
 * onDestroy invokes and clears the callback held in d_2.closeCallback. bindPriceViews reads
 * CURRENCY_SYMBOL and the priceLong field, so it depends on onCreate having run first.
 */
package com.ralvaria.kolb_general.premiumversion

import actions.ClickAction
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.icu.text.NumberFormat
import android.icu.util.Currency
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import premium.billing.PremiumOffer as OfferPlan
import premium.billing.PremiumBasePlan as PremiumPlan
import com.bumptech.glide.d_2
import com.ralvaria.kolb_general.R
import androidx.core.view.WindowCompat as WindowUtils
import cutout.WindowHelper
import holders.InsetsHelper
import java.time.Period
import androidx.core.content.res.ResourcesCompat as ResourceLoader
import app.lesson.AppSettings as SettingsProvider
import systembars.InsetsController
import systembars.LegacyInsetsController
import theme.PremiumColors

class PremiumVersionActivity : BaseActivity() {

    private val instance = PremiumColors

    /**
     * Guards onStart so views are wired and styled once, not on every return to the foreground.
     */
    private var started = false
    /**
     * Display string and amount in micros of the plan that bindPriceViews treats as monthly;
     * priceLong is also the monthly baseline for the discount percentage.
     */
    private var price: String? = null
    private var priceLong: Long? = null

    /**
     * Annual plan data; a missing or zero annualPriceLong makes onCreate pick the disabled layout.
     */
    private var premiumPlan: PremiumPlan? = null
    private var annualPrice: String? = null
    private var annualPriceLong: Long? = null

    private var offerPrice: String? = null
    private var offerPriceLong: Long? = null

    private var offerPlan: OfferPlan? = null

    /**
     * Selects the layout in onCreate and the branches in onStart; -1 means the disabled layout.
     */
    private var planType = 0
    private var noAnnual = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw edge to edge with the status and navigation bars hidden
        val currentWindow = window
        // Everything in this block is inside a try, so a failure on any API level leaves the
        // window with its default bars instead of ending the activity.
        if (currentWindow != null) {
            try {
                WindowUtils.setDecorFitsSystemWindows(currentWindow, false)
                val insetsHelper = InsetsHelper(currentWindow.decorView)
                val controller: InsetsController
                // The controller implementation depends on the API level: 30 and above wrap the
                // platform insetsController, 26 to 29 use LegacyInsetsController, and older levels
                // use the window-based InsetsController.
                if (Build.VERSION.SDK_INT >= 30) {
                    controller = InsetsController(currentWindow.insetsController, insetsHelper)
                    controller.window = currentWindow
                } else if (Build.VERSION.SDK_INT >= 26) {
                    controller = LegacyInsetsController(currentWindow, insetsHelper)
                } else {
                    controller = InsetsController(currentWindow, insetsHelper)
                }
                controller.hide(3)
                controller.applyBarsBehavior()
                // The cutout mode and window flags are only applied from API 28 on.
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowHelper.applyCutoutMode(currentWindow.attributes)
                    currentWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            } catch (e: Exception) {

            }
        }

        var currencySymbol: String?

        try {
            // If extras is null this yields null rather than throwing, so CURRENCY_SYMBOL can end
            // up null.
            currencySymbol = intent.extras?.getString("CURRENCY_SYMBOL")
        } catch (e: Exception) {
            currencySymbol = "$"
        }

        // Written into the companion object, so the value is shared by every instance and stays
        // until the next onCreate overwrites it.
        CURRENCY_SYMBOL = currencySymbol

        price = intent.extras?.getString("PARAM_PRICE")
        // Bundle.getLong returns 0 for a missing key but the safe call yields null when there are
        // no extras at all, which is why the annual check below tests both 0 and null.
        priceLong = intent.extras?.getLong("PARAM_PRICE_LONG")

        premiumPlan = intent.getParcelableExtra("PARAM_PREMIUM_PLAN")
        annualPrice = intent.extras?.getString("PARAM_PRICE_ANNUAL")
        annualPriceLong = intent.extras?.getLong("PARAM_PRICE_ANNUAL_LONG")
        val annualPlan =
            intent.getParcelableExtra<PremiumPlan>("PARAM_PREMIUM_ANNUAL_PLAN")

        offerPrice = intent.extras?.getString("PARAM_PRICE_OFFER")
        offerPriceLong = intent.extras?.getLong("PARAM_PRICE_OFFER_LONG")

        offerPlan = intent.getParcelableExtra("PARAM_PREMIUM_OFFER_PLAN")

        // The starting layout variant comes from d_2.layoutVariant, but the annual check below can
        // still force it to -1.
        planType = d_2.layoutVariant

        // Without a usable annual price the screen cannot show its main offer, so it falls back to
        // the disabled layout.
        if (annualPrice == null || (annualPriceLong == 0L) || (annualPriceLong == null)) {
            noAnnual = true
            planType = -1
        }


        // The variants 0, 1 and 2 each have two layouts, and d_2.v2Layout picks the v2 one; any
        // other value shows the disabled layout and normalises planType to -1, so later checks only
        // need to test for -1.
        when (planType) {
            -1 -> {
                setContentView(R.layout.activity_premium_disabled)
            }

            0 -> {
                if (d_2.v2Layout) {
                    setContentView(R.layout.activity_premium_v2_main)
                } else {
                    setContentView(R.layout.activity_premium_main)
                }
            }

            1 -> {
                if (d_2.v2Layout) {
                    setContentView(R.layout.activity_premium_v2_simple)
                } else {
                    setContentView(R.layout.activity_premium_simple)
                }
            }

            2 -> {
                if (d_2.v2Layout) {
                    setContentView(R.layout.activity_premium_v2_buttons)
                } else {
                    setContentView(R.layout.activity_premium_buttons)
                }
            }

            else -> {
                setContentView(R.layout.activity_premium_disabled)
                planType = -1
            }
        }


        // When rotation is not allowed by the settings, the screen is locked to landscape.
        if (!SettingsProvider.getInstance(applicationContext).readSettingsFlag()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The callback is invoked once on destroy, and the reference is cleared so it is not
        // invoked again and the activity no longer holds it.
        d_2.closeCallback?.let { it.callback.invoke() }
        d_2.closeCallback = null
    }

    override fun onStart() {
        if (!started) {
            started = true

            val container = findViewById<View>(R.id.premium_container)
            val sidePadding = SettingsProvider.getInstance(this).sidePadding

            // Side padding is only applied when positive; the vertical padding is set to zero,
            // replacing any from the layout.
            if (sidePadding > 0) {
                try {
                    container.setPadding(sidePadding, 0, sidePadding, 0)
                } catch (e: Exception) {

                }
            }

            // Each ClickAction gets this activity and a distinct integer code that tells the
            // close, annual and offer buttons apart.
            findViewById<View>(R.id.premium_button_close_container).setOnClickListener(ClickAction(this, 0))


            val premiumAnnualPlanButton = findViewById<View>(R.id.premium_plan_annual_container)
            // Looked up as nullable because not every layout has an offer container; the annual
            // container is dereferenced directly and must exist.
            val premiumOfferPlanButton = findViewById<View?>(R.id.premium_plan_offer_container)

            premiumAnnualPlanButton.setOnClickListener(ClickAction(this, 1))

            premiumOfferPlanButton?.setOnClickListener(ClickAction(this, 2))

            val premiumPlanDaysLeft = findViewById<TextView?>(R.id.premium_plan_offer_info_days_left)


            // Free trial length in days of the first offer
            val totalDays = premiumPlan?.let {
                (it.offers.firstOrNull() as OfferPlan?)
                    ?.let {
                        // The trial is the first phase with amount 0 in the first page; its
                        // ISO-8601 period is turned into approximate days. For example P1W parses
                        // to 7 days and P1M to 30; P1Y2M gives 365 + 60 = 425. With no plan, page
                        // or free phase the result is 0.
                        it.pricingPhases
                            .firstOrNull { p -> p.priceMicros == 0L }
                            ?.let { o ->
                                val p = Period.parse(o.billingPeriod)
                                p.years * 365 + p.months * 30 + p.days
                            }
                    } ?: 0
            } ?: 0

            // The days-left text and its status icon are shown or hidden together, only when there
            // is a free trial.
            if (totalDays > 0) {
                premiumPlanDaysLeft?.visibility = View.VISIBLE
                premiumPlanDaysLeft?.text = getString(R.string.premium_days_left, totalDays)

                findViewById<ImageView?>(R.id.premium_plan_offer_info_status)?.visibility =
                    View.VISIBLE
            } else {
                premiumPlanDaysLeft?.visibility = View.GONE

                findViewById<ImageView?>(R.id.premium_plan_offer_info_status)?.visibility =
                    View.GONE
            }

            // Replaces texts and images for the d_2.alternateTexts case on the older layouts; the
            // try means a layout missing any of these views skips the rest of the block.
            if (d_2.alternateTexts && !d_2.v2Layout) {

                try {
                    if (planType == 2) {
                        findViewById<TextView>(R.id.premium_plan_text_billed).setText(R.string.premium_billed_yearly)
                        findViewById<ImageView>(R.id.premium_plan_arrow_left).setImageResource(R.drawable.new_arrow_wave_4)


                        findViewById<TextView>(R.id.premium_plan_text_offer_price).setText(R.string.premium_button_offer)
                        findViewById<ImageView>(R.id.premium_plan_arrow_right).setImageResource(R.drawable.anim_premium_offer_arrow)

                        findViewById<TextView>(R.id.premium_plan_regular_price).visibility =
                            View.GONE

                        val view = findViewById<TextView>(R.id.premium_plan_text_offer_price)

                        // 200 dp converted to pixels, e.g. density 2.0 gives 400 px; the offer
                        // price text is given this fixed width once the regular price is hidden.
                        val pixel =
                            (200 * view.context.resources.displayMetrics.density).toInt()

                        val params = view.layoutParams
                        params.width = pixel
                        view.layoutParams = params
                    } else {
                        findViewById<TextView>(R.id.premium_plan_text_billed).setText(R.string.premium_billed_yearly)
                        findViewById<ImageView>(R.id.premium_plan_arrow_left).setImageResource(R.drawable.new_arrow_wave_4)

                        findViewById<TextView>(R.id.premium_plan_text_offer_price).setText(R.string.premium_button_offer)
                        findViewById<ImageView>(R.id.premium_plan_arrow_right).visibility =
                            View.VISIBLE
                    }
                } catch (e: Exception) {

                }
            }

            // The v2 main layout gets its prices bound without the period suffix and is recoloured
            // in code rather than by its XML.
            if (planType == 0 && d_2.v2Layout) {

                if (!noAnnual) {
                    // The annual price goes in the old-price view, its per-month equivalent in the
                    // monthly view, and the saving against twelve monthly payments in the percent
                    // view.
                    bindPriceViews(
                        annualPrice!!, annualPriceLong!!, "year",
                        findViewById<TextView?>(R.id.premium_plan_text_old_price),
                        findViewById<TextView?>(R.id.premium_plan_text_monthly_price),
                        findViewById<TextView?>(R.id.premium_plan_text_offer_percent),
                        perMonth = true,
                        showPeriod = false
                    )

                    // showPeriod keeps its default here, so the monthly price is shown as
                    // "price/month" before being struck through.
                    bindPriceViews(
                        price!!, priceLong!!, "month",
                        findViewById<TextView?>(R.id.premium_plan_text_old_price_monthly),
                        null,
                        null
                    )

                    val monthOldPriceView =
                        findViewById<TextView>(R.id.premium_plan_text_old_price_monthly)
                    // The span is built from the text just written by bindPriceViews, so this must
                    // follow that call; setting the text again later would drop the strikethrough.
                    val spannable = SpannableString(monthOldPriceView.text)
                    spannable.setSpan(
                        StrikethroughSpan(),
                        0,
                        monthOldPriceView.text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    monthOldPriceView.text = spannable

                    val slashYear = findViewById<TextView>(R.id.slash_year)
                    val slashMonth = findViewById<TextView>(R.id.slash_month)

                    slashYear.text = "/" + getString(R.string.year)
                    slashMonth.text = "/" + getString(R.string.month)
                    // The regular-price view gets the bare monthly price string, since showPeriod
                    // is false.
                    bindPriceViews(
                        price!!,
                        priceLong!!,
                        "month",
                        findViewById<TextView?>(R.id.premium_plan_text_regular_price),
                        null,
                        null,
                        perMonth = false,
                        showPeriod = false
                    )

                    // Give both plan buttons the width of the wider one
                    try {
                        // Both the offer and annual containers are measured at their natural size
                        // with no parent limit, so measuredWidth is the width each needs for its
                        // content.
                        val annualButton = findViewById<View>(R.id.premium_plan_offer_container)
                        val offerButton = findViewById<View>(R.id.premium_plan_annual_container)

                        annualButton.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )
                        offerButton.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )
                        val annualButtonWidth = annualButton.measuredWidth
                        val offerButtonWidth = offerButton.measuredWidth

                        val sortedWidthList =
                            listOf(annualButtonWidth, offerButtonWidth).toMutableList()

                        // After sorting the two widths ascending, index 1 holds the larger one, so
                        // both buttons end up as wide as the wider button.
                        if (sortedWidthList.size > 1) {
                            sortedWidthList.sort()
                        }

                        val secondLargest = sortedWidthList[1]

                        annualButton.layoutParams.width = secondLargest
                        offerButton.layoutParams.width = secondLargest

                    } catch (_: Exception) {

                    }
                }

                // The same LayerDrawable instance is set on both the days-left container and the
                // badge, so the tint of its second layer (index 1) shows on both.
                val bg = ResourceLoader.getDrawable(
                    resources,
                    R.drawable.background_border_danger_gradient_v2,
                    null
                ) as LayerDrawable
                val innerShape = bg.getDrawable(1)


                innerShape.setTint(Color.parseColor("#ADFE14"))

                findViewById<View>(R.id.premium_plan_daysleft_container).background = bg
                findViewById<View>(R.id.premium_plan_daysleft_badge).background = bg


                val layout = findViewById<ViewGroup>(R.id.premium_plan_container)

                val titleTextColor = Color.parseColor("#FFFFFF")

                // Every TextView under the plan container gets the title colour; a view restyled
                // further down ends with that later colour, so this must come first.
                setTextColorRecursive(titleTextColor, layout)

                // Only the drawable for the state the view is in now is recoloured; other states
                // of the StateListDrawable keep their XML colours.
                val stateList =
                    findViewById<View>(R.id.premium_plan_annual_container).background as StateListDrawable
                val container = stateList.current as GradientDrawable
                container.colors = intArrayOf(
                    Color.parseColor("#4B5365"),
                    Color.parseColor("#31394B"),
                )
                container.orientation = GradientDrawable.Orientation.BL_TR


                val planAnnualContainer = findViewById<View>(R.id.premium_plan_offer_container)

                setTextColorRecursive(titleTextColor, planAnnualContainer as ViewGroup)

                val stateListOffer =
                    findViewById<View>(R.id.premium_plan_offer_container).background as StateListDrawable
                val containerOffer = stateListOffer.current as GradientDrawable
                containerOffer.colors = intArrayOf(
                    Color.parseColor("#4B5365"),
                    Color.parseColor("#31394B"),
                )
                containerOffer.orientation = GradientDrawable.Orientation.BL_TR

                // Two drawables are loaded from the same resource and styled alike, one for the
                // percent badge and one for the offer price container.
                val bgRecommended = ResourceLoader.getDrawable(
                    resources,
                    R.drawable.background_base_button_primary,
                    null
                ) as GradientDrawable
                bgRecommended.colors =
                    intArrayOf(
                        Color.parseColor("#acfe15"),
                        Color.parseColor("#acfe15"),
                    )
                bgRecommended.cornerRadius = 8f

                findViewById<View>(R.id.premium_plan_text_offer_percent).background =
                    bgRecommended

                findViewById<TextView>(R.id.premium_plan_text_offer_percent).setTextColor(Color.parseColor("#000000"))

                val OfferOfferBgRecommended = ResourceLoader.getDrawable(
                    resources,
                    R.drawable.background_base_button_primary,
                    null
                ) as GradientDrawable
                OfferOfferBgRecommended.colors =
                    intArrayOf(
                        Color.parseColor("#acfe15"),
                        Color.parseColor("#acfe15"),
                    )
                OfferOfferBgRecommended.cornerRadius = 8f

                findViewById<View>(R.id.premium_plan_text_offer_price_container).background =
                    OfferOfferBgRecommended

                findViewById<TextView>(R.id.premium_plan_text_offer_label).setTextColor(Color.parseColor("#000000"))
                findViewById<ImageView>(R.id.premium_plan_offer_icon).background.setTint(Color.parseColor("#000000"))

                findViewById<TextView>(R.id.premium_plan_text_old_price_monthly).setTextColor(Color.parseColor("#8f97a3"))


                // Only direct children are visited: a ConstraintLayout child gets a 3 px stroke on
                // its own current background, and a FrameLayout child gets a differently coloured
                // 3 px stroke on its first child's current background. A child of either type
                // without a StateListDrawable background throws here, and nothing catches it.
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)

                    if (child is ConstraintLayout) {
                        val strokeStateList = child.background as StateListDrawable
                        val strokeGradient = strokeStateList.current as GradientDrawable
                        strokeGradient.setStroke(3, Color.parseColor("#4B5365"))
                    }
                    if (child is FrameLayout) {

                        val strokeStateList =
                            child.getChildAt(0).background as StateListDrawable
                        val strokeGradient = strokeStateList.current as GradientDrawable
                        strokeGradient.setStroke(3, Color.parseColor("#acfe15"))
                    }
                }
            } else if (planType != -1) {

                // Outside the v2 main layout the prices keep their period suffix, and the annual
                // small price reads as a per-month amount.
                bindPriceViews(
                    annualPrice!!, annualPriceLong!!, "year",
                    findViewById<TextView?>(R.id.premium_plan_text_old_price),
                    findViewById<TextView?>(R.id.premium_plan_text_monthly_price),
                    findViewById<TextView?>(R.id.premium_plan_text_offer_percent),
                    perMonth = true
                )

                // The struck-through monthly price is only filled when the layout has that view.
                if (findViewById<View?>(R.id.premium_plan_text_old_price_monthly) != null) {
                    bindPriceViews(
                        price!!, priceLong!!, "month",
                        findViewById<TextView?>(R.id.premium_plan_text_old_price_monthly),
                        null,
                        null
                    )

                    val monthOldPriceView =
                        findViewById<TextView>(R.id.premium_plan_text_old_price_monthly)
                    val spannable = SpannableString(monthOldPriceView.text)
                    spannable.setSpan(
                        StrikethroughSpan(),
                        0,
                        monthOldPriceView.text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    monthOldPriceView.text = spannable
                }


                bindPriceViews(
                    price!!, priceLong!!, "month",
                    findViewById<TextView?>(R.id.premium_plan_text_regular_price),
                    null,
                    null
                )
            }

        }
        // super.onStart() must still be called on every start; it runs after the one-time binding
        // here.
        super.onStart()
    }


    companion object {
        /**
         * Set by onCreate and read by bindPriceViews, which passes it to Currency.getInstance;
         * that call accepts only an ISO 4217 code, so anything else (a symbol, null) prices in USD.
         */
        var CURRENCY_SYMBOL: String? = null


        /**
         * Walks the tree depth first: TextViews, including subclasses such as Button, get the
         * colour, nested groups are descended into, and other views are left alone.
         */
        private fun setTextColorRecursive(color: Int, view: ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)

                if (child is TextView) {
                    child.setTextColor(color)
                } else if (child is ViewGroup) {
                    setTextColorRecursive(color, child)
                }
            }
        }
    }

    /**
     * Fills up to three views for one plan. priceTextView gets the given string, with "/period"
     * when showPeriod is true; priceSmallTextView gets the per-month amount as currency;
     * priceSaltTextView gets the saving in percent against the monthly priceLong field. Any of the
     * views may be null, and then it is skipped.
     */
    fun bindPriceViews(
        price: String,
        priceLong: Long,
        period: String,
        priceTextView: TextView?,
        priceSmallTextView: TextView?,
        priceSaltTextView: TextView?,
        perMonth: Boolean = false,
        showPeriod: Boolean = true,
    ) {
        // Prices are given in micros; months is the span the price covers
        var months = 12
        val periodName: String
        val periodValue: Float

        // For "month" the amount is just converted from micros; "semiannual" divides by 6 and
        // "year" by 12 to get a monthly figure. Any other period gives an empty name and zero.
        when (period) {
            "month" -> {
                periodName = getString(R.string.month)
                periodValue = priceLong.toFloat() / 1000000f
            }

            "semiannual" -> {
                periodName = getString(R.string.semiannual)
                months = 6
                periodValue = (priceLong.toFloat() / months) / 1000000f
            }

            "year" -> {
                periodName = getString(R.string.year)
                periodValue = (priceLong.toFloat() / months) / 1000000f
            }

            else -> {
                periodName = ""
                periodValue = 0f
            }
        }

        // The formatter uses the default locale for layout and CURRENCY_SYMBOL for the currency (USD
        // when it is no ISO 4217 code), and rounds to that currency's fraction digits; 59,990,000
        // micros per year gives 4.999, printed as 5.00 in a two-digit currency.
        val currencyInstance = NumberFormat.getCurrencyInstance()
        currencyInstance.currency = try {
            Currency.getInstance(CURRENCY_SYMBOL)
        } catch (e: Exception) {
            Currency.getInstance("USD")
        }
        val monthlyPrice = currencyInstance.format(periodValue)

        priceTextView?.text =
            if (showPeriod)
                "$price/$periodName"
            else
                price

        // Saving against paying the monthly price for the same span
        priceSaltTextView?.text =
            "${(((this.priceLong!!.toFloat() * months / 1000000f) - (priceLong / 1000000f)) / (this.priceLong!! * months.toFloat() / 1000000f) * 100).toInt()}% OFF"

        // With perMonth the amount gets a "/month" suffix; otherwise it is the bare formatted
        // amount.
        if (perMonth)
            priceSmallTextView?.text =
                "${monthlyPrice}/${getString(R.string.month)}"
        else
            priceSmallTextView?.text = monthlyPrice
    }
}
