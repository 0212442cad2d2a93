/*
 * Parcelable pair of satellite count and mean Cn0, written and read in a fixed field order.
 */
package app.recording2

import android.os.Parcel
import android.os.Parcelable

/**
 * Satellite information stamped onto recorded locations.
 */
data class SatelliteInfo(
    val numSatsUsedInFix: Int,
    val meanCn0: Float,
) : Parcelable {

    /**
     * Writes the int and then the float; createFromParcel must read them in this same order or the
     * values are misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numSatsUsedInFix)
        parcel.writeFloat(meanCn0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SatelliteInfo> {
        override fun createFromParcel(parcel: Parcel): SatelliteInfo =
            SatelliteInfo(parcel.readInt(), parcel.readFloat())

        override fun newArray(size: Int): Array<SatelliteInfo?> = arrayOfNulls(size)

        /**
         * Returns an instance with both fields zero.
         */
        @JvmStatic
        fun createDefault(): SatelliteInfo = SatelliteInfo(0, 0f)
    }
}
