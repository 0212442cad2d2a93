/*
 * Parcels a ReviewDeepLink through Parceler's IdentityCollection; a link repeated within one write
 * is sent as its identity only. A full entry is identity, trailId, fullUrlGAC, hashGAC, and read
 * must follow that order. CREATOR rebuilds the wrapper with a new collection each time.
 */
package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ReviewDeepLink$$Parcelable`(
        private val reviewDeepLink: ReviewDeepLink?
) : Parcelable, ParcelWrapper<ReviewDeepLink> {

    override fun writeToParcel(outp: Parcel, flags: Int) {
        // A new IdentityCollection per call, so identities written here only refer to entries made during this
        // one write.
        `ReviewDeepLink$$Parcelable`.write(reviewDeepLink, outp, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): ReviewDeepLink? {
        return reviewDeepLink
    }

    companion object {

        @JvmStatic
        fun write(input: ReviewDeepLink?, outp: Parcel, flags: Int, idMap: IdentityCollection) {
            // getKey gives -1 for an unseen link. For a seen one, only its earlier identity is
            // written, e.g. 0 for the first link stored.
            val identity = idMap.getKey(input)
            if (identity != -1) { // Already exists
                outp.writeInt(identity)
            } else { // Doesn't exist
                // The identity is the index put gives the new entry, e.g. the third entry gets 2.
                outp.writeInt(idMap.put(input))
                // trailId leads because read passes it to the constructor before assigning the
                // strings.
                outp.writeLong(input!!.trailId)
                outp.writeString(input.fullUrlGAC)
                outp.writeString(input.hashGAC)
            }
        }

        @JvmStatic
        fun read(inp: Parcel, idMap: IdentityCollection): ReviewDeepLink? {
            val identity = inp.readInt()
            // An identity that is already known returns its stored instance, and nothing further
            // is read for it.
            if (idMap.containsKey(identity)) {
                if (idMap.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return idMap.get<Any?>(identity) as ReviewDeepLink?
            }
            // Reserved while the instance is being built
            val reservation = idMap.reserve()
            val instance = ReviewDeepLink(
                    inp.readLong())
            // Putting the instance into its reservation ends the reserved state. It is then also
            // keyed by the identity read from the parcel.
            idMap.put(reservation, instance)
            instance.fullUrlGAC = inp.readString()
            instance.hashGAC = inp.readString()
            idMap.put(identity, instance)
            return instance
        }

        @JvmField val CREATOR = object : Parcelable.Creator<`ReviewDeepLink$$Parcelable`> {

            override fun createFromParcel(inp: Parcel): `ReviewDeepLink$$Parcelable` {
                return `ReviewDeepLink$$Parcelable`(read(inp, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`ReviewDeepLink$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }

}
