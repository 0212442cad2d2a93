/*
 * Feed marker for the home entry; it has no fields, so it writes nothing to the parcel and its
 * creator builds a fresh instance.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class HomeItem() : ActivityItem(ItemType.Home) {

    /**
     * Ignores the parcel, which matches the empty writeToParcel.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    open class HomeCreator: Parcelable.Creator<HomeItem> {
        override fun createFromParcel(source: Parcel): HomeItem {
            return HomeItem(source)
        }

        override fun newArray(size: Int): Array<HomeItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: HomeCreator()

}
