/*
 * Converts PhotoDb list items for a Parcel: writing passes each item to h.b and writes the result
 * as a Parcelable with flags 0, and reading loads a Parcelable with PhotoDb's class loader and
 * passes it to h.a.
 */
package com.veldanix.wikilocandroid.dataprovider.model.parcel;

import android.os.Parcel;

import com.veldanix.wikilocandroid.dataprovider.model.PhotoDb;

import j0.e.h;

public class PhotoDbListParcelConverter extends AbstractRealmListParcelConverter<PhotoDb> {

    @Override
    public PhotoDb itemFromParcel(final Parcel parcel) {
        return h.a(parcel.readParcelable(PhotoDb.class.getClassLoader()));
    }

    @Override
    public void itemToParcel(final PhotoDb input, final Parcel parcel) {
        parcel.writeParcelable(h.b(input), 0);
    }

}
