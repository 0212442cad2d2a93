/*
 * Photo entry in the feed: a ContentItem fixed to ItemType.Photo that adds a userId.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class PhotoItem(
    id: Long,
    val userId: Long) : ContentItem(id, ItemType.Photo) {

    constructor(parcel: Parcel) : this(id = parcel.readLong(), userId = parcel.readLong()) {
        title = parcel.readString()
        subtitle = parcel.readString()
    }

    /**
     * Replaces ContentItem's layout with id, userId, title and subtitle, and writes no type name.
     * The Parcel constructor reads the same order, and the class itself restores the Photo type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(userId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    open class PhotoCreator: Parcelable.Creator<PhotoItem> {
        override fun createFromParcel(source: Parcel): PhotoItem {
            return PhotoItem(source)
        }

        override fun newArray(size: Int): Array<PhotoItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: PhotoCreator()

}
