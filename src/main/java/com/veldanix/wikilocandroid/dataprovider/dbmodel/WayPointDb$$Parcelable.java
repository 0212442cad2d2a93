/*
 * Copies a WayPointDb into an Android Parcel and back, with write and read sharing one fixed field
 * order. The photo id and photo lists go through LongListParcelConverter and
 * PhotoDbListParcelConverter, whose encodings must match between toParcel and fromParcel. The
 * location is nested through WlLocationDb$$Parcelable with the same IdentityCollection, so one
 * bookkeeping instance covers the waypoint and its location for the whole pass.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel.LongListParcelConverter;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel.PhotoDbListParcelConverter;

import io.realm.RealmList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WayPointDb$$Parcelable
    implements Parcelable, ParcelWrapper<WayPointDb>
{

    private WayPointDb wayPointDb$$1;
    /**
     * Android finds this static CREATOR by name; each rebuild starts with an empty
     * IdentityCollection.
     */
    public static final android.os.Parcelable.Creator<WayPointDb$$Parcelable> CREATOR = new android.os.Parcelable.Creator<WayPointDb$$Parcelable>() {


        @Override
        public WayPointDb$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WayPointDb$$Parcelable(WayPointDb$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public WayPointDb$$Parcelable[] newArray(int i)
        {
            return new WayPointDb$$Parcelable[i];
        }

    }
;

    public WayPointDb$$Parcelable(WayPointDb wayPointDb)
    {
        wayPointDb$$1 = wayPointDb;
    }

    public static WayPointDb read(Parcel parcel, IdentityCollection identityMap)
    {
        // Every record begins with this int; if identityMap.a(i) is true no fields are read, and
        // the result is either an exception when identityMap.c(i) holds or identityMap.b(i) cast
        // to WayPointDb.
        int i = parcel.readInt();
        if(identityMap.a(i))
        {
            if(identityMap.c(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (WayPointDb)identityMap.b(i);
        }
        int j = identityMap.a();
        WayPointDb wayPointDb = new WayPointDb();
        // The waypoint is registered before its nested location is read, and again under i at the
        // end.
        identityMap.a(j, wayPointDb);
        // The converter's result is cast to RealmList before being stored.
        wayPointDb.setPhotoIdsToDelete((RealmList)(new LongListParcelConverter()).fromParcel(parcel));
        wayPointDb.setDescription(parcel.readString());
        wayPointDb.setType(parcel.readInt());
        wayPointDb.setAuthorId(parcel.readLong());
        Long lastEdition;
        // -1 marks a null ownDataLastEdition with nothing after it; 1 is followed by the long.
        if(parcel.readInt() < 0)
            lastEdition = null;
        else
            lastEdition = Long.valueOf(parcel.readLong());
        wayPointDb.setOwnDataLastEdition(lastEdition);
        wayPointDb.setUuid(parcel.readString());
        wayPointDb.setPhotos((RealmList)(new PhotoDbListParcelConverter()).fromParcel(parcel));
        wayPointDb.setDescriptionTranslated(parcel.readString());
        wayPointDb.setName(parcel.readString());
        // The location reads its own record from this parcel, so id and thumbnailUrl after it are
        // only in place if WlLocationDb$$Parcelable reads exactly what its write produced.
        wayPointDb.setLocation(WlLocationDb$$Parcelable.read(parcel, identityMap));
        wayPointDb.setId(parcel.readLong());
        wayPointDb.setThumbnailUrl(parcel.readString());
        identityMap.a(i, wayPointDb);
        return wayPointDb;
    }

    public static void write(WayPointDb wayPointDb, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // When identityMap.a returns anything but -1, only that int is written; otherwise the int
        // from identityMap.b is followed by all fields in read's order. The flags value i is
        // passed on to the nested location write.
        int j = identityMap.a(wayPointDb);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.b(wayPointDb));
            (new LongListParcelConverter()).toParcel(wayPointDb.getPhotoIdsToDelete(), parcel);
            parcel.writeString(wayPointDb.getDescription());
            parcel.writeInt(wayPointDb.getType());
            parcel.writeLong(wayPointDb.getAuthorId());
            if(wayPointDb.getOwnDataLastEdition() == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                parcel.writeLong(wayPointDb.getOwnDataLastEdition().longValue());
            }
            parcel.writeString(wayPointDb.getUuid());
            (new PhotoDbListParcelConverter()).toParcel(wayPointDb.getPhotos(), parcel);
            parcel.writeString(wayPointDb.getDescriptionTranslated());
            parcel.writeString(wayPointDb.getName());
            WlLocationDb$$Parcelable.write(wayPointDb.getLocation(), parcel, i, identityMap);
            parcel.writeLong(wayPointDb.getId());
            parcel.writeString(wayPointDb.getThumbnailUrl());
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public WayPointDb getParcel()
    {
        return wayPointDb$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A fresh IdentityCollection per call keeps the bookkeeping to this one parcel operation.
        write(wayPointDb$$1, parcel, i, new IdentityCollection());
    }

}
