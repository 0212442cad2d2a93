/*
 * Writes a PhotoDb into an Android Parcel and reads it back, field by field, in one fixed order
 * that read and write must share: timestamp, location, id, uuid, url, urlMaster, then temporal as
 * 1 or 0. Each object is preceded by an int position. When identityMap.c returns anything but -1,
 * write emits only that int, and read returns the stored object for a position that identityMap.a
 * accepts. The same identityMap is passed to WlLocationDb$$Parcelable.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.os.Parcel;
import android.os.Parcelable;

import j0.e.a;
import j0.e.g;

import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("all")
public class PhotoDb$$Parcelable implements Parcelable, g<PhotoDb>
{
	private PhotoDb photoDb;

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<PhotoDb$$Parcelable> CREATOR = new Parcelable.Creator<PhotoDb$$Parcelable>() {
		@Override
		public PhotoDb$$Parcelable createFromParcel(Parcel parcel) {
			// Each top-level read gets a fresh map, matching writeToParcel, which also starts a
			// new one per write.
			return new PhotoDb$$Parcelable(PhotoDb$$Parcelable.read(parcel, new a()));
		}

		@Override
		public PhotoDb$$Parcelable[] newArray(int size) {
			return new PhotoDb$$Parcelable[size];
		}
	};

	public PhotoDb$$Parcelable(PhotoDb photoDb)
	{
		this.photoDb = photoDb;
	}

	@SuppressWarnings("unused")
	public static PhotoDb read(Parcel parcel, a identityMap)
	{
		PhotoDb photoDb;
		//natural identity check on reads.
		int reservedPosition = parcel.readInt();
		if (identityMap.a(reservedPosition)) {
			if (identityMap.d(reservedPosition)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (PhotoDb) identityMap.b(reservedPosition);
		}
		int i = identityMap.g();

		photoDb = new PhotoDb();

		identityMap.f(i, photoDb);
		long timeStamp;
		timeStamp = parcel.readLong();
		photoDb.setTimeStamp(timeStamp);

		// Location sits between timestamp and id and uses the same identityMap, matching write.
		photoDb.setLocation(WlLocationDb$$Parcelable.read(parcel, identityMap));

		long id;
		id = parcel.readLong();
		photoDb.setId(id);

		String uuid;
		uuid = parcel.readString();
		photoDb.setUuid(uuid);

		String url;
		url = parcel.readString();
		photoDb.setUrl(url);

		String urlMaster;
		urlMaster = parcel.readString();
		photoDb.setUrlMaster(urlMaster);

		boolean temporal;
		// Any int other than 1 reads as false.
		temporal = parcel.readInt() == 1;
		photoDb.setTemporal(temporal);

		identityMap.f(reservedPosition, photoDb);

		return photoDb;
	}

	@SuppressWarnings("unused")
	public static void write(PhotoDb photoDb, Parcel parcel, int i, a identityMap)
	{
		//natural identity check on writes.
		int identity =  identityMap.c(photoDb);
		if (identity != -1) {
			parcel.writeInt(identity);
			return;
		}
		// The position written is the object's index in identityMap.a after the add, so the first
		// object written gets 0.
		identityMap.a.add(photoDb);
		parcel.writeInt(identityMap.a.size() - 1);

		long timeStamp;
		timeStamp = photoDb.getTimeStamp();
		parcel.writeLong(timeStamp);

		WlLocationDb$$Parcelable.write(photoDb.getLocation(), parcel, i, identityMap);

		long id;
		id = photoDb.getId();
		parcel.writeLong(id);

		String uuid;
		uuid = photoDb.getUuid();
		parcel.writeString(uuid);

		String url;
		url = photoDb.getUrl();
		parcel.writeString(url);

		String urlMaster;
		urlMaster = photoDb.getUrlMaster();
		parcel.writeString(urlMaster);

		boolean temporal;
		temporal = photoDb.isTemporal();
		parcel.writeInt(temporal ? 1 : 0);

	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Flags are passed through as i to the nested location write.
		write(photoDb, parcel, flags, new a());
	}

	@Override
	public PhotoDb getParcel() {
		return photoDb;
	}

	@Override
	public int describeContents() {
		return 0;
	}



}
