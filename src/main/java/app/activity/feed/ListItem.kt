/*
 * List entry in the feed: a NamedItem with ItemType.List plus an integer count, parcelled in the
 * order id, count, title, subtitle.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class ListItem(
    id: Long,
    val count: Int) : NamedItem(id, ItemType.List) {

    /**
     * The arguments read id and then count before the body reads title and subtitle. This matches
     * writeToParcel exactly, so any reordering must happen on both sides.
     */
    constructor(parcel: Parcel) : this(id = parcel.readLong(), count = parcel.readInt()) {
        title = parcel.readString()
        subtitle = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(count)
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    open class ListCreator: Parcelable.Creator<ListItem> {
        override fun createFromParcel(source: Parcel): ListItem {
            return ListItem(source)
        }

        override fun newArray(size: Int): Array<ListItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: ListCreator()

}
