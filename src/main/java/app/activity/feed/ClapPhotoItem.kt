/*
 * Feed entry for a clap on a photo that carries a photo id and a user id through a Parcel, using
 * the CREATOR companion.
 */
package app.activity.feed

import android.os.Parcel
import android.os.Parcelable

class ClapPhotoItem(
    val photoId: Long,
    val userId: Long) : ActivityItem(ItemType.ClapPhoto) {

    /**
     * Writes photoId and then userId; the Parcel constructor reads them in the same order, so the
     * two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(photoId)
        parcel.writeLong(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: ClapPhotoCreator()

    constructor(parcel: Parcel) : this(
        photoId = parcel.readLong(),
        userId = parcel.readLong())

    open class ClapPhotoCreator: Parcelable.Creator<ClapPhotoItem> {
        override fun createFromParcel(source: Parcel): ClapPhotoItem {
            return ClapPhotoItem(source)
        }

        override fun newArray(size: Int): Array<ClapPhotoItem?> {
            return arrayOfNulls(size)
        }
    }
}
