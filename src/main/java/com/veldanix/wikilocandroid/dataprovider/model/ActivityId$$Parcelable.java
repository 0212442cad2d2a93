/*
 * Parcelable wrapper that sends an ActivityId through an Android Parcel as an identity number
 * followed by its val. write and read take an identity map argument. writeToParcel and CREATOR
 * each start one with a new map, so nested calls sharing it can send a repeated instance as its
 * number alone. Field order in read must mirror write.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.os.Parcel;
import android.os.Parcelable;

import j0.e.a;
import j0.e.g;

import org.parceler.ParcelerRuntimeException;

public class ActivityId$$Parcelable
    implements Parcelable, g<ActivityId> {
  private ActivityId activityId;

  public ActivityId$$Parcelable(ActivityId activityId) {
    this.activityId = activityId;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(activityId, parcel, flags, new a());
  }

  public static void write(ActivityId activityId, Parcel parcel, int flags,
      a identityMap) {
    // A result other than -1 means only that number is written and no field follows; otherwise the
    // instance is appended to identityMap.a and its index, list size minus one (3 after the fourth
    // entry), precedes the field.
    int identity = identityMap.c(activityId);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identityMap.a.add(activityId);
      parcel.writeInt(identityMap.a.size() - 1);
      parcel.writeInt(activityId.getVal());
    }
  }

  @Override
  public int describeContents() {
    // Zero because no file descriptors are written.
    return 0;
  }

  @Override
  public ActivityId getParcel() {
    return activityId;
  }

  public static final Creator<ActivityId$$Parcelable> CREATOR = new Creator<ActivityId$$Parcelable>() {
    @Override
    public ActivityId$$Parcelable createFromParcel(Parcel parcel) {
      return new ActivityId$$Parcelable(read(parcel, new a()));
    }

    @Override
    public ActivityId$$Parcelable[] newArray(int size) {
      return new ActivityId$$Parcelable[size];
    }
  };

  public static ActivityId read(Parcel parcel, a identityMap) {
    int identity = parcel.readInt();
    // When identityMap.a accepts the number, the instance from identityMap.b is returned without
    // reading a field, matching write's number-only case; identityMap.d being true ends in
    // ParcelerRuntimeException instead.
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ActivityId) identityMap.b(identity);
    }
    ActivityId activityId;
    int key = identityMap.g();
    // The empty object is registered under a key from identityMap.g before its field is read, then
    // again under the identity read above.
    activityId = new ActivityId();
    identityMap.f(key, activityId);
    // Exactly one int follows the identity, the same order write uses; reading anything else first
    // would misalign the parcel.
    activityId.setVal(parcel.readInt());
    identityMap.f(identity, activityId);
    return activityId;
  }
}
