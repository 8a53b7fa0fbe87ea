/*
 * Shows a premium paywall screen in one of two layouts, chosen by the "reactivate_premium" intent
 * extra: a themed monthly/yearly plan picker, or a recovery screen built around one discounted
 * offer. onCreate copies prices, plans and purchase tokens from intent extras into fields, and
 * every later step reads those fields: price labels, button enabling, buildPurchaseRequest and
 * startRecovery. Most exits go through finishWithResult, which either launches the billing flow
 * with a token or sets a result code before finishing. The back overlay is shown at once in
 * recovery mode, or by showOverlayTask after a 2000 ms delay otherwise. onDestroy cancels that
 * delayed task and fires PremiumState.closeCallback once.
 */
package com.ralvaria.kolb_general.premiumversion

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.util.GlowNeonContainer
import com.ralvaria.kolb_general.util.NeonTextView
import java.text.NumberFormat
import java.util.Currency
import unnamed.ColorMath
import unnamed.PurchaseRequest
import unnamed.Analytics
import unnamed.ExternalFlags
import unnamed.Tracking
import unnamed.WindowInsetsHelper
import unnamed.PremiumState
import unnamed.PaywallTheme
import unnamed.RecoveryOffer
import premium.billing.PremiumBasePlan as SubscriptionPlan
import premium.billing.PremiumOffer as OfferPlan
import base.BaseActivity as PaywallBaseActivity
import unnamed.PaywallTypes
import unnamed.PressTouchListener

class PaywallActivity : PaywallBaseActivity(1) {
    /**
     * Display string from PARAM_PRICE; priceValue holds the same monthly price as a Long, which
     * the discount math compares with annualPriceValue.
     */
    var price: String? = null
    var priceValue: Long = 0

    /**
     * Monthly plan. Its first offer decides the free-trial labels, and a null plan disables the
     * monthly card and button.
     */
    var plan: SubscriptionPlan? = null
    /**
     * Token that the monthly card and button pass to finishWithResult.
     */
    var token: String? = null
    var annualPrice: String? = null
    var annualPriceValue: Long = 0
    var annualPlan: SubscriptionPlan? = null
    /**
     * Token that the yearly card and button pass to finishWithResult.
     */
    var annualToken: String? = null
    var offerPrice: String? = null
    var offerPriceValue: Long = 0
    var offerPlan: OfferPlan? = null
    /**
     * Token used when the recovery purchase succeeds. buildPurchaseRequest also requires it before
     * it prefers the discounted offer.
     */
    var offerToken: String? = null
    /**
     * Set once in onCreate; selects the layout, the click wiring, overlay timing, analytics and
     * the Tracking.source label.
     */
    var isRecovery: Boolean = false
    var overlayView: View? = null

    /**
     * Posted with a 2000 ms delay in normal mode and removed in onDestroy. The null check covers
     * the case where onDestroy has already cleared overlayView.
     */
    val showOverlayTask = Runnable {
        val overlay = overlayView
        if (overlay != null) {
            overlay.isEnabled = true
            overlay.visibility = View.VISIBLE
        }
    }

    /**
     * Set by startRecovery before the purchase request starts, so further taps on the primary
     * button do nothing.
     */
    var purchaseStarted = false

