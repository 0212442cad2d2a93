/*
 * Writes a CommentDeepLink to a Parcel and reads it back, using Parceler's IdentityCollection so a
 * link met again is written as its identity alone. The parcel order is identity, trailId,
 * fullUrlGAC, hashGAC, and read must take the fields in that same order. CREATOR rebuilds the
 * wrapper with a fresh IdentityCollection.
 */
package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `CommentDeepLink$$Parcelable`(
        private val commentDeepLink: CommentDeepLink?
) : Parcelable, ParcelWrapper<CommentDeepLink> {

    override fun writeToParcel(outp: Parcel, flags: Int) {
        // A new IdentityCollection per call, so identities written here only refer to entries made during this
        // one write.
        `CommentDeepLink$$Parcelable`.write(commentDeepLink, outp, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): CommentDeepLink? {
        return commentDeepLink
    }

    companion object {

        @JvmStatic
        fun write(input: CommentDeepLink?, outp: Parcel, flags: Int, idMap: IdentityCollection) {
            // getKey gives -1 for a link not yet in the map. Any other value is the identity
            // written earlier with this same collection; for example, a second write of one link
            // emits only 0.
            val identity = idMap.getKey(input)
            if (identity != -1) { // Already exists
                outp.writeInt(identity)
            } else { // Doesn't exist
                // The identity is the index put gives the new entry, e.g. the third entry gets 2.
                outp.writeInt(idMap.put(input))
                // trailId comes first because read needs it for the constructor before the two
                // strings can be assigned.
                outp.writeLong(input!!.trailId)
                outp.writeString(input.fullUrlGAC)
                outp.writeString(input.hashGAC)
            }
        }

        @JvmStatic
        fun read(inp: Parcel, idMap: IdentityCollection): CommentDeepLink? {
            val identity = inp.readInt()
            // A known identity means this link was already read with this collection, so the
            // stored instance is returned and nothing more is read.
            if (idMap.containsKey(identity)) {
                if (idMap.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return idMap.get<Any?>(identity) as CommentDeepLink?
            }
            // Reserved while the instance is being built
            val reservation = idMap.reserve()
            val instance = CommentDeepLink(
                    inp.readLong())
            // Filling the reservation once the instance exists stops later lookups from seeing it
            // as reserved. The instance is then also stored under the identity taken from the
            // parcel.
            idMap.put(reservation, instance)
            instance.fullUrlGAC = inp.readString()
            instance.hashGAC = inp.readString()
            idMap.put(identity, instance)
            return instance
        }

        @JvmField val CREATOR = object : Parcelable.Creator<`CommentDeepLink$$Parcelable`> {

            override fun createFromParcel(inp: Parcel): `CommentDeepLink$$Parcelable` {
                return `CommentDeepLink$$Parcelable`(read(inp, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`CommentDeepLink$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }

}
