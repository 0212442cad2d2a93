/*
 * Moves a PhotoDb through an Android Parcel by writing and reading its fields in one fixed order,
 * which read must mirror exactly. An IdentityCollection gives each instance an integer key, so a
 * photo met again in the same parcel is written as its key alone and read back as the same object.
 * The nested location is handled by the WlLocationDb wrapper with the same collection.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PhotoDb$$Parcelable implements Parcelable, ParcelWrapper<com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb> {

  /**
   * Each createFromParcel call starts a fresh IdentityCollection, so keys are only meaningful
   * within one parcel.
   */
  public static final Parcelable.Creator<com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb$$Parcelable> CREATOR = new Creator<com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb$$Parcelable>() {
    @Override
    public com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb$$Parcelable[] newArray(int size) {
      return new com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb$$Parcelable[size];
    }
  };

  private com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb photoDb;

  public PhotoDb$$Parcelable(com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb PhotoDb) {
    this.photoDb = PhotoDb;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the content flags are 0.
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int i) {
    write(photoDb, parcel, i, new IdentityCollection());
  }

  public static void write(com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb photoDb, android.os.Parcel parcel, int i, IdentityCollection identity) {
    // A key other than -1 means the instance was already written, so only the back-reference is
    // emitted.
    int photoDbId = identity.getKey(photoDb);
    if(photoDbId != -1) {
      parcel.writeInt(photoDbId);
    } else {
      // First occurrence: register the instance, write its key, then write the fields in the order
      // read consumes them.
      photoDbId = identity.put(photoDb);
      parcel.writeInt(photoDbId);
      parcel.writeLong(photoDb.getTimeStamp());
      // Sharing the identity collection lets a location referenced elsewhere be written once.
      com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb$$Parcelable.write(photoDb.getLocation(), parcel, i, identity);
      parcel.writeLong(photoDb.getId());
      parcel.writeString(photoDb.getUuid());
      parcel.writeString(photoDb.getUrl());
      parcel.writeString(photoDb.getUrlMaster());
      // The boolean travels as 1 or 0.
      parcel.writeInt(photoDb.isTemporal() ? 1 : 0);
    }
  }

  public static com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb read(android.os.Parcel parcel, IdentityCollection identity) {
    int photoDbId = parcel.readInt();
    com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb photoDb;
    if(identity.containsKey(photoDbId)) {
      // A reserved key means that instance is still being built, so a reference back to it cannot
      // be resolved.
      if(identity.isReserved(photoDbId)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identity.get(photoDbId);
    } else {
      // A slot is reserved and the new object placed in it before any field is read, so references
      // met while reading the nested location resolve to it.
      int photoDb_ID = identity.reserve();
      photoDb = new com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb();
      identity.put(photoDb_ID, photoDb);
      photoDb.setTimeStamp(parcel.readLong());
      photoDb.setLocation(com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb$$Parcelable.read(parcel, identity));
      photoDb.setId(parcel.readLong());
      photoDb.setUuid(parcel.readString());
      photoDb.setUrl(parcel.readString());
      photoDb.setUrlMaster(parcel.readString());
      // Only 1 reads back as true.
      photoDb.setTemporal(parcel.readInt() == 1);
      // Also registers the object under the key read from the parcel.
      identity.put(photoDbId, photoDb);
      return photoDb;
    }
  }

  @Override
  public com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb getParcel() {
    return photoDb;
  }
}
