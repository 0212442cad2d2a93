/*
 * Feed entry for a piece of content, with an id, an optional title and subtitle, and a type that
 * defaults to Trail when the caller gives none.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

open class ContentItem(
    val id: Long, type: ItemType = ItemType.Trail) : ActivityItem(type) {

    /**
     * Title and subtitle are set after construction, so they stay null until a caller or a creator
     * fills them in.
     */
    var title: String? = null
    var subtitle: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is id, type, title, subtitle; the creator reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type.name)
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    companion object CREATOR: ContentCreator()

    open class ContentCreator: Parcelable.Creator<ContentItem> {
        override fun createFromParcel(source: Parcel): ContentItem {
            // Rebuilds the type from its enum name. valueOf throws IllegalArgumentException when
            // the name matches no ItemType, and the !! throws when the string read is null.
            val item = ContentItem(id = source.readLong(), type = ItemType.valueOf(source.readString()!!))
            item.title = source.readString()
            item.subtitle = source.readString()
            return item
        }

        override fun newArray(size: Int): Array<ContentItem?> {
            return arrayOfNulls(size)
        }
    }
}
