/*
 * Parcels a PhotoDeepLink with Parceler's IdentityCollection, so a link seen before in the same
 * write is sent as its identity alone. A full entry holds identity, trailId, photoId, fullUrlGAC
 * and hashGAC in that order, and read takes them back identically. CREATOR gives every read a new,
 * empty collection.
 */
package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `PhotoDeepLink$$Parcelable`(
        private val photoDeepLink: PhotoDeepLink?
) : Parcelable, ParcelWrapper<PhotoDeepLink> {

    override fun writeToParcel(outp: Parcel, flags: Int) {
        // A new IdentityCollection per call, so identities written here only refer to entries made during this
        // one write.
        `PhotoDeepLink$$Parcelable`.write(photoDeepLink, outp, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): PhotoDeepLink? {
        return photoDeepLink
    }

    companion object {

        @JvmStatic
        fun write(input: PhotoDeepLink?, outp: Parcel, flags: Int, idMap: IdentityCollection) {
            // getKey answers -1 for a link not yet stored. Otherwise the earlier identity is
            // written by itself, e.g. 1 for the second link put in the collection.
            val identity = idMap.getKey(input)
            if (identity != -1) { // Already exists
                outp.writeInt(identity)
            } else { // Doesn't exist
                // The identity is the index put gives the new entry, e.g. the third entry gets 2.
                outp.writeInt(idMap.put(input))
                // Both Longs precede the strings because read needs trailId and then photoId for
                // the constructor; exchanging them would swap the two ids.
                outp.writeLong(input!!.trailId)
                outp.writeLong(input.photoId)
                outp.writeString(input.fullUrlGAC)
                outp.writeString(input.hashGAC)
            }
        }

        @JvmStatic
        fun read(inp: Parcel, idMap: IdentityCollection): PhotoDeepLink? {
            val identity = inp.readInt()
            // An identity already in the map returns its stored instance, and the parcel is not
            // read further for this entry.
            if (idMap.containsKey(identity)) {
                if (idMap.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return idMap.get<Any?>(identity) as PhotoDeepLink?
            }
            // Reserved while the instance is being built
            val reservation = idMap.reserve()
            val instance = PhotoDeepLink(
                    inp.readLong(),
                    inp.readLong())
            // Filling the reservation right after construction clears its reserved state. The same
            // instance is then put under the parcel's identity too.
            idMap.put(reservation, instance)
            instance.fullUrlGAC = inp.readString()
            instance.hashGAC = inp.readString()
            idMap.put(identity, instance)
            return instance
        }

        @JvmField val CREATOR = object : Parcelable.Creator<`PhotoDeepLink$$Parcelable`> {

            override fun createFromParcel(inp: Parcel): `PhotoDeepLink$$Parcelable` {
                return `PhotoDeepLink$$Parcelable`(read(inp, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`PhotoDeepLink$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }

}
