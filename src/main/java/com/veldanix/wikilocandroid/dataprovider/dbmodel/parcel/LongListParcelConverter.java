/*
 * Converts a RealmList of Long for Parceler by writing each element as a Parceler-wrapped
 * Parcelable and unwrapping it again on read, casting the result back to Long.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel;

import android.os.Parcel;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;

import org.parceler.Parcels;

public class LongListParcelConverter
        extends AbstractRealmListParcelConverter<Long> {

    @Override
    public Long itemFromParcel(Parcel parcel) {
        return (Long) Parcels.unwrap(parcel.readParcelable(UserDb.class.getClassLoader()));
    }

    @Override
    public void itemToParcel(Long input, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }
}
