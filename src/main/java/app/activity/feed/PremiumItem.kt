/*
 * Feed marker for the premium entry; it holds nothing beyond its fixed ItemType.Premium, so
 * nothing goes into the parcel.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class PremiumItem() : ActivityItem(ItemType.Premium) {

    /**
     * Reads nothing, to match the empty writeToParcel; the creator simply returns a new instance.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    open class PremiumCreator: Parcelable.Creator<PremiumItem> {
        override fun createFromParcel(source: Parcel): PremiumItem {
            return PremiumItem(source)
        }

        override fun newArray(size: Int): Array<PremiumItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: PremiumCreator()

}
