package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import j0.e.a_2
import j0.e.g
import org.parceler.ParcelerRuntimeException

class `CommentDeepLink$$Parcelable`(
        private val commentDeepLink: CommentDeepLink?
) : Parcelable, g<CommentDeepLink> {

    override fun writeToParcel(outp: Parcel, flags: Int) {
        // A new a_2 per call, so identities written here only refer to entries made during this
        // one write.
        `CommentDeepLink$$Parcelable`.write(commentDeepLink, outp, flags, a_2())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): CommentDeepLink? {
        return commentDeepLink
    }

    companion object {

        @JvmStatic
        fun write(input: CommentDeepLink?, outp: Parcel, flags: Int, idMap: a_2) {
            // -1 means input is not yet recorded; otherwise only its identity int is written.
            val identity = idMap.c(input)
            if (identity != -1) { // Already exists
                outp.writeInt(identity)
            } else { // Doesn't exist
                idMap.a.add(input)
                // The identity is the last index after the add, e.g. size 3 gives 2.
                outp.writeInt(idMap.a.size - 1)
                // input must be non-null here, as !! throws otherwise. Field order trailId,
                // fullUrlGAC, hashGAC must match read().
                outp.writeLong(input!!.trailId)
                outp.writeString(input.fullUrlGAC)
                outp.writeString(input.hashGAC)
            }
        }

        @JvmStatic
        fun read(inp: Parcel, idMap: a_2): CommentDeepLink? {
            // The identity int always comes first, before any field, in both branches of write().
            val identity = inp.readInt()
            if (idMap.a(identity)) {
                if (idMap.d(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return idMap.b(identity) as CommentDeepLink?
            }
            // Reserved while the instance is being built
            val reservation = idMap.g()
            // Reads trailId first, as write() put it first after the identity.
            val instance = CommentDeepLink(
                    inp.readLong())
            idMap.f(reservation, instance)
            // Strings are set after construction, in the order write() used.
            instance.fullUrlGAC = inp.readString()
            instance.hashGAC = inp.readString()
            idMap.f(identity, instance)
            return instance
        }

        @JvmField val CREATOR = object : Parcelable.Creator<`CommentDeepLink$$Parcelable`> {

            override fun createFromParcel(inp: Parcel): `CommentDeepLink$$Parcelable` {
                return `CommentDeepLink$$Parcelable`(read(inp, a_2()))
            }

            override fun newArray(size: Int): Array<`CommentDeepLink$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }

}
