/*
 * Wraps a WlLocationDb so it can travel through an Android Parcel, carrying its timestamp,
 * altitude, latitude and longitude. write and read share one layout: an int identity key, then,
 * for an instance not yet seen in the same IdentityCollection, a long and three doubles. The
 * IdentityCollection lets a repeated instance be sent as its key alone and rebuilt as the same
 * object.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WlLocationDb$$Parcelable
        implements Parcelable, ParcelWrapper<WlLocationDb> {
    private WlLocationDb wlLocationDb;

    /**
     * Each top-level unwrap starts a fresh IdentityCollection, so keys never refer to objects from
     * another parcel.
     */
    public static final Parcelable.Creator<WlLocationDb$$Parcelable> CREATOR = new Parcelable.Creator<WlLocationDb$$Parcelable>() {
        @Override
        public WlLocationDb$$Parcelable createFromParcel(Parcel parcel) {
            return new WlLocationDb$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WlLocationDb$$Parcelable[] newArray(int size) {
            return new WlLocationDb$$Parcelable[size];
        }
    };

    public WlLocationDb$$Parcelable(WlLocationDb wlLocationDb) {
        this.wlLocationDb = wlLocationDb;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.wlLocationDb, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static WlLocationDb read(Parcel parcel, IdentityCollection identityMap) {
        int i = parcel.readInt();
        if (identityMap.containsKey(i)) {
            // A key that is present but still reserved belongs to an instance still being built,
            // so returning it would hand out a half-filled object.
            if (identityMap.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (WlLocationDb)identityMap.get(i);
            }
        } else {
            // The new object is registered under a reserved key before its fields are read, then
            // stored under the key from the stream so later references to that key resolve to it.
            int i2 = identityMap.reserve();
            WlLocationDb wlLocationDb = new WlLocationDb();
            identityMap.put(i2, wlLocationDb);
            // Fields must be read in exactly the order write emits them (timestamp, altitude,
            // latitude, longitude); reordering either side shifts every later value.
            wlLocationDb.setTimeStamp(parcel.readLong());
            wlLocationDb.setAltitude(parcel.readDouble());
            wlLocationDb.setLatitude(parcel.readDouble());
            wlLocationDb.setLongitude(parcel.readDouble());
            identityMap.put(i, wlLocationDb);
            return wlLocationDb;
        }
    }

    public static void write(WlLocationDb wlLocationDb, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey yields -1 for an instance not yet written; e.g. writing the same location twice
        // with one collection emits the key plus 32 bytes of values the first time and only the
        // key the second time.
        int i = identityMap.getKey(wlLocationDb);
        if (i != -1) {
            parcel.writeInt(i);
        } else {
            parcel.writeInt(identityMap.put(wlLocationDb));
            parcel.writeLong(wlLocationDb.getTimeStamp());
            parcel.writeDouble(wlLocationDb.getAltitude());
            parcel.writeDouble(wlLocationDb.getLatitude());
            parcel.writeDouble(wlLocationDb.getLongitude());
        }
    }

    @Override
    public WlLocationDb getParcel() {
        return this.wlLocationDb;
    }
}
