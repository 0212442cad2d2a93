package com.veldanix.wikilocandroid.utils.url.model

import android.os.Parcel
import android.os.Parcelable
import j0.e.a_2
import j0.e.g
import org.parceler.ParcelerRuntimeException

class `PromoDeepLink$$Parcelable`(
        private val promoDeepLink: PromoDeepLink?
) : Parcelable, g<PromoDeepLink> {

    override fun writeToParcel(outp: Parcel, flags: Int) {
        // A new a_2 per call, so identities written here only refer to entries made during this
        // one write.
        `PromoDeepLink$$Parcelable`.write(promoDeepLink, outp, flags, a_2())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): PromoDeepLink? {
        return promoDeepLink
    }

    companion object {

        @JvmStatic
        fun write(input: PromoDeepLink?, outp: Parcel, flags: Int, idMap: a_2) {
            // With no field writes, a null input is never dereferenced in write().
            val identity = idMap.c(input)
            if (identity != -1) { // Already exists
                outp.writeInt(identity)
            } else { // Doesn't exist
                idMap.a.add(input)
                // Nothing follows the identity; read() must not read further.
                outp.writeInt(idMap.a.size - 1)
            }
        }

        @JvmStatic
        fun read(inp: Parcel, idMap: a_2): PromoDeepLink? {
            // The identity is the only int this type writes.
            val identity = inp.readInt()
            if (idMap.a(identity)) {
                if (idMap.d(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return idMap.b(identity) as PromoDeepLink?
            }
            // Reserved while the instance is being built
            val reservation = idMap.g()
            // No parcel reads follow the identity, matching write().
            val instance = PromoDeepLink(
                    )
            // Registered under both reservation and identity before return, as the other links
            // are.
            idMap.f(reservation, instance)
            idMap.f(identity, instance)
            return instance
        }

        @JvmField val CREATOR = object : Parcelable.Creator<`PromoDeepLink$$Parcelable`> {

            override fun createFromParcel(inp: Parcel): `PromoDeepLink$$Parcelable` {
                return `PromoDeepLink$$Parcelable`(read(inp, a_2()))
            }

            override fun newArray(size: Int): Array<`PromoDeepLink$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }

}
