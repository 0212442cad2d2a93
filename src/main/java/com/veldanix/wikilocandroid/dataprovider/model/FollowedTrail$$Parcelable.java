/*
 * Parcelable wrapper that sends a FollowedTrail through an Android Parcel as an identity number
 * followed by six fields. The static write and read take an identity map. writeToParcel and
 * CREATOR each start one with a new map, and nested calls sharing it can send a repeated instance
 * as its number alone. The byte layout is just the order of the write calls, so read must consume
 * the same types in the same order.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.os.Parcel;
import android.os.Parcelable;

import j0.e.a;
import j0.e.g;

import org.parceler.ParcelerRuntimeException;

public class FollowedTrail$$Parcelable
    implements Parcelable, g<FollowedTrail> {
  private FollowedTrail followedTrail;

  public FollowedTrail$$Parcelable(FollowedTrail followedTrail) {
    this.followedTrail = followedTrail;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(followedTrail, parcel, flags, new a());
  }

  public static void write(FollowedTrail followedTrail, Parcel parcel, int flags,
      a identityMap) {
    // A result other than -1 means only that number goes out; otherwise the instance joins
    // identityMap.a and its index, list size minus one, is written before the fields.
    int identity = identityMap.c(followedTrail);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identityMap.a.add(followedTrail);
      parcel.writeInt(identityMap.a.size() - 1);
      // Layout: long timestamp, int tries, long trailId, String originalUuid, int percent, String
      // uuid; changing the order or a type on one side only shifts every later value on read.
      parcel.writeLong(followedTrail.getUtcTimestamp());
      parcel.writeInt(followedTrail.getTries());
      parcel.writeLong(followedTrail.getTrailId());
      // Parcel.writeString accepts null and readString returns it as null, so either uuid may be
      // absent.
      parcel.writeString(followedTrail.getOriginalUuid());
      parcel.writeInt(followedTrail.getFollowedPercent());
      parcel.writeString(followedTrail.getUuid());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FollowedTrail getParcel() {
    return followedTrail;
  }

  public static final Creator<FollowedTrail$$Parcelable> CREATOR = new Creator<FollowedTrail$$Parcelable>() {
    @Override
    public FollowedTrail$$Parcelable createFromParcel(Parcel parcel) {
      // Each call starts a new identity map, so nothing from an earlier read is shared.
      return new FollowedTrail$$Parcelable(read(parcel, new a()));
    }

    @Override
    public FollowedTrail$$Parcelable[] newArray(int size) {
      return new FollowedTrail$$Parcelable[size];
    }
  };

  public static FollowedTrail read(Parcel parcel, a identityMap) {
    int identity = parcel.readInt();
    // When identityMap.a accepts the number, the instance from identityMap.b is returned without
    // reading fields; identityMap.d being true ends in ParcelerRuntimeException instead.
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FollowedTrail) identityMap.b(identity);
    }
    FollowedTrail followedTrail;
    int key = identityMap.g();
    followedTrail = new FollowedTrail();
    // The object is registered under the key from identityMap.g before any field is read, then
    // again under the read identity once filled.
    identityMap.f(key, followedTrail);
    followedTrail.setUtcTimestamp(parcel.readLong());
    followedTrail.setTries(parcel.readInt());
    followedTrail.setTrailId(parcel.readLong());
    followedTrail.setOriginalUuid(parcel.readString());
    followedTrail.setFollowedPercent(parcel.readInt());
    followedTrail.setUuid(parcel.readString());
    identityMap.f(identity, followedTrail);
    return followedTrail;
  }
}
