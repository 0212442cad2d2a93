/*
 * Feed marker for a promo entry; it has no fields of its own, so its parcel form is empty.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class PromoItem() : ActivityItem(ItemType.Promo) {

    /**
     * Reads nothing from the parcel, which pairs with the empty writeToParcel below.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    open class PromoCreator : Parcelable.Creator<PromoItem> {
        override fun createFromParcel(source: Parcel): PromoItem {
            return PromoItem(source)
        }

        override fun newArray(size: Int): Array<PromoItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : PromoCreator()

}
