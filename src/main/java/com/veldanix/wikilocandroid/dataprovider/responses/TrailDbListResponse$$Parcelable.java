/*
 * Wraps a TrailDbListResponse so it can pass through an Android Parcel. write stores the fields in
 * a fixed order: identity, countTotalTrails with a null marker, count, refresh, trails, orgs,
 * title. read must consume them in exactly that order. A shared IdentityCollection maps each
 * object to an int, so an instance already written is emitted only as its identity, and on read
 * that identity returns the earlier instance. The nested TrailDb and UserDb writes share the same
 * map.
 */
package com.veldanix.wikilocandroid.dataprovider.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb$$Parcelable;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TrailDbListResponse$$Parcelable implements Parcelable, ParcelWrapper<TrailDbListResponse> {
   /**
    * Android looks up this static field by name to rebuild the wrapper from a Parcel.
    */
   public static final Creator<TrailDbListResponse$$Parcelable> CREATOR = new TrailDbListResponse$$Parcelable$1();
   private TrailDbListResponse trailDbListResponse$$0;

   public TrailDbListResponse$$Parcelable(TrailDbListResponse response) {
      this.trailDbListResponse$$0 = response;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      write(this.trailDbListResponse$$0, parcel, flags, new IdentityCollection());
   }

   public static void write(TrailDbListResponse response, Parcel parcel, int flags, IdentityCollection identityMap) {
      int identity = identityMap.getKey(response);
      // getKey gives -1 when this response has not been written yet; otherwise only its identity
      // int is written and all fields are skipped.
      if(identity != -1) {
         parcel.writeInt(identity);
      } else {
         // The new identity is written first, so read can register the instance before reading its
         // nested objects.
         parcel.writeInt(identityMap.put(response));
         // Null is written as -1; otherwise 1 and then the value, so 42 becomes 1, 42.
         if(response.countTotalTrails == null) {
            parcel.writeInt(-1);
         } else {
            parcel.writeInt(1);
            parcel.writeInt(response.countTotalTrails.intValue());
         }

         parcel.writeInt(response.count);
         // The boolean is stored as int 1 or 0.
         parcel.writeInt(response.refresh?1:0);
         // Each list writes -1 for null, or its size followed by every element, so an empty list
         // (size 0) stays distinct from null.
         if(response.trails == null) {
            parcel.writeInt(-1);
         } else {
            parcel.writeInt(response.trails.size());
            Iterator<TrailDb> trailIterator = response.trails.iterator();

            while(trailIterator.hasNext()) {
               TrailDb trail = trailIterator.next();
               // Passing the same identityMap means a trail that is referenced twice is written
               // only once.
               TrailDb$$Parcelable.write(trail, parcel, flags, identityMap);
            }
         }

         if(response.orgs == null) {
            parcel.writeInt(-1);
         } else {
            parcel.writeInt(response.orgs.size());
            Iterator<UserDb> orgIterator = response.orgs.iterator();

            while(orgIterator.hasNext()) {
               UserDb org = orgIterator.next();
               UserDb$$Parcelable.write(org, parcel, flags, identityMap);
            }
         }

         parcel.writeString(response.title);
      }
   }

   @Override
   public TrailDbListResponse getParcel() {
      return this.trailDbListResponse$$0;
   }

   public static TrailDbListResponse read(Parcel parcel, IdentityCollection identityMap) {
      int identity = parcel.readInt();
      if(identityMap.containsKey(identity)) {
         // isReserved marks an identity whose object is not yet available; reaching one means an
         // instance loop, so reading stops with ParcelerRuntimeException.
         if(identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         } else {
            return (TrailDbListResponse)identityMap.get(identity);
         }
      } else {
         // The new instance is registered under a reserved slot before its fields are read, so
         // nested objects that point back to it resolve to this same instance.
         int reservation = identityMap.reserve();
         TrailDbListResponse response = new TrailDbListResponse();
         identityMap.put(reservation, response);
         int totalTrailsFlag = parcel.readInt();
         Integer countTotalTrails;
         // Matches the write marker: any negative flag gives null.
         if(totalTrailsFlag < 0) {
            countTotalTrails = null;
         } else {
            countTotalTrails = Integer.valueOf(parcel.readInt());
         }

         response.countTotalTrails = countTotalTrails;
         response.count = parcel.readInt();
         int refreshFlag = parcel.readInt();
         boolean refresh = false;
         // Only exactly 1 reads as true; 0 or any other value gives false.
         if(refreshFlag == 1) {
            refresh = true;
         }

         response.refresh = refresh;
         int trailCount = parcel.readInt();
         ArrayList<TrailDb> trails;
         // A negative count restores null; 0 gives an empty list.
         if(trailCount < 0) {
            trails = null;
         } else {
            trails = new ArrayList<>(trailCount);

            for(int index = 0; index < trailCount; ++index) {
               TrailDb trail = TrailDb$$Parcelable.read(parcel, identityMap);
               trails.add(trail);
            }
         }

         response.trails = trails;
         int orgCount = parcel.readInt();
         ArrayList<UserDb> orgs;
         if(orgCount < 0) {
            orgs = null;
         } else {
            orgs = new ArrayList<>(orgCount);

            for(int index = 0; index < orgCount; ++index) {
               UserDb org = UserDb$$Parcelable.read(parcel, identityMap);
               orgs.add(org);
            }
         }

         response.orgs = orgs;
         response.title = parcel.readString();
         // The response is also stored under the identity read from the parcel, so later
         // references that carry that identity return this instance.
         identityMap.put(identity, response);
         return response;
      }
   }
}
