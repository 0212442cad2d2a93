/*
 * Feed entry that has an id and an optional title and subtitle; the one-argument constructor gives
 * it ItemType.User.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

open class NamedItem(
    val id: Long, type: ItemType) : ActivityItem(type) {

    constructor(id: Long) : this(id, ItemType.User)

    var title: String? = null
    var subtitle: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type is not written, so NamedCreator rebuilds every item through the one-argument
     * constructor as ItemType.User.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    /**
     * The companion is named CREATOR so that Parcelable loading finds NamedCreator for this class.
     */
    companion object CREATOR: NamedCreator()

    open class NamedCreator: Parcelable.Creator<NamedItem> {
        override fun createFromParcel(source: Parcel): NamedItem {
            val item = NamedItem(id = source.readLong())
            item.title = source.readString()
            item.subtitle = source.readString()
            return item
        }

        override fun newArray(size: Int): Array<NamedItem?> {
            return arrayOfNulls(size)
        }
    }

}
