/*
 * Lets an ActivityTypeDb travel through a Parcel via Parceler: writeToParcel and createFromParcel
 * each open a fresh IdentityCollection and call the static write and read. The record starts with
 * an int identity. Only when the identity lookup gives -1 does it continue with lastUsed as a
 * long, then defaultSortOrder, the waypoint flag as an int, and id, in that exact order.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ActivityTypeDb$$Parcelable
    implements Parcelable, ParcelWrapper<ActivityTypeDb>
{

    private ActivityTypeDb activityTypeDb$$1;
    public static final Creator<ActivityTypeDb$$Parcelable> CREATOR = new Creator<ActivityTypeDb$$Parcelable>() {


        @Override
        public ActivityTypeDb$$Parcelable createFromParcel(Parcel parcel) {
            return new ActivityTypeDb$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ActivityTypeDb$$Parcelable[] newArray(int size) {
            return new ActivityTypeDb$$Parcelable[size] ;
        }

    }
    ;

    public ActivityTypeDb$$Parcelable(ActivityTypeDb activityTypeDb$$2) {
        this.activityTypeDb$$1 = activityTypeDb$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(activityTypeDb$$1, parcel, flags, new IdentityCollection());
    }

    public static void write(ActivityTypeDb activityTypeDb$$2, Parcel parcel, int flags, IdentityCollection identitycollection) {
        // Any result other than -1 writes just this int and none of the fields below.
        int identity = identitycollection.a(activityTypeDb$$2);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identitycollection.b(activityTypeDb$$2));
            parcel.writeLong(activityTypeDb$$2.getLastUsed());
            parcel.writeInt(activityTypeDb$$2.getDefaultSortOrder());
            // The boolean goes out through writeInt as 1 or 0. On the way back, read treats only 1
            // as true and any other int as false.
            parcel.writeInt(activityTypeDb$$2.isWaypointType() ? 1 : 0);
            parcel.writeInt(activityTypeDb$$2.getId());
        }
    }

    public static ActivityTypeDb read(Parcel parcel, IdentityCollection identitycollection) {
        int identity = parcel.readInt();
        // When this check holds, the earlier instance is returned or the loop exception is thrown,
        // and nothing past the identity is consumed. This matches the single-int form of write.
        if (identitycollection.a(identity)) {
            if (identitycollection.c(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ActivityTypeDb) identitycollection.b(identity));
        }
        int i = identitycollection.a();
        ActivityTypeDb activityTypeDb$$3 = new ActivityTypeDb();
        identitycollection.a(i, activityTypeDb$$3);
        // These reads must follow the write order exactly: long, int, int, int. Swapping two int
        // fields would silently exchange their values, and moving the long would misalign every
        // read after it.
        activityTypeDb$$3.setLastUsed(parcel.readLong());
        activityTypeDb$$3.setDefaultSortOrder(parcel.readInt());
        boolean waypointType = parcel.readInt() == 1;
        activityTypeDb$$3.setWaypointType(waypointType);
        activityTypeDb$$3.setId(parcel.readInt());
        identitycollection.a(identity, activityTypeDb$$3);
        return activityTypeDb$$3;
    }

    @Override
    public ActivityTypeDb getParcel() {
        return activityTypeDb$$1;
    }

}
