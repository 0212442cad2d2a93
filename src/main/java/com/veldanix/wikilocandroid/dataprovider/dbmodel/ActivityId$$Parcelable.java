/*
 * Wraps an ActivityId so Android can pass it through a Parcel, using the Parceler library.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and call the
 * static write and read. Those two must stay mirror images: an int identity comes first, then the
 * int value when the instance is written in full.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ActivityId$$Parcelable
    implements Parcelable, ParcelWrapper<ActivityId>
{

    private ActivityId activityId$$1;
    public static final Creator<ActivityId$$Parcelable> CREATOR = new Creator<ActivityId$$Parcelable>() {


        @Override
        public ActivityId$$Parcelable createFromParcel(Parcel parcel) {
            return new ActivityId$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ActivityId$$Parcelable[] newArray(int size) {
            return new ActivityId$$Parcelable[size] ;
        }

    }
    ;

    public ActivityId$$Parcelable(ActivityId activityId$$1) {
        this.activityId$$1 = activityId$$1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(activityId$$1, parcel, flags, new IdentityCollection());
    }

    public static void write(ActivityId activityId$$2, Parcel parcel, int flags, IdentityCollection identitycollection) {
        // Any result other than -1 writes only that int and skips the value. A -1 result leads to
        // the two-int form below.
        int identity = identitycollection.a(activityId$$2);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identitycollection.b(activityId$$2));
            parcel.writeInt(activityId$$2.getVal());
        }
    }

    /**
     * Reads the leading int. If the collection check on it holds, the earlier instance is
     * returned, or the loop exception is thrown, and nothing more is read; this matches the
     * one-int form that write emits.
     */
    public static ActivityId read(Parcel parcel, IdentityCollection identitycollection) {
        int identity = parcel.readInt();
        if (identitycollection.a(identity)) {
            if (identitycollection.c(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ActivityId) identitycollection.b(identity));
        }
        // The new instance goes to the collection before its value is read, and again under the
        // parcel identity afterwards. The single readInt between the two calls must match the
        // getVal write.
        int i = identitycollection.a();
        ActivityId activityId$$3 = new ActivityId();
        identitycollection.a(i, activityId$$3);
        activityId$$3.setVal(parcel.readInt());
        identitycollection.a(identity, activityId$$3);
        return activityId$$3;
    }

    @Override
    public ActivityId getParcel() {
        return activityId$$1;
    }

}
