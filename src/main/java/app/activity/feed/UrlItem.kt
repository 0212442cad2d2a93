package app.activity.feed

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A link to one of the app's web pages that no other matcher resolved; it is opened as it is.
 */
class UrlItem(@JvmField val url: Uri) : ActivityItem(ItemType.VeldanixUrl) {

    constructor(parcel: Parcel) : this(Uri.parse(parcel.readString()))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    open class UrlCreator : Parcelable.Creator<UrlItem> {
        override fun createFromParcel(source: Parcel): UrlItem {
            return UrlItem(source)
        }

        override fun newArray(size: Int): Array<UrlItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : UrlCreator()
}
