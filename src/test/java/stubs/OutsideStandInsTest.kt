package stubs

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the program relies on from its outside stand-ins: billing answers unpaid, ads report no fill. */
@RunWith(RobolectricTestRunner::class)
class OutsideStandInsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun billingAnswersUnpaid() {
        val updates = mutableListOf<Pair<Int, List<Purchase>?>>()
        val client = BillingClient.newBuilder(activity)
            .setListener { result, purchases -> updates += result.responseCode to purchases }
            .enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        idle()
        assertTrue(client.isReady)

        var owned: List<Purchase>? = null
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { result, purchases -> assertEquals(BillingClient.BillingResponseCode.OK, result.responseCode); owned = purchases }
        idle()
        assertEquals(emptyList<Purchase>(), owned)

        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().build())
        idle()
        assertEquals(listOf(BillingClient.BillingResponseCode.USER_CANCELED to emptyList<Purchase>()), updates)
    }

    @Test
    fun interstitialLoadReportsNoFill() {
        var error: LoadAdError? = null
        InterstitialAd.load(activity, "unit", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) = throw AssertionError("an ad loaded")
            override fun onAdFailedToLoad(loadAdError: LoadAdError) { error = loadAdError }
        })
        idle()
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, error?.code)
    }
}
