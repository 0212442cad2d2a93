/*
 * Supplies the per-item step for AbstractRealmListParcelConverter, turning each WayPointDb into a
 * Parceler-wrapped Parcelable and back.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel;

import android.os.Parcel;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.WayPointDb;

import org.parceler.Parcels;

public class WayPointDbListParcelConverter extends AbstractRealmListParcelConverter<WayPointDb> {
    @Override
    public void itemToParcel(WayPointDb object, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(object), 0);
    }

    @Override
    public WayPointDb itemFromParcel(Parcel parcel) {
        // Returns whatever Parceler unwraps, so the read must follow itemToParcel.
        return Parcels.unwrap(parcel.readParcelable(WayPointDb.class.getClassLoader()));
    }
}
