/*
 * Wraps a UserDeepLink for a Parcel, using an identity map so an instance referenced twice is
 * written once and read back as one object. write emits an int key, and only for a first-seen
 * instance it adds userId, fullUrlGAC and hashGAC. read takes the key and returns the cached
 * object if known. Otherwise it rebuilds the link from the same three values in that order. Keys
 * are only meaningful inside one parcel, since each top-level call creates a new map.
 */
package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `UserDeepLink$$Parcelable`(
    private val userDeepLink: UserDeepLink
) : Parcelable, ParcelWrapper<UserDeepLink> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(userDeepLink, dest, flags, IdentityCollection())
    }

    override fun describeContents() = 0

    override fun getParcel(): UserDeepLink = userDeepLink

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`UserDeepLink$$Parcelable`> {
            override fun createFromParcel(source: Parcel) =
                `UserDeepLink$$Parcelable`(read(source, IdentityCollection()))

            override fun newArray(size: Int) = arrayOfNulls<`UserDeepLink$$Parcelable`>(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): UserDeepLink {
            // The identity is always read first, because write always puts the key before any
            // field.
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<Any?>(identity) as UserDeepLink
            }
            val reservation = identityMap.reserve()
            // The field order here must stay identical to write: id, then full URL, then hash.
            val userId = parcel.readLong()
            val userDeepLink = UserDeepLink(userId)
            identityMap.put(reservation, userDeepLink)
            userDeepLink.fullUrlGAC = parcel.readString()
            userDeepLink.hashGAC = parcel.readString()
            // Registering under the writer's key lets later references with the same key resolve
            // to this object.
            identityMap.put(identity, userDeepLink)
            return userDeepLink
        }

        @JvmStatic
        fun write(userDeepLink: UserDeepLink, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val key = identityMap.getKey(userDeepLink)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                // Key is the position put gives the new instance, e.g. 0 for the first link.
                parcel.writeInt(identityMap.put(userDeepLink))
                // These fields are skipped when the key already existed, so read must skip them
                // too.
                parcel.writeLong(userDeepLink.userId)
                parcel.writeString(userDeepLink.fullUrlGAC)
                parcel.writeString(userDeepLink.hashGAC)
            }
        }
    }
}
