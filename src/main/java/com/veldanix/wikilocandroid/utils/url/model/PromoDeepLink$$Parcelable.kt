/*
 * Parcels a PromoDeepLink, which has no fields, so each write is only an identity int from
 * Parceler's IdentityCollection. read takes that int back and returns the instance already stored
 * under it. Otherwise it builds a new PromoDeepLink and registers it under the reservation and the
 * identity. CREATOR uses a fresh collection for every read.
 */
package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `PromoDeepLink$$Parcelable`(
        private val promoDeepLink: PromoDeepLink?
) : Parcelable, ParcelWrapper<PromoDeepLink> {

    override fun writeToParcel(outp: Parcel, flags: Int) {
        // A new IdentityCollection per call, so identities written here only refer to entries made during this
        // one write.
        `PromoDeepLink$$Parcelable`.write(promoDeepLink, outp, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): PromoDeepLink? {
        return promoDeepLink
    }

    companion object {

        @JvmStatic
        fun write(input: PromoDeepLink?, outp: Parcel, flags: Int, idMap: IdentityCollection) {
            val identity = idMap.getKey(input)
            // -1 means the link is not in the map yet. Any other key is written alone as a
            // back-reference.
            if (identity != -1) { // Already exists
                outp.writeInt(identity)
            } else { // Doesn't exist
                // The identity is the index put gives the new entry, e.g. the third entry gets 2.
                outp.writeInt(idMap.put(input))
            }
        }

        @JvmStatic
        fun read(inp: Parcel, idMap: IdentityCollection): PromoDeepLink? {
            val identity = inp.readInt()
            if (idMap.containsKey(identity)) {
                // A reserved identity belongs to an instance still under construction, which read
                // cannot return, so it throws.
                if (idMap.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return idMap.get<Any?>(identity) as PromoDeepLink?
            }
            // Reserved while the instance is being built
            val reservation = idMap.reserve()
            // Built with no arguments because write puts nothing after the identity. Reading any
            // field here would shift the parcel for whatever follows.
            val instance = PromoDeepLink(
                    )
            idMap.put(reservation, instance)
            idMap.put(identity, instance)
            return instance
        }

        @JvmField val CREATOR = object : Parcelable.Creator<`PromoDeepLink$$Parcelable`> {

            override fun createFromParcel(inp: Parcel): `PromoDeepLink$$Parcelable` {
                return `PromoDeepLink$$Parcelable`(read(inp, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`PromoDeepLink$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }

}
