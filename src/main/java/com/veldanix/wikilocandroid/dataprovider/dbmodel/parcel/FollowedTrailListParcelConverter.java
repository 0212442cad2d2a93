/*
 * Supplies the per-item step for AbstractRealmListParcelConverter, wrapping each FollowedTrail
 * with Parceler as a nested Parcelable.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel;

import android.os.Parcel;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.FollowedTrail;

import org.parceler.Parcels;

public class FollowedTrailListParcelConverter extends AbstractRealmListParcelConverter<FollowedTrail> {
    @Override
    public void itemToParcel(FollowedTrail object, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(object), 0);
    }

    @Override
    public FollowedTrail itemFromParcel(Parcel parcel) {
        // FollowedTrail's class loader resolves the wrapped Parcelable class; this read must
        // mirror itemToParcel.
        return Parcels.unwrap(parcel.readParcelable(FollowedTrail.class.getClassLoader()));
    }
}
