/*
 * Supplies the per-item step for AbstractRealmListParcelConverter, writing and reading each UserDb
 * as a Parceler-wrapped Parcelable.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel;

import android.os.Parcel;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;

import org.parceler.Parcels;

public class UserDbListParcelConverter extends AbstractRealmListParcelConverter<UserDb> {
    @Override
    public void itemToParcel(UserDb object, Parcel parcel) {
        // Flag 0 means no special write flags; writeParcelable also stores the class name.
        parcel.writeParcelable(Parcels.wrap(object), 0);
    }

    @Override
    public UserDb itemFromParcel(Parcel parcel) {
        return Parcels.unwrap(parcel.readParcelable(UserDb.class.getClassLoader()));
    }
}
