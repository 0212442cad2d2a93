/*
 * Copies a WayPointDb into an Android Parcel and rebuilds it from one, including its photo ids,
 * photos and location. writeToParcel and CREATOR.createFromParcel start a fresh identity map, and
 * write and read pass that same map on to WlLocationDb$$Parcelable. The location therefore shares
 * one identity numbering with the waypoint. Each record starts with an int identity, and field
 * values follow only the first time an object is written, so read must consume fields in exactly
 * the write order.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.os.Parcel;
import android.os.Parcelable;

import c0.b.f0_2;

import com.veldanix.wikilocandroid.dataprovider.model.parcel.LongListParcelConverter;
import com.veldanix.wikilocandroid.dataprovider.model.parcel.PhotoDbListParcelConverter;

import j0.e.a;
import j0.e.g;

import org.parceler.ParcelerRuntimeException;

public class WayPointDb$$Parcelable
    implements Parcelable, g<WayPointDb> {
  private WayPointDb wayPointDb;

  public WayPointDb$$Parcelable(WayPointDb wayPointDb) {
    this.wayPointDb = wayPointDb;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(wayPointDb, parcel, flags, new a());
  }

  public static void write(WayPointDb wayPointDb, Parcel parcel, int flags, a identityMap) {
    int identity = identityMap.c(wayPointDb);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identityMap.a.add(wayPointDb);
      parcel.writeInt(identityMap.a.size() - 1);
      // Each list converter defines its own byte layout, so read must call the same converter at
      // the same position.
      new LongListParcelConverter().toParcel(wayPointDb.getPhotoIdsToDelete(), parcel);
      parcel.writeString(wayPointDb.getDescription());
      parcel.writeInt(wayPointDb.getType());
      parcel.writeLong(wayPointDb.getAuthorId());
      // -1 marks a null last-edition time; otherwise the marker is 1 and the long follows.
      if (wayPointDb.getOwnDataLastEdition() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(wayPointDb.getOwnDataLastEdition());
      }
      parcel.writeString(wayPointDb.getUuid());
      new PhotoDbListParcelConverter().toParcel(wayPointDb.getPhotos(), parcel);
      parcel.writeString(wayPointDb.getDescriptionTranslated());
      parcel.writeString(wayPointDb.getName());
      // The location's own identity and fields are written inline here, between the name and the
      // id, and read mirrors this position.
      WlLocationDb$$Parcelable.write(wayPointDb.getLocation(), parcel, flags, identityMap);
      parcel.writeLong(wayPointDb.getId());
      parcel.writeString(wayPointDb.getThumbnailUrl());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public WayPointDb getParcel() {
    return wayPointDb;
  }

  public static final Parcelable.Creator<WayPointDb$$Parcelable> CREATOR = new Parcelable.Creator<WayPointDb$$Parcelable>() {
    @Override
    public WayPointDb$$Parcelable createFromParcel(Parcel parcel) {
      return new WayPointDb$$Parcelable(read(parcel, new a()));
    }

    @Override
    public WayPointDb$$Parcelable[] newArray(int size) {
      return new WayPointDb$$Parcelable[size];
    }
  };

  /**
   * If identityMap.a accepts the identity, the stored waypoint is returned without reading any
   * fields. Otherwise the new waypoint is put in the map under the key from identityMap.g before
   * any field is read, and under the parcel identity once all fields are set.
   */
  public static WayPointDb read(Parcel parcel, a identityMap) {
    int identity = parcel.readInt();
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (WayPointDb) identityMap.b(identity);
    }
    WayPointDb wayPointDb = new WayPointDb();
    int key = identityMap.g();
    identityMap.f(key, wayPointDb);
    // The converters' results are cast to f0_2 to fit the setters.
    wayPointDb.setPhotoIdsToDelete((f0_2) new LongListParcelConverter().fromParcel(parcel));
    wayPointDb.setDescription(parcel.readString());
    wayPointDb.setType(parcel.readInt());
    wayPointDb.setAuthorId(parcel.readLong());
    Long ownDataLastEdition;
    if (parcel.readInt() < 0) {
      ownDataLastEdition = null;
    } else {
      ownDataLastEdition = parcel.readLong();
    }
    wayPointDb.setOwnDataLastEdition(ownDataLastEdition);
    wayPointDb.setUuid(parcel.readString());
    wayPointDb.setPhotos((f0_2) new PhotoDbListParcelConverter().fromParcel(parcel));
    wayPointDb.setDescriptionTranslated(parcel.readString());
    wayPointDb.setName(parcel.readString());
    wayPointDb.setLocation(WlLocationDb$$Parcelable.read(parcel, identityMap));
    wayPointDb.setId(parcel.readLong());
    wayPointDb.setThumbnailUrl(parcel.readString());
    identityMap.f(identity, wayPointDb);
    return wayPointDb;
  }
}
