/*
 * Feed entry for a search that holds a set of integer filter ids and an optional Bbox. The parcel
 * form is an int array, then a presence byte, then the box wrapped in a BboxParcel when one is
 * present.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable
import app.misc.BboxParcel
import com.veldanix.dtomobile.Bbox

class SearchItem(
    val filterIds: Set<Int>,
    val bbox: Bbox?) : ActivityItem(ItemType.Search) {

    constructor(parcel: Parcel) : this(filterIds = readFilterIds(parcel), bbox = readBbox(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(filterIds.toIntArray())
        // A null bbox skips the apply block, so the elvis writes 0. Otherwise apply returns the
        // non-null wrapper, and 1 is written before the BboxParcel.
        bbox?.let { BboxParcel(it) }?.apply {
            parcel.writeByte(1)
            parcel.writeParcelable(this,flags)
        } ?: parcel.writeByte(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    open class SearchCreator: Parcelable.Creator<SearchItem> {
        override fun createFromParcel(source: Parcel): SearchItem {
            return SearchItem(source)
        }

        override fun newArray(size: Int): Array<SearchItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: SearchCreator() {
        private fun readFilterIds(parcel: Parcel): Set<Int> {

            val list = parcel.createIntArray()!!

            // Empty and one-element arrays map to Kotlin's empty and single-element sets. Longer
            // arrays keep their written order in a LinkedHashSet, where repeated ids collapse into
            // one.
            return when(list.size) {
                0 -> emptySet()
                1 -> setOf(list[0])
                else -> list.toCollection(LinkedHashSet())
            }
        }

        private fun readBbox(parcel: Parcel): Bbox? {
            // Any byte other than 1 gives null; the BboxParcel that is read is returned as the
            // Bbox.
            return if(parcel.readByte().toInt() == 1)
                parcel.readParcelable<BboxParcel>(BboxParcel::class.java.classLoader)
            else
                null
        }
    }

}
