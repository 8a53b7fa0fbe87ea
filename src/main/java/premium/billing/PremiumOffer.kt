/*
 * Parcelable offer made of a token, an optional offer id, tags and pricing phases, written in
 * field order with the phase count before the phases. For example, phases of 0 micros × 3 cycles
 * and then 9990000 micros give count() = 3.
 */
package premium.billing

import android.os.Parcel
import android.os.Parcelable

data class PremiumOffer(
    val premiumVersionToken: String,
    val offerId: String?,
    val tags: List<String>,
    val pricingPhases: ArrayList<PremiumVersionInfo>
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PremiumOffer> = PremiumParcelCreator(1)
    }

    override fun describeContents() = 0

    /** The free trial's billing cycles: those of the offer's free pricing phase, 0 without one. */
    fun count(): Int = pricingPhases.firstOrNull { it.priceMicros == 0L }?.billingCycleCount ?: 0

    /**
     * The nullable offerId is written directly, with no presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(premiumVersionToken)
        dest.writeString(offerId)
        dest.writeStringList(tags)
        // The reader needs this count to know how many phases to read back.
        dest.writeInt(pricingPhases.size)
        for (pricingPhase in pricingPhases) pricingPhase.writeToParcel(dest, flags)
    }
}
