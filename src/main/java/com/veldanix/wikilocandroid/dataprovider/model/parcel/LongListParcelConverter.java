/*
 * Converts Long list items for a Parcel: writing passes each Long to h.b and writes the result as
 * a Parcelable with flags 0, and reading loads a Parcelable with UserDb's class loader and passes
 * it to h.a.
 */
package com.veldanix.wikilocandroid.dataprovider.model.parcel;

import android.os.Parcel;

import com.veldanix.wikilocandroid.dataprovider.model.UserDb;

import j0.e.h;

public class LongListParcelConverter extends AbstractRealmListParcelConverter<Long> {

    @Override
    public Long itemFromParcel(final Parcel parcel) {
        return h.a(parcel.readParcelable(UserDb.class.getClassLoader()));
    }

    @Override
    public void itemToParcel(final Long input, final Parcel parcel) {
        parcel.writeParcelable(h.b(input), 0);
    }

}
