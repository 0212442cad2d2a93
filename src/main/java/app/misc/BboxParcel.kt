/*
 * Wraps a Bbox so it can be passed through an Android Parcel, writing and reading its four edge
 * coordinates as doubles.
 */
package app.misc

import android.os.Parcel
import android.os.Parcelable

import com.veldanix.dtomobile.Bbox

class BboxParcel : Bbox, Parcelable {

    constructor(bbox: Bbox) : super(
        bbox.east,
        bbox.south,
        bbox.north,
        bbox.west
    )

    /**
     * Reads the doubles in the order writeToParcel writes them: east, south, north, west.
     * Reordering either side would mix up the coordinates on the round trip.
     */
    constructor(parcel: Parcel) : super(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(east)
        parcel.writeDouble(south)
        parcel.writeDouble(north)
        parcel.writeDouble(west)
    }

    companion object CREATOR : Parcelable.Creator<BboxParcel> {
        override fun createFromParcel(parcel: Parcel): BboxParcel {
            return BboxParcel(parcel)
        }

        override fun newArray(size: Int): Array<BboxParcel?> {
            return arrayOfNulls(size)
        }
    }
}
