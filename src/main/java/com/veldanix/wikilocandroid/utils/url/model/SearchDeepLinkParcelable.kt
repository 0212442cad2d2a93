/*
 * Wraps a SearchDeepLink so it can travel in a Parcel. An identity map makes one instance written
 * twice come back as one instance. Writing records only an int key, because the link has no
 * fields. Reading that key either returns the instance already built for it or builds a fresh
 * SearchDeepLink under it. Each top-level write and createFromParcel starts its own empty map, so
 * keys are scoped to one parcel.
 */
package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `SearchDeepLink$$Parcelable`(
    private val searchDeepLink: SearchDeepLink
) : Parcelable, ParcelWrapper<SearchDeepLink> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(searchDeepLink, dest, flags, IdentityCollection())
    }

    override fun describeContents() = 0

    override fun getParcel(): SearchDeepLink = searchDeepLink

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`SearchDeepLink$$Parcelable`> {
            override fun createFromParcel(source: Parcel) =
                `SearchDeepLink$$Parcelable`(read(source, IdentityCollection()))

            override fun newArray(size: Int) = arrayOfNulls<`SearchDeepLink$$Parcelable`>(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): SearchDeepLink {
            // This is the key the writer got from put; the reader's fresh map is filled in the
            // same order, so the keys match.
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    // A reserved key points at an instance still being built further up the read,
                    // which would be a reference loop.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<Any?>(identity) as SearchDeepLink
            }
            val reservation = identityMap.reserve()
            val searchDeepLink = SearchDeepLink()
            identityMap.put(reservation, searchDeepLink)
            identityMap.put(identity, searchDeepLink)
            return searchDeepLink
        }

        @JvmStatic
        fun write(searchDeepLink: SearchDeepLink, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val key = identityMap.getKey(searchDeepLink)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                // put gives the new instance its key: the first link written gets 0, the second 1.
                parcel.writeInt(identityMap.put(searchDeepLink))
            }
        }
    }
}
