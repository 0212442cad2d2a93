/*
 * Base for the Parcelable feed entries; each subclass fixes its ItemType and writes and reads its
 * own parcel fields.
 */
package app.activity.feed

import android.os.Parcelable
import com.veldanix.wikilocandroid.data.model.UtmParams

abstract class ActivityItem(
    val type: ItemType) : Parcelable {
    var utmParams: UtmParams? = null

    enum class ItemType { Trail, Photo, User, Comment, Review, List, Search, Promo, Premium, ClapTrail, ClapPhoto, VeldanixUrl, Home }
}