    /**
     * Handles back presses like the close overlay: a null token means finishWithResult only sets
     * RESULT_NONE and finishes.
     */
    private class BackPressHandler(
        private val activity: PaywallActivity
    ) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity.finishWithResult(RESULT_NONE, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null intent or a missing extra both give the normal paywall.
        this.isRecovery = intent != null && intent.getBooleanExtra("reactivate_premium", false)

        val layoutRes = if (this.isRecovery) R.layout.activity_paywall_premium_recovery else R.layout.activity_paywall
        setContentView(layoutRes)

        this.overlayView = findViewById(R.id.paywall_back_overlay)
        // Used later as an ISO currency code for Currency.getInstance; a missing extra keeps
        // "USD".
        currencySymbol = getIntent().getExtras()?.getString("CURRENCY_SYMBOL") ?: "USD"
        price = getIntent().getExtras()?.getString("PARAM_PRICE")
        // Bundle.getLong returns 0 for a missing key, and the "?: 0" covers missing extras. A
        // price value of 0 later counts as unavailable.
        priceValue = getIntent().getExtras()?.getLong("PARAM_PRICE_LONG") ?: 0
        plan = getIntent().getParcelableExtra("PARAM_PREMIUM_PLAN")
        token = getIntent().getExtras()?.getString("PARAM_TOKEN")
        annualPrice = getIntent().getExtras()?.getString("PARAM_PRICE_ANNUAL")
        annualPriceValue = getIntent().getExtras()?.getLong("PARAM_PRICE_ANNUAL_LONG") ?: 0
        annualPlan = getIntent().getParcelableExtra("PARAM_PREMIUM_ANNUAL_PLAN")
        annualToken = getIntent().getExtras()?.getString("PARAM_TOKEN_ANNUAL")
        offerPrice = getIntent().getExtras()?.getString("PARAM_PRICE_OFFER")
        offerPriceValue = getIntent().getExtras()?.getLong("PARAM_PRICE_OFFER_LONG") ?: 0
        offerPlan = getIntent().getParcelableExtra("PARAM_PREMIUM_OFFER_PLAN")
        offerToken = getIntent().getExtras()?.getString("PARAM_TOKEN_OFFER")

        if (!this.isRecovery) {
            // A missing paywall_type defaults to 1. Any index outside 2..6 gets the ocean theme.
            val typeValue = getIntent()?.getIntExtra("paywall_type", 1) ?: 1
            val typeIndex = PaywallTypes.toIndex(typeValue)
            val theme = when (typeIndex) {
                2 -> PaywallTheme(R.string.title_paywall_fire, Color.parseColor("#FF1744"))
                3 -> PaywallTheme(R.string.title_paywall_cosmic, Color.parseColor("#D500F9"))
                4 -> PaywallTheme(R.string.title_paywall_neon, Color.parseColor("#00E5FF"))
                5 -> PaywallTheme(R.string.title_paywall_emerald, Color.parseColor("#00E676"))
                6 -> PaywallTheme(R.string.title_paywall_cyber, Color.parseColor("#FFD700"))
                else -> PaywallTheme(R.string.title_paywall_ocean, Color.parseColor("#2979FF"))
            }
            val title = findViewById<NeonTextView?>(R.id.coins_amount_text)
            title?.setText(theme.title)
            // The text color for the CTA, badge and yearly button is black when this second
            // toIndex result is 4, 5 or 6, and light (#EAF0FF) otherwise.
            val titleIndex = PaywallTypes.toIndex(typeIndex)
            val useDarkText = titleIndex == 4 || titleIndex == 5 || titleIndex == 6
            val titleView = findViewById<NeonTextView?>(R.id.coins_amount_text)
            titleView?.setNeonColor(ColorMath.ensureAlpha(theme.color, 185))

            val topPerkTexts = intArrayOf(
                R.id.premium_paywall_perk_1_text,
                R.id.premium_paywall_perk_2_text,
                R.id.premium_paywall_perk_3_text,
                R.id.premium_paywall_perk_4_text
            )
            // Perk ids missing from the layout are skipped by the nullable lookup.
            for (id in topPerkTexts) {
                val tv = findViewById<TextView?>(id)
                tv?.setTextColor(theme.color)
            }

            // The highlight button, discount badge and yearly button all get the theme tint and
            // the same dark-or-light text rule.
            val secondaryCta = findViewById<TextView>(R.id.paywall_highlight_btn)
            ViewCompat.setBackgroundTintList(secondaryCta, ColorStateList.valueOf(theme.color))
            val ctaTextColor = if (useDarkText) Color.BLACK else Color.parseColor("#EAF0FF")
            secondaryCta.setTextColor(ctaTextColor)

            val discountBadge = findViewById<TextView>(R.id.yearly_discount_text)
            ViewCompat.setBackgroundTintList(discountBadge, ColorStateList.valueOf(theme.color))
            val discountTextColor = if (useDarkText) Color.BLACK else Color.parseColor("#EAF0FF")
            discountBadge.setTextColor(discountTextColor)

            val yearlyCta = findViewById<TextView>(R.id.yearly_btn)
            ViewCompat.setBackgroundTintList(yearlyCta, ColorStateList.valueOf(theme.color))
            val yearlyTextColor = if (useDarkText) Color.BLACK else Color.parseColor("#EAF0FF")
            yearlyCta.setTextColor(yearlyTextColor)

            val yearlyCard =
                findViewById<GlowNeonContainer?>(R.id.yearly_card_container)
            yearlyCard?.setStrokeColorInt(theme.color)
            yearlyCard?.setGlowColorInt(ColorMath.ensureAlpha(theme.color, 175))
        }

        if (this.isRecovery) {
            val recoverySubtitleView = findViewById<TextView>(R.id.paywall_subtitle)
            val backupCtaView = findViewById<View>(R.id.secondary_cta_button)
            // In recovery mode the subtitle names the best complete offer and its price. With no
            // complete offer it shows the expired text, and the backup button is disabled and
            // dimmed to 0.55 alpha.
            val recoveryOffer = buildPurchaseRequest()
            if (recoveryOffer != null) {
                recoverySubtitleView.setText(
                    getString(
                        R.string.premium_recovery_paywall_subtitle,
                        getString(recoveryOffer.labelRes),
                        recoveryOffer.price
                    )
                )
            } else {
                recoverySubtitleView.setText(R.string.premium_recovery_paywall_subtitle_expired)
            }
            backupCtaView.isEnabled = recoveryOffer != null
            backupCtaView.setAlpha(if (recoveryOffer != null) 1.0f else 0.55f)
        } else {
            // Price Display Elements.
            val monthlyTitleDisp = findViewById<TextView>(R.id.pricing_item_1_disp)
            val yearlyTitleDisp = findViewById<TextView>(R.id.pricing_item_2_disp)
            val limit = findViewById<TextView>(R.id.limited_time_offer_text)
            val yearlyDisc = findViewById<TextView>(R.id.yearly_discount_text)
            val freeTrialCta = findViewById<TextView>(R.id.free_trial_btn)
            val subscribeBtnTxt = findViewById<TextView>(R.id.monthly_btn)
            val yearlyBtnTxt = findViewById<TextView>(R.id.yearly_btn)

            val monthlyPrefix = getString(R.string.pricing_month)
            val yearlyPrefix = getString(R.string.pricing_year)

            // The monthly label is "price/month". It is blanked when no price string was passed.
            if (!price.isNullOrEmpty()) {
                monthlyTitleDisp.setText("$price/$monthlyPrefix")
            } else {
                monthlyTitleDisp.setText("")
            }

            // The yearly section needs both a display string and a positive value. Otherwise the
            // yearly labels are blanked and the badges hidden.
            val hasAnnual = !annualPrice.isNullOrEmpty() && annualPriceValue > 0
            if (hasAnnual) {
                // The value is treated as millionths of a currency unit. For example, 59_990_000 /
                // 12 / 1_000_000 ≈ 4.999, which the currency formatter shows as 5.00 in the chosen
                // currency.
                val monthlyPrice = annualPriceValue.toDouble() / 12 / 1000000
                // Currency.getInstance throws for a code that isn't a valid ISO 4217 code, so any
                // failure falls back to USD.
                val currency = try {
                    Currency.getInstance(currencySymbol)
                } catch (ex: Throwable) {
                    Currency.getInstance("USD")
                }
                // Number layout follows the default locale; only the currency is replaced.
                val format = NumberFormat.getCurrencyInstance().apply { this.setCurrency(currency) }
                val formattedVal = format.format(monthlyPrice)
                yearlyTitleDisp.setText("$formattedVal/$monthlyPrefix")
                limit.setText("${annualPrice}/${yearlyPrefix}")
                limit.setVisibility(View.VISIBLE)
                var discountPercent = 0
                // Example: monthly 9_990_000 × 12 = 119_880_000, and annual 59_990_000 gives
                // (119.88−59.99)/119.88×100 ≈ 49.96, which truncates to 49. If the annual price
                // exceeds twelve monthly payments, the result is clamped to 0.
                if (priceValue > 0 && annualPriceValue > 0) {
                    val yearlyOfMonthly = priceValue * 12f
                    discountPercent =
                        (if (yearlyOfMonthly > 0) (yearlyOfMonthly - annualPriceValue.toFloat()) / yearlyOfMonthly * 100f else 0f).toInt()
                    if (discountPercent < 0) discountPercent = 0
                }

                // A zero discount shows the plain yearly label with no percentage.
                val discountText =
                    if (discountPercent > 0) "${getString(R.string.pricing_yearly)} ${discountPercent}%OFF" else getString(
                        R.string.pricing_yearly
                    )
                yearlyDisc.text = discountText
                yearlyDisc.setVisibility(View.VISIBLE)
            } else {
                yearlyTitleDisp.setText("")
                limit.setText("")
                limit.setVisibility(View.GONE)
                yearlyDisc.setVisibility(View.GONE)
            }

            // When count() of the plan's first offer is positive, that number goes into the
            // free-trial text and both buttons read "start free trial". With no plan or no offers,
            // the default labels are used.
            val freeTrial = this.plan?.offers?.firstOrNull()
            val offerPeriod = if (freeTrial != null) freeTrial.count() else 0
            if (offerPeriod > 0) {
                freeTrialCta.text = getString(R.string.free_trial_ending_months, offerPeriod)
                val trialLabel = getString(R.string.start_free_trial)
                subscribeBtnTxt.setText(trialLabel)
                yearlyBtnTxt.setText(trialLabel)
            } else {
                freeTrialCta.setText(R.string.free_trial_days)
                subscribeBtnTxt.setText(R.string.start_subscription)
                yearlyBtnTxt.setText(R.string.start_subscription)
            }

            // A plan counts as purchasable only with its price and its plan object. Unavailable
            // buttons and cards are disabled and dimmed to 0.55 alpha.
            val hasMonthly = !price.isNullOrEmpty() && plan != null
            val hasYearly = hasAnnual && annualPlan != null

            val btnFree = findViewById<TextView>(R.id.monthly_btn)
            val btnYearly = findViewById<TextView>(R.id.yearly_btn)
            val monthlyBtnContainer = findViewById<View>(R.id.monthly_card_container)
            val yearlyBtnContainer = findViewById<View>(R.id.yearly_card_container)
            btnFree.isEnabled = hasMonthly
            btnYearly.isEnabled = hasYearly
            monthlyBtnContainer.isEnabled = hasMonthly
            yearlyBtnContainer.isEnabled = hasYearly

            btnFree.setAlpha(if (hasMonthly) 1.0f else 0.55f)
            btnYearly.setAlpha(if (hasYearly) 1.0f else 0.55f)
            monthlyBtnContainer.setAlpha(if (hasMonthly) 1.0f else 0.55f)
            yearlyBtnContainer.setAlpha(if (hasYearly) 1.0f else 0.55f)
        }

        // Monthly and yearly clicks pass their tokens. finishWithResult launches billing for a
        // non-blank token and sets RESULT_OK when the token is blank or null.
        val closeListener = View.OnClickListener { finishWithResult(RESULT_NONE, null) }
        val freeTrialListener = View.OnClickListener { finishWithResult(RESULT_OK, token) }
        val purchaseListener = View.OnClickListener { finishWithResult(RESULT_OK, annualToken) }
        val overlay = findViewById<View?>(R.id.paywall_back_overlay)
        if (overlay != null) {
            // Clears any touch listener from the layout before attaching the close click.
            overlay.setOnTouchListener(null)
            overlay.setOnClickListener(closeListener)
        }

        if (this.isRecovery) {
            // In recovery mode the secondary button calls finish() without setting a result, so
            // the caller receives the default result, whose value 0 equals RESULT_NONE.
            bindOverlayClick(R.id.paywall_primary_cta_btn, View.OnClickListener { startRecovery() })
            bindOverlayClick(R.id.secondary_cta_button, View.OnClickListener { finish() })
        } else {
            // The card containers get the click listener only, while the inner buttons also get
            // PressTouchListener through bindOverlayClick.
            val freeTrialBtn = findViewById<View?>(R.id.monthly_card_container)
            if (freeTrialBtn != null) {
                freeTrialBtn.setOnTouchListener(null)
                freeTrialBtn.setOnClickListener(freeTrialListener)
            }
            bindOverlayClick(R.id.monthly_btn, freeTrialListener)

            val yearlyBtn = findViewById<View?>(R.id.yearly_card_container)
            if (yearlyBtn != null) {
                yearlyBtn.setOnTouchListener(null)
                yearlyBtn.setOnClickListener(purchaseListener)
            }
            bindOverlayClick(R.id.yearly_btn, purchaseListener)

            var laterButton = findViewById<TextView?>(R.id.later_btn)
            if (laterButton != null) {
                if (this.isRecovery) {
                    laterButton.setText(R.string.maybe_later)
                    laterButton.setPaintFlags(laterButton.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                    laterButton.setOnClickListener(View.OnClickListener { openSubscriptions() })
                } else {
                    // The underline flag is cleared with a bit mask, so other paint flags are
                    // kept.
                    laterButton.setPaintFlags(laterButton.getPaintFlags() and Paint.UNDERLINE_TEXT_FLAG.inv())
                    laterButton.setText(R.string.manage_subscription)
                    laterButton.setOnClickListener(View.OnClickListener { openSubscriptions() })
                }
            }
        }

        getOnBackPressedDispatcher().addCallback(this, BackPressHandler(this))
        val overlayTask = showOverlayTask
        if (overlay != null) {
            // Removing the task before posting leaves at most one pending show.
            overlay.removeCallbacks(overlayTask)
            if (this.isRecovery) {
                overlay.setEnabled(true)
                overlay.setVisibility(View.VISIBLE)
                overlay.setAlpha(1.0f)
            } else {
                overlay.setEnabled(false)
                overlay.setVisibility(View.INVISIBLE)
                overlay.postDelayed(overlayTask, 2000)
            }
        }
        // Pads the scroll container down by the top window inset. If the container lookup or the
        // padding call throws, the exception is ignored.
        val topInset = WindowInsetsHelper.get(this).topInset()
        if (topInset > 0) {
            try {
                findViewById<View>(R.id.paywall_scroll_container).setPadding(0, topInset, 0, 0)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Cancels the delayed overlay task so it can't run after destruction. The close callback is
     * cleared after invoking so it fires only once.
     */
    override fun onDestroy() {
        val overlay = overlayView
        overlay?.removeCallbacks(showOverlayTask)
        overlayView = null
        val cb = PremiumState.closeCallback
        if (cb != null) {
            cb.action.invoke()
        }
        PremiumState.closeCallback = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again after the screen returns to the foreground, so this event is
        // logged each time.
        if (this.isRecovery) {
            Analytics.event(this, "PREMIUM_RECOVERY_ACTIVITY_SHOWED")
        }
    }

    /**
     * Initialized at construction, so it already holds "USD" when onCreate replaces it from the
     * intent.
     */
    var currencySymbol: String = "USD"

    /**
     * Sets ExternalFlags.openedExternalScreen, then opens the Play subscriptions page with
     * sku=premium and this app's package. The first intent targets the Play Store package; if that
     * package can't handle it, the same URI is sent to any handler.
     */
    fun openSubscriptions() {
        ExternalFlags.openedExternalScreen = true
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon()
            .appendQueryParameter("sku", "premium").appendQueryParameter("package", packageName).build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.android.vending")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Play Store is missing, let any handler open the page
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Picks one offer in a fixed priority: the discounted offer (4000), then annual (2000), then
     * monthly (1000). Each needs a non-empty price, a plan and a non-empty token; the extra null
     * checks give the smart casts. Returns null when no tier is complete.
     */
    fun buildPurchaseRequest(): RecoveryOffer? {
        val offerPriceStr = this.offerPrice
        val offerCurrentPlan = this.offerPlan
        val offerCurrentToken = this.offerToken
        if (!offerPriceStr.isNullOrEmpty() && offerCurrentPlan != null && !offerCurrentToken.isNullOrEmpty() && offerPriceStr != null && offerCurrentToken != null) {
            return RecoveryOffer(R.string.recovery_offer_name, 4000, offerPriceStr, offerCurrentToken)
        }


        val annualPriceStr = this.annualPrice
        val annualCurrentPlan = this.annualPlan
        val annualCurrentToken = this.annualToken
        if (!annualPriceStr.isNullOrEmpty() && annualCurrentPlan != null && !annualCurrentToken.isNullOrEmpty() && annualPriceStr != null && annualCurrentToken != null) {
            return RecoveryOffer(R.string.yearly_offer_name, 2000, annualPriceStr, annualCurrentToken)
        }


        val monthlyPriceStr = this.price
        val monthlyCurrentPlan = this.plan
        val monthlyCurrentToken = this.token
        if (!monthlyPriceStr.isNullOrEmpty() && monthlyCurrentPlan != null && !monthlyCurrentToken.isNullOrEmpty() && monthlyPriceStr != null && monthlyCurrentToken != null) {
            return RecoveryOffer(R.string.monthly_offer_name, 1000, monthlyPriceStr, monthlyCurrentToken)
        }


        return null
    }

    /**
     * Runs only on the recovery screen. Missing monthly or offer prices or values end the screen
     * with no result set. Otherwise it starts one PurchaseRequest: success finishes with
     * offerToken, and failure finishes with RESULT_NONE.
     */
    fun startRecovery() {
        if (!this.isRecovery) {
            finish()
            return
        }
        val monthlyOfferPriceValue = price
        val recoveryOfferPriceValue = this.offerPrice
        if (monthlyOfferPriceValue.isNullOrEmpty() || this.priceValue <= 0 || recoveryOfferPriceValue.isNullOrEmpty() || this.offerPriceValue <= 0) {
            finish()
            return
        }
        // The discounted offer is shown only once per screen
        if (this.purchaseStarted) {
            return
        }
        this.purchaseStarted = true
        val recoveryOfferPlanDefinition = this.offerPlan
        val request = PurchaseRequest()
        request.activity = this
        request.start(
            monthlyOfferPriceValue,
            this.priceValue,
            recoveryOfferPriceValue,
            this.offerPriceValue,
            if (recoveryOfferPlanDefinition != null) recoveryOfferPlanDefinition.offerId else null,
            { finishWithResult(RESULT_OK, offerToken) },
            { finishWithResult(RESULT_NONE, null) }
        )
    }

    /**
     * Attaches the click listener and a PressTouchListener to the view. Ids not present in the
     * current layout are ignored.
     */
    fun bindOverlayClick(viewId: Int, listener: View.OnClickListener?) {
        val view = findViewById<View?>(viewId)
        if (view != null) {
            view.setOnClickListener(listener)
            view.setOnTouchListener(PressTouchListener(this))
        }
    }

    /**
     * A non-blank token together with an available purchaseFlow launches the purchase and finishes
     * without calling setResult, so the caller receives the default result. A token without billing
     * or its purchaseFlow buys nothing and gives RESULT_NONE. Every other path, including null or
     * blank tokens, sets resultCode. Tracking.source is set first so both paths carry it.
     */
    fun finishWithResult(resultCode: Int, logMessage: String?) {
        // Example: a yearly tap with annualToken "abc" while PremiumState.billing is null reaches
        // setResult(RESULT_NONE), not RESULT_OK.
        Tracking.source =
            if (this.isRecovery) "FROM_PREMIUM_RECOVERY" else "FROM_PAYWALL_ACTIVITY"
        var safeMessage = logMessage
        if (safeMessage != null) {
            if (safeMessage.isBlank()) {
                safeMessage = null
            }
            if (safeMessage != null) {
                val tracker = PremiumState.billing
                if (tracker != null && tracker.purchaseFlow != null && !safeMessage.isEmpty()) {
                    tracker.purchaseFlow?.launch(safeMessage)
                } else {
                    setResult(RESULT_NONE)
                }
            } else {
                setResult(resultCode)
            }
        } else {
            setResult(resultCode)
        }
        // Runs on every path, including right after launching the purchase flow.
        finish()
    }

    companion object {
        /**
         * Same value as Activity.RESULT_CANCELED, so plain finish() calls and RESULT_NONE look
         * alike to the caller.
         */
        const val RESULT_NONE: Int = 0
    }
}
