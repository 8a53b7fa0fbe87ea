package actions

import android.view.View
import com.ralvaria.kolb_general.premiumversion.PremiumVersionActivity
import premium.billing.PremiumBasePlan
import premium.billing.PremiumOffer
import unnamed.PremiumState

/**
 * The premium-version screen's buttons, by code: 0 closes the screen; 1 buys the annual plan
 * (PARAM_PREMIUM_ANNUAL_PLAN, its first offer) and 2 the offer (PARAM_PREMIUM_OFFER_PLAN) through
 * the app's billing, then closes the screen. A plan missing from the extras leaves its button
 * without effect.
 */
class ClickAction(private val activity: PremiumVersionActivity, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = activity.intent
        val token = when (code) {
            1 -> intent.getParcelableExtra<PremiumBasePlan>("PARAM_PREMIUM_ANNUAL_PLAN")?.offers?.firstOrNull()?.premiumVersionToken
            2 -> intent.getParcelableExtra<PremiumOffer>("PARAM_PREMIUM_OFFER_PLAN")?.premiumVersionToken
            else -> null
        }
        if (code != 0 && token == null) return
        if (token != null) PremiumState.billing?.purchaseFlow?.launch(token)
        activity.finish()
    }
}
