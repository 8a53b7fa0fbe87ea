package unnamed

import app.billing.BillingHelper

/**
 * What a premium screen shares with the screen that opens it: the app's billing connection (the
 * main screen hands over its BillingHelper when it opens the paywall) and a callback run once when
 * the paywall closes.
 */
object PremiumState {
    var billing: BillingHelper? = null
    var closeCallback: CloseCallback? = null

    class CloseCallback(val action: () -> Unit)
}
