/*
 * Parcelable base plan with an optional original price and a list of offers. It writes the id, a
 * presence flag with the price, then the offer count and each offer. The shared creator must read
 * them back in that order.
 */
package premium.billing

import android.os.Parcel
import android.os.Parcelable

data class PremiumBasePlan(
    val basePlanId: String,
    val originalPrice: PremiumVersionInfo?,
    val offers: ArrayList<PremiumOffer>
) : Parcelable {
    companion object {
        // Creator shared by the premium parcelables; the index selects the type.
        @JvmField val CREATOR: Parcelable.Creator<PremiumBasePlan> = PremiumParcelCreator(0)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(basePlanId)
        // A flag of 1 means a price follows and 0 means it is null, so the reader knows whether to
        // read one.
        if (originalPrice != null) {
            dest.writeInt(1)
            originalPrice.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        // The count tells the reader how many offers follow.
        dest.writeInt(offers.size)
        for (offer in offers) offer.writeToParcel(dest, flags)
    }
}
