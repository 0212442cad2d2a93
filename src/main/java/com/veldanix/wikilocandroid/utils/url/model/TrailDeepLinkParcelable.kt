/*
 * Moves a TrailDeepLink through a Parcel, keyed by an identity map so repeated references to one
 * instance are stored once and restored as one object. write puts an int key. Only for an instance
 * not yet in the map does it add the trail id, full URL and hash. read consumes the key and, for
 * an unseen key, the same three values in the same order. A map created per top-level write or
 * createFromParcel keeps keys valid within one parcel only.
 */
package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `TrailDeepLink$$Parcelable`(
    private val trailDeepLink: TrailDeepLink
) : Parcelable, ParcelWrapper<TrailDeepLink> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(trailDeepLink, dest, flags, IdentityCollection())
    }

    override fun describeContents() = 0

    override fun getParcel(): TrailDeepLink = trailDeepLink

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`TrailDeepLink$$Parcelable`> {
            override fun createFromParcel(source: Parcel) =
                `TrailDeepLink$$Parcelable`(read(source, IdentityCollection()))

            override fun newArray(size: Int) = arrayOfNulls<`TrailDeepLink$$Parcelable`>(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): TrailDeepLink {
            // A key seen before has no field data after it, because write emits the fields only
            // the first time.
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<Any?>(identity) as TrailDeepLink
            }
            // The slot stays reserved until the final put under the identity, so a lookup of it
            // during the build counts as a loop.
            val reservation = identityMap.reserve()
            val trailId = parcel.readLong()
            val trailDeepLink = TrailDeepLink(trailId)
            identityMap.put(reservation, trailDeepLink)
            // This mirrors the write order of fullUrlGAC then hashGAC; reading the other way round
            // would swap the two strings.
            trailDeepLink.fullUrlGAC = parcel.readString()
            trailDeepLink.hashGAC = parcel.readString()
            identityMap.put(identity, trailDeepLink)
            return trailDeepLink
        }

        @JvmStatic
        fun write(trailDeepLink: TrailDeepLink, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val key = identityMap.getKey(trailDeepLink)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                // Key is the position put gives the new instance, e.g. 0 for the first link.
                parcel.writeInt(identityMap.put(trailDeepLink))
                parcel.writeLong(trailDeepLink.trailId)
                parcel.writeString(trailDeepLink.fullUrlGAC)
                parcel.writeString(trailDeepLink.hashGAC)
            }
        }
    }
}
