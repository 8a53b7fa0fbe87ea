/*
 * Rebuilds premium parcelables from a Parcel by kind, and any kind besides 0 and 1 reads a
 * PremiumVersionInfo. Base plans and offers nest their children through the shared offer and info
 * readers, so the read order must match the writer's exactly.
 */
package premium.billing

import android.os.Parcel
import android.os.Parcelable

/**
 * The creator of the premium parcelables, by index: 0 PremiumBasePlan, 1 PremiumOffer,
 * 2 PremiumVersionInfo. Each reads its fields in the order its writeToParcel writes them.
 */
class PremiumParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (kind) {
        // An int 1 flags the optional info; then a count, e.g. 2, reads two offers in turn.
        0 -> PremiumBasePlan(
            source.readString()!!,
            if (source.readInt() == 1) info(source) else null,
            ArrayList(List(source.readInt()) { offer(source) })
        )
        1 -> offer(source)
        else -> info(source)
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        0 -> arrayOfNulls<PremiumBasePlan>(size)
        1 -> arrayOfNulls<PremiumOffer>(size)
        else -> arrayOfNulls<PremiumVersionInfo>(size)
    } as Array<T?>

    private fun offer(source: Parcel) = PremiumOffer(
        source.readString()!!,
        source.readString(),
        source.createStringArrayList()!!,
        ArrayList(List(source.readInt()) { info(source) })
    )

    /**
     * Reads seven fields in fixed order; a null string fails the non-null assertions.
     */
    private fun info(source: Parcel) = PremiumVersionInfo(
        source.readString()!!, source.readString()!!, source.readLong(), source.readString()!!,
        source.readString()!!, source.readInt(), source.readInt()
    )
}
