/*
 * The app's connection to Play Billing: on connecting it asks for the user's purchases and keeps
 * whether one is bought (premium) in the settings.
 */
package app.billing

import android.content.Context
import app.lesson.AppSettings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class BillingHelper(context: Context) {
    private val settings = AppSettings.getInstance(context)

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> if (result.responseCode == BillingClient.BillingResponseCode.OK) keep(purchases) }
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
                    billingClient.queryPurchasesAsync(type) { r, purchases ->
                        if (r.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) keep(purchases)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun keep(purchases: List<Purchase>?) {
        val bought = purchases.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (bought) settings.setPremium(true)
    }
}
