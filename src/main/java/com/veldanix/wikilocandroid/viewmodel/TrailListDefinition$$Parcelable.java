/*
 * Converts a TrailListDefinition to and from an Android Parcel, covering its own public fields and
 * the search fields it inherits. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand it to the static write and read, which also pass it to
 * UserDb$$Parcelable for the nested user. The collection gives each instance an index, so an
 * instance already seen in the same stream is written as its index alone and read back as the same
 * object. Nullable numbers, Booleans and collections are written as a -1 marker or a positive flag
 * or size followed by the data. Enums are written as their name strings, and Range, Bbox,
 * PictureSlots and search points as Java serializable objects.
 */
package com.veldanix.wikilocandroid.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.Range;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.PageSearch;
import com.veldanix.dtomobile.request.PictureSlots;
import com.veldanix.dtomobile.request.TrailListSearch;
import com.veldanix.dtomobile.request.TrailListSimpleSearch;
import com.veldanix.wikilocandroid.data.model.UserDb$$Parcelable;

import org.parceler.InjectionUtil;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.ParcelerRuntimeException;

/**
 * Parceler companion for TrailListDefinition. The parcel is a flat sequence: this class's own
 * fields first, then superclass fields fetched by name through
 * InjectionUtil. read must consume values in exactly the order and encoding
 * used by write. A field renamed in a superclass is not caught at compile time, because it is
 * looked up by its string name.
 */
