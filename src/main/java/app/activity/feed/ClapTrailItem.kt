/*
 * Feed entry for a clap on a trail, parcelled as one trailId long.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class ClapTrailItem(
        val trailId: Long) : ActivityItem(ItemType.ClapTrail) {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(trailId)
    }

    /**
     * Reads the single long that writeToParcel wrote; the companion named CREATOR routes
     * createFromParcel here, because Android's Parcelable loading finds a class's creator under
     * that name.
     */
    constructor(parcel: Parcel) : this(trailId = parcel.readLong())

    open class ClapTrailCreator: Parcelable.Creator<ClapTrailItem> {
        override fun createFromParcel(source: Parcel): ClapTrailItem {
            return ClapTrailItem(source)
        }

        override fun newArray(size: Int): Array<ClapTrailItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: ClapTrailCreator()

}
