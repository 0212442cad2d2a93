/*
 * Review entry in the feed: a CommentItem typed ItemType.Review, parcelled as id, title and
 * subtitle in the same order as CommentItem.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class ReviewItem : CommentItem {
    constructor(id: Long) : super(id, ItemType.Review)

    @Suppress("SameParameterValue")
    constructor(parcel: Parcel) : this(parcel.readLong()) {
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

    open class ReviewCreator : Parcelable.Creator<ReviewItem> {
        override fun createFromParcel(parcel: Parcel): ReviewItem {
            return ReviewItem(parcel)
        }

        override fun newArray(size: Int): Array<ReviewItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : ReviewCreator()

}