public class TrailListDefinition$$Parcelable
    implements Parcelable, ParcelWrapper<TrailListDefinition> {

  /**
   * The wrapped definition: the constructor sets it, the CREATOR passes in the result of read, and
   * getParcel hands it back to Parceler callers.
   */
  private TrailListDefinition definition;

  public TrailListDefinition$$Parcelable(TrailListDefinition trailListDefinition$$0) {
    definition = trailListDefinition$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // write and createFromParcel each start with a new IdentityCollection.
    write(definition, parcel, flags, new IdentityCollection());
  }

  /**
   * Writes one definition into the stream, sharing identity$$0 with the nested user write so
   * indices stay consistent across the whole parcel.
   */
  public static void write(TrailListDefinition trailListDefinition$$1, Parcel parcel$$0,
      int flags, IdentityCollection identity$$0) {
    // getKey gives -1 for an instance not yet in the collection; any other value means it was
    // already written earlier in this stream.
    int identity = identity$$0.getKey(trailListDefinition$$1);
    if (identity != -1) {
      // Only the index is written for a repeat, and read returns the cached instance for it
      // without reading any fields.
      parcel$$0.writeInt(identity);
    } else {
      // put assigns the next index and records the instance before its fields are written, so a
      // later reference to it in this stream becomes a bare index.
      parcel$$0.writeInt(identity$$0.put(trailListDefinition$$1));
      // Primitive booleans become 1 or 0, and read treats exactly 1 as true.
      parcel$$0.writeInt(trailListDefinition$$1.notMarkedToUpload ? 1 : 0);
      parcel$$0.writeInt(trailListDefinition$$1.nearMe ? 1 : 0);
      parcel$$0.writeInt(trailListDefinition$$1.locallySaved ? 1 : 0);
      // isNeedPremiumForSearch returns true without looking at the field, so this int is 1; read
      // stores it straight into the needPremiumForSearch field.
      parcel$$0.writeInt(trailListDefinition$$1.isNeedPremiumForSearch() ? 1 : 0);
      parcel$$0.writeInt(trailListDefinition$$1.fromDateButton);
      // A nullable Boolean takes one or two ints: -1 alone for null, or 1 followed by 1 or 0. For
      // example, isPublic = false writes 1 then 0, and null writes only -1.
      if (trailListDefinition$$1.isPublic == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeInt(trailListDefinition$$1.isPublic ? 1 : 0);
      }
      if (trailListDefinition$$1.userIsOrg == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeInt(trailListDefinition$$1.userIsOrg ? 1 : 0);
      }
      parcel$$0.writeInt(trailListDefinition$$1.simulateNearestOrder ? 1 : 0);
      parcel$$0.writeString(trailListDefinition$$1.listName);
      parcel$$0.writeString(trailListDefinition$$1.searchDescription);
      // The user is written inline at this position in the stream, so read must decode
      // openUserProfile at exactly the same point.
      UserDb$$Parcelable.write(trailListDefinition$$1.openUserProfile, parcel$$0, flags, identity$$0);
      // Inherited fields are read by name through InjectionUtil, and the class passed in must be
      // the one that declares the field: TrailListSearch, TrailListSimpleSearch or PageSearch.
      // Each lookup is repeated for the null test and again for the value.
      if (InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "trailId") == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeInt((Integer) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "trailId"));
      }
      // Cast to Boolean and unboxed, so firstAppSessionSearch is written as 1 or 0 with no null
      // marker.
      parcel$$0.writeInt(((Boolean) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "firstAppSessionSearch")) ? 1 : 0);
      // A set is written as -1 for null, or as its size followed by each element with its own null
      // marker. For example, months {3, 7} writes 2, 1, 3, 1, 7, with elements in set iteration
      // order.
      if (InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "months") == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(((Set) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "months")).size());
        for (Integer integer : (Set<Integer>) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "months")) {
          if (integer == null) {
            parcel$$0.writeInt(-1);
          } else {
            parcel$$0.writeInt(1);
            parcel$$0.writeInt(integer);
          }
        }
      }
      // writeSerializable accepts null itself, so Range, Bbox and PictureSlots values need no
      // marker of their own.
      parcel$$0.writeSerializable((Serializable) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "distance"));
      parcel$$0.writeInt(((Boolean) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "enableOrgs")) ? 1 : 0);
      parcel$$0.writeInt(((Boolean) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "worldwideSearch")) ? 1 : 0);
      parcel$$0.writeSerializable((Serializable) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "bbox"));
      parcel$$0.writeInt(((Boolean) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "onlyFromFollowing")) ? 1 : 0);
      // An enum is stored by name(), and read maps it back with Enum.valueOf, so the name must
      // still match a constant when the parcel is read.
      parcel$$0.writeString(InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "viewMode") == null ? null : ((TrailListSearch.ViewMode) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "viewMode")).name());
      if (InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "userId") == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        // userId is a Long, so its value follows the 1 marker as a long rather than an int.
        parcel$$0.writeLong((Long) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "userId"));
      }
      if (InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "points") == null) {
        parcel$$0.writeInt(-1);
      } else {
        // The points list follows the same -1-or-size scheme as the sets, but each element is one
        // serializable object with no per-element marker.
        parcel$$0.writeInt(((List) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "points")).size());
        for (WlSearchLocation wlsearchlocation : (List<WlSearchLocation>) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "points")) {
          parcel$$0.writeSerializable(wlsearchlocation);
        }
      }
      parcel$$0.writeSerializable((Serializable) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "difficulty"));
      if (InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "fromDate") == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeLong((Long) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "fromDate"));
      }
      if (InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "favoriteListId") == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeInt((Integer) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "favoriteListId"));
      }
      parcel$$0.writeString((String) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "countryCode"));
      parcel$$0.writeInt(((Boolean) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "closed")) ? 1 : 0);
      if (InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "activityIds") == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(((Set) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "activityIds")).size());
        for (Integer integer1 : (Set<Integer>) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "activityIds")) {
          if (integer1 == null) {
            parcel$$0.writeInt(-1);
          } else {
            parcel$$0.writeInt(1);
            parcel$$0.writeInt(integer1);
          }
        }
      }
      parcel$$0.writeString((String) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "text"));
      parcel$$0.writeString(InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "trailKind") == null ? null : ((TrailKind) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "trailKind")).name());
      parcel$$0.writeSerializable((Serializable) InjectionUtil.getField(Object.class, TrailListSearch.class, trailListDefinition$$1, "accumulated"));
      parcel$$0.writeSerializable((Serializable) InjectionUtil.getField(Object.class, TrailListSimpleSearch.class, trailListDefinition$$1, "pictureSlots"));
      // firstResult and numResults are unboxed Integers written with no null marker, and they
      // close the stream.
      parcel$$0.writeInt((Integer) InjectionUtil.getField(Object.class, PageSearch.class, trailListDefinition$$1, "firstResult"));
      parcel$$0.writeInt((Integer) InjectionUtil.getField(Object.class, PageSearch.class, trailListDefinition$$1, "numResults"));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public TrailListDefinition getParcel() {
    return definition;
  }

  /**
   * Android finds this static field by reflection to rebuild the wrapper. createFromParcel starts
   * a new identity collection for each top-level read.
   */
  public static final Parcelable.Creator<TrailListDefinition$$Parcelable> CREATOR = new Parcelable.Creator<TrailListDefinition$$Parcelable>() {
    @Override
    public TrailListDefinition$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new TrailListDefinition$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    @Override
    public TrailListDefinition$$Parcelable[] newArray(int size) {
      return new TrailListDefinition$$Parcelable[size];
    }
  };

  /**
   * Mirrors write: it reads the index, returns a known instance or builds a new one, then fills
   * fields in the same order that write emitted them.
   */
  public static TrailListDefinition read(Parcel parcel$$2, IdentityCollection identity$$1) {
    // This is the index that write emitted first, either for a repeat or for a new instance.
    int identity$$2 = parcel$$2.readInt();
    if (identity$$1.containsKey(identity$$2)) {
      // A reserved index whose instance is not yet complete means the stream points back into an
      // object still being built, so decoding stops here.
      if (identity$$1.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (TrailListDefinition) identity$$1.get(identity$$2);
    }
    // The instance is created and put under the index from reserve() before any field is read,
    // including the nested user.
    int identity$$3 = identity$$1.reserve();
    TrailListDefinition trailListDefinition$$2;
    // The no-argument constructor leaves every field at its default until the reads below
    // overwrite them.
    trailListDefinition$$2 = new TrailListDefinition();
    identity$$1.put(identity$$3, trailListDefinition$$2);
    trailListDefinition$$2.notMarkedToUpload = (parcel$$2.readInt() == 1);
    trailListDefinition$$2.nearMe = (parcel$$2.readInt() == 1);
    trailListDefinition$$2.locallySaved = (parcel$$2.readInt() == 1);
    // This assigns the field directly, but isNeedPremiumForSearch does not consult it, so the
    // value read back has no effect on that getter.
    trailListDefinition$$2.needPremiumForSearch = (parcel$$2.readInt() == 1);
    trailListDefinition$$2.fromDateButton = parcel$$2.readInt();
    // A negative marker means null and no value int follows. Any other marker means the next int
    // holds the value, 1 for true.
    if (parcel$$2.readInt() < 0) {
      trailListDefinition$$2.isPublic = null;
    } else {
      trailListDefinition$$2.isPublic = (parcel$$2.readInt() == 1);
    }
    if (parcel$$2.readInt() < 0) {
      trailListDefinition$$2.userIsOrg = null;
    } else {
      trailListDefinition$$2.userIsOrg = (parcel$$2.readInt() == 1);
    }
    trailListDefinition$$2.simulateNearestOrder = (parcel$$2.readInt() == 1);
    trailListDefinition$$2.listName = parcel$$2.readString();
    trailListDefinition$$2.searchDescription = parcel$$2.readString();
    // Passing the same identity$$1 lets a user already decoded earlier in this stream come back as
    // the same instance.
    trailListDefinition$$2.openUserProfile = UserDb$$Parcelable.read(parcel$$2, identity$$1);
    Integer integer = null;
    if (parcel$$2.readInt() < 0) {
      integer = null;
    } else {
      integer = parcel$$2.readInt();
    }
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "trailId", integer);
    // The superclass field is a primitive, so the boxed Boolean passed to setField carries 1 as
    // true and anything else as false.
    boolean aBoolean = (parcel$$2.readInt() == 1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "firstAppSessionSearch", aBoolean);
    Set<Integer> set = null;
    int count$$2 = parcel$$2.readInt();
    if (count$$2 < 0) {
      set = null;
    } else {
      // The set is presized to the written count, and elements may be null when their marker was
      // negative.
      set = new HashSet<Integer>(count$$2);
      for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
        Integer integer$$0 = null;
        if (parcel$$2.readInt() < 0) {
          integer$$0 = null;
        } else {
          integer$$0 = parcel$$2.readInt();
        }
        set.add(integer$$0);
      }
    }
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "months", set);
    // readSerializable returns null for a null that was written, and the cast passes null through
    // unchanged.
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "distance", (Range) parcel$$2.readSerializable());
    boolean aBoolean$$0 = (parcel$$2.readInt() == 1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "enableOrgs", aBoolean$$0);
    boolean aBoolean$$1 = (parcel$$2.readInt() == 1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "worldwideSearch", aBoolean$$1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "bbox", (Bbox) parcel$$2.readSerializable());
    boolean aBoolean$$2 = (parcel$$2.readInt() == 1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "onlyFromFollowing", aBoolean$$2);
    String string = parcel$$2.readString();
    // A null name gives a null viewMode, while a name with no matching constant makes Enum.valueOf
    // throw IllegalArgumentException.
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "viewMode", string == null ? null : Enum.valueOf(TrailListSearch.ViewMode.class, string));
    Long aLong = null;
    if (parcel$$2.readInt() < 0) {
      aLong = null;
    } else {
      aLong = parcel$$2.readLong();
    }
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "userId", aLong);
    List<WlSearchLocation> list = null;
    int count$$3 = parcel$$2.readInt();
    if (count$$3 < 0) {
      list = null;
    } else {
      // Each element is one readSerializable call, matching the per-point writeSerializable in
      // write.
      list = new ArrayList<WlSearchLocation>(count$$3);
      for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
        WlSearchLocation wlSearchLocation$$1 = null;
        wlSearchLocation$$1 = (WlSearchLocation) parcel$$2.readSerializable();
        list.add(wlSearchLocation$$1);
      }
    }
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "points", list);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "difficulty", (Range) parcel$$2.readSerializable());
    Long aLong$$0 = null;
    if (parcel$$2.readInt() < 0) {
      aLong$$0 = null;
    } else {
      aLong$$0 = parcel$$2.readLong();
    }
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "fromDate", aLong$$0);
    Integer integer$$1 = null;
    if (parcel$$2.readInt() < 0) {
      integer$$1 = null;
    } else {
      integer$$1 = parcel$$2.readInt();
    }
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "favoriteListId", integer$$1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "countryCode", parcel$$2.readString());
    boolean aBoolean$$3 = (parcel$$2.readInt() == 1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "closed", aBoolean$$3);
    Set<Integer> set$$1 = null;
    int count$$5 = parcel$$2.readInt();
    if (count$$5 < 0) {
      set$$1 = null;
    } else {
      set$$1 = new HashSet<Integer>(count$$5);
      for (int i$$5 = 0; i$$5 < count$$5; i$$5++) {
        Integer integer$$2 = null;
        if (parcel$$2.readInt() < 0) {
          integer$$2 = null;
        } else {
          integer$$2 = parcel$$2.readInt();
        }
        set$$1.add(integer$$2);
      }
    }
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "activityIds", set$$1);
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "text", parcel$$2.readString());
    String string$$1 = parcel$$2.readString();
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "trailKind", string$$1 == null ? null : Enum.valueOf(TrailKind.class, string$$1));
    InjectionUtil.setField(TrailListSearch.class, trailListDefinition$$2, "accumulated", (Range) parcel$$2.readSerializable());
    // pictureSlots is declared in TrailListSimpleSearch, so the lookup uses that class, not
    // TrailListSearch.
    InjectionUtil.setField(TrailListSimpleSearch.class, trailListDefinition$$2, "pictureSlots", (PictureSlots) parcel$$2.readSerializable());
    // PageSearch declares these paging fields, and they are read as plain ints with no marker.
    InjectionUtil.setField(PageSearch.class, trailListDefinition$$2, "firstResult", parcel$$2.readInt());
    InjectionUtil.setField(PageSearch.class, trailListDefinition$$2, "numResults", parcel$$2.readInt());
    // Maps the index read from the stream to the finished instance, so later references in the
    // same collection resolve to this object.
    identity$$1.put(identity$$2, trailListDefinition$$2);
    return trailListDefinition$$2;
  }
}
