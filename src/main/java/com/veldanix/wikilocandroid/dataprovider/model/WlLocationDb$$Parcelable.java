/*
 * Wraps a WlLocationDb so it can cross an Android Parcel through the static write and read
 * methods, which share the identity collection passed to them. When the collection's lookup yields
 * an identity other than -1, only that integer is written. Otherwise the location is added, and
 * its new index is written, followed by the timestamp, altitude, latitude and longitude. read must
 * consume the values in exactly that order, or the doubles land in the wrong fields.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import j0.e.a;
import j0.e.g;

import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
@SuppressLint("ParcelClassLoader")
public class WlLocationDb$$Parcelable implements Parcelable, g<WlLocationDb> {

	private WlLocationDb wlLocationDb;

	public static final Parcelable.Creator<WlLocationDb$$Parcelable> CREATOR = new Creator<WlLocationDb$$Parcelable>() {
		@Override
		public WlLocationDb$$Parcelable createFromParcel(Parcel parcel) {
			// Each top-level read starts with a new identity collection, as writeToParcel does for
			// each write.
			return new WlLocationDb$$Parcelable(read(parcel, new a()));
		}

		@Override
		public WlLocationDb$$Parcelable[] newArray(int size) {
			return new WlLocationDb$$Parcelable[size];
		}
	};

	public WlLocationDb$$Parcelable(WlLocationDb wlLocationDb) {
		this.wlLocationDb = wlLocationDb;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(wlLocationDb, parcel, flags, new a());
	}

	@SuppressWarnings("ConstantConditions")
	public static void write(WlLocationDb wlLocationDb, Parcel parcel, int flags, a identityCollection) {
		int identity = identityCollection.c(wlLocationDb);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			identityCollection.a.add(wlLocationDb);
			// The identity is the list's size after the add minus one, so the first location added
			// gets 0.
			parcel.writeInt(identityCollection.a.size() - 1);
			parcel.writeLong(wlLocationDb.getTimeStamp());
			parcel.writeDouble(wlLocationDb.getAltitude());
			parcel.writeDouble(wlLocationDb.getLatitude());
			parcel.writeDouble(wlLocationDb.getLongitude());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public WlLocationDb getParcel() {
		return wlLocationDb;
	}

	@SuppressWarnings("ConstantConditions")
	public static WlLocationDb read(Parcel parcel, a identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.a(identity)) {
			if (identityCollection.d(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (WlLocationDb) identityCollection.b(identity);
		} else {
			int reservation = identityCollection.g();
			// f is called with the reservation before any field is read, and again with the
			// parcel's identity after all four values are set.
			WlLocationDb realmLocation = new WlLocationDb();
			identityCollection.f(reservation, realmLocation);
			// The order long, double, double, double mirrors write: timestamp first, then
			// altitude, latitude and longitude.
			realmLocation.setTimeStamp(parcel.readLong());
			realmLocation.setAltitude(parcel.readDouble());
			realmLocation.setLatitude(parcel.readDouble());
			realmLocation.setLongitude(parcel.readDouble());
			identityCollection.f(identity, realmLocation);
			return realmLocation;
		}
	}
}
