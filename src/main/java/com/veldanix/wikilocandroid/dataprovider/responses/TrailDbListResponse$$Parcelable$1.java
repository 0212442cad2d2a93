/*
 * Parcel Creator for TrailDbListResponse$$Parcelable: createFromParcel rebuilds the response with
 * a fresh IdentityCollection, so object identities are tracked only within that one read.
 */
package com.veldanix.wikilocandroid.dataprovider.responses;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class TrailDbListResponse$$Parcelable$1 implements Parcelable.Creator<TrailDbListResponse$$Parcelable> {
   @Override
   public TrailDbListResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new TrailDbListResponse$$Parcelable(TrailDbListResponse$$Parcelable.read(parcel, new IdentityCollection()));
   }

   @Override
   public TrailDbListResponse$$Parcelable[] newArray(int size) {
      return new TrailDbListResponse$$Parcelable[size];
   }
}
