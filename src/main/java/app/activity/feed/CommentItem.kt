/*
 * Comment entry in the feed: a ContentItem whose parcel form is id, title and subtitle, without
 * the type name that ContentItem writes.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

open class CommentItem : ContentItem {

    constructor(id: Long) : super(id, ItemType.Comment)

    /**
     * Lets subclasses such as ReviewItem choose another ItemType while keeping the comment fields
     * and parcel layout.
     */
    constructor(id: Long, type: ItemType) : super(id, type)

    @Suppress("SameParameterValue")
    constructor(parcel: Parcel) : super(id = parcel.readLong(), type = ItemType.Comment) {
        title = parcel.readString()
        subtitle = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    open class CommentCreator : Parcelable.Creator<CommentItem> {
        override fun createFromParcel(parcel: Parcel): CommentItem {
            return CommentItem(parcel)
        }

        override fun newArray(size: Int): Array<CommentItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : CommentCreator()

}
