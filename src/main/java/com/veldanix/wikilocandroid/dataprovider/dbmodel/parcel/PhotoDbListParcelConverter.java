/*
 * Converts a RealmList of PhotoDb for Parceler: each item is wrapped with Parcels.wrap, written
 * with flags 0, then read back with PhotoDb's class loader, unwrapped and cast to PhotoDb.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel;

import android.os.Parcel;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb;

import org.parceler.Parcels;

public class PhotoDbListParcelConverter
        extends AbstractRealmListParcelConverter<PhotoDb> {

    @Override
    public PhotoDb itemFromParcel(Parcel parcel) {
        return (PhotoDb) Parcels.unwrap(parcel.readParcelable(PhotoDb.class.getClassLoader()));
    }

    @Override
    public void itemToParcel(PhotoDb input, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }
}
