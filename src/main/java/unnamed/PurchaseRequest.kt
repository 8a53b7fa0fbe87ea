package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.ralvaria.kolb_general.R

/**
 * Puts the discounted offer before the user against the monthly price (prices in micros give the
 * saving): taking it runs onAccept; declining or dismissing it runs onDecline. offerId names the
 * offer in the log.
 */
class PurchaseRequest {
    lateinit var activity: Activity

    fun start(
        monthlyPrice: String, monthlyMicros: Long, offerPrice: String, offerMicros: Long, offerId: String?,
        onAccept: () -> Unit, onDecline: () -> Unit
    ) {
        android.util.Log.i("PurchaseRequest", "offer $offerId: $offerPrice for $monthlyPrice")
        val percent = ((monthlyMicros - offerMicros) * 100 / monthlyMicros).toInt()
        AlertDialog.Builder(activity)
            .setTitle(R.string.recovery_offer_name)
            .setMessage(activity.getString(R.string.purchase_request_message, offerPrice, monthlyPrice, percent))
            .setPositiveButton(R.string.start_subscription) { _, _ -> onAccept() }
            .setNegativeButton(R.string.maybe_later) { _, _ -> onDecline() }
            .setOnCancelListener { onDecline() }
            .show()
    }
}
