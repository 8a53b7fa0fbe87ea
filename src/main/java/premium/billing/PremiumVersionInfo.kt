/*
 * Parcelable pricing entry holding a token, formatted and numeric prices, currency, billing
 * period, cycle count and recurrence mode. writeToParcel writes these seven fields flat, in
 * declaration order, with no presence flags. The shared creator with index 2 must read them in the
 * same order.
 */
package premium.billing

import android.os.Parcel
import android.os.Parcelable

data class PremiumVersionInfo(
    val premiumVersionToken: String,
    val priceFormatted: String,
    val priceMicros: Long,
    val currencyCode: String,
    val billingPeriod: String,
    val billingCycleCount: Int,
    val recurrenceMode: Int
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PremiumVersionInfo> = PremiumParcelCreator(2)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(premiumVersionToken)
        dest.writeString(priceFormatted)
        // A zero value here marks the phase that PremiumOffer.count takes as the free trial.
        dest.writeLong(priceMicros)
        dest.writeString(currencyCode)
        dest.writeString(billingPeriod)
        dest.writeInt(billingCycleCount)
        dest.writeInt(recurrenceMode)
    }
}
