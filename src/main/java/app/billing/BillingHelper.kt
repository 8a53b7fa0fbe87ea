/*
 * The app's connection to Play Billing: on connecting it asks for the user's purchases and keeps
 * whether one is bought (premium) in the settings. It also fetches the premium subscription's
 * details for the paywall and launches the purchase flow of a plan's offer token.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import app.lesson.AppSettings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams

class BillingHelper(private val context: Context) {
    private val settings = AppSettings.getInstance(context)
    private var details: List<ProductDetails> = emptyList()

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) keep(purchases)
            else Log.i("BillingHelper", "no purchase: ${result.debugMessage}")
        }
        .enablePendingPurchases()
        .build()

    /** The purchase flow the premium screens launch with a plan's offer token. */
    val purchaseFlow = PurchaseFlow()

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

    /** The details of the premium subscription (the sku the paywall's Play link names), kept for the purchase flow. */
    fun queryPremium(done: (List<ProductDetails>) -> Unit) {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId("premium").setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { _, list ->
            details = list
            done(list)
        }
    }

    inner class PurchaseFlow {
        fun launch(offerToken: String) {
            val product = details.firstOrNull { d -> d.subscriptionOfferDetails.orEmpty().any { it.offerToken == offerToken } }
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).setOfferToken(offerToken).build()
            billingClient.launchBillingFlow(context as Activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
        }
    }
}
