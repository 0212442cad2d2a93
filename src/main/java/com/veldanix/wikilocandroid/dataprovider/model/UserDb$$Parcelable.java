/*
 * Copies a UserDb into an Android Parcel and rebuilds it from one, field by field, inside a
 * wrapper that Parcelable code can pass around. writeToParcel and CREATOR.createFromParcel each
 * start a fresh identity map and hand it to the static write and read methods, which other writers
 * can also call with a shared map. Each record starts with an int identity, and the field values
 * follow only when the user has not been written to that map before. A Parcel holds no field
 * names, so read must take the fields in exactly the order write puts them.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.os.Parcel;
import android.os.Parcelable;

import j0.e.a;
import j0.e.g;

import org.parceler.ParcelerRuntimeException;

public class UserDb$$Parcelable
    implements Parcelable, g<UserDb> {
  private UserDb userDb;

  public UserDb$$Parcelable(UserDb userDb) {
    this.userDb = userDb;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(userDb, parcel, flags, new a());
  }

  /**
   * Other writers may call this with a map they have already filled. If identityMap.c gives
   * anything other than -1, only that int is written and no fields. Otherwise the user is appended
   * to identityMap.a, and its new index is written: size minus one, so 0 for the first object.
   */
  public static void write(UserDb userDb, Parcel parcel, int flags, a identityMap) {
    int identity = identityMap.c(userDb);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identityMap.a.add(userDb);
      parcel.writeInt(identityMap.a.size() - 1);
      parcel.writeString(userDb.getAvatarMaster());
      parcel.writeInt(userDb.isOrg() ? 1 : 0);
      parcel.writeString(userDb.getAbout());
      parcel.writeString(userDb.getAvatar());
      parcel.writeInt(userDb.getUserRank());
      parcel.writeInt(userDb.getFollowingCount());
      // A nullable Long is preceded by a marker int: -1 for null, or 1 followed by the value; read
      // treats any negative marker as null.
      if (userDb.getMemberSince() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(userDb.getMemberSince());
      }
      parcel.writeInt(userDb.getMatesCount());
      // getPremium turns a never-set premium into false, so such a user reads back with false
      // rather than null.
      parcel.writeInt(userDb.getPremium() ? 1 : 0);
      parcel.writeString(userDb.getWeb());
      parcel.writeInt(userDb.isFollowing() ? 1 : 0);
      parcel.writeInt(userDb.getFollowedCount());
      parcel.writeString(userDb.getName());
      parcel.writeInt(userDb.getTrailCount());
      parcel.writeLong(userDb.getId());
      parcel.writeInt(userDb.isFollowsMe() ? 1 : 0);
      parcel.writeInt(userDb.getFollowerCount());
      parcel.writeString(userDb.getEmail());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public UserDb getParcel() {
    return userDb;
  }

  public static final Parcelable.Creator<UserDb$$Parcelable> CREATOR = new Parcelable.Creator<UserDb$$Parcelable>() {
    @Override
    public UserDb$$Parcelable createFromParcel(Parcel parcel) {
      return new UserDb$$Parcelable(read(parcel, new a()));
    }

    @Override
    public UserDb$$Parcelable[] newArray(int size) {
      return new UserDb$$Parcelable[size];
    }
  };

  /**
   * If identityMap.a accepts the identity, no field bytes are consumed, matching the identity-only
   * branch of write. The stored instance is then returned, or the loop error is thrown when
   * identityMap.d is true.
   */
  public static UserDb read(Parcel parcel, a identityMap) {
    int identity = parcel.readInt();
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserDb) identityMap.b(identity);
    }
    // The empty user goes into the map under a fresh key before any field is read, and under the
    // parcel identity once all fields are set.
    UserDb userDb = new UserDb();
    int key = identityMap.g();
    identityMap.f(key, userDb);
    userDb.setAvatarMaster(parcel.readString());
    userDb.setOrg(parcel.readInt() == 1);
    userDb.setAbout(parcel.readString());
    userDb.setAvatar(parcel.readString());
    userDb.setUserRank(parcel.readInt());
    userDb.setFollowingCount(parcel.readInt());
    Long memberSince;
    if (parcel.readInt() < 0) {
      memberSince = null;
    } else {
      memberSince = parcel.readLong();
    }
    userDb.setMemberSince(memberSince);
    userDb.setMatesCount(parcel.readInt());
    userDb.setPremium(parcel.readInt() == 1);
    userDb.setWeb(parcel.readString());
    userDb.setFollowing(parcel.readInt() == 1);
    userDb.setFollowedCount(parcel.readInt());
    userDb.setName(parcel.readString());
    userDb.setTrailCount(parcel.readInt());
    userDb.setId(parcel.readLong());
    userDb.setFollowsMe(parcel.readInt() == 1);
    userDb.setFollowerCount(parcel.readInt());
    userDb.setEmail(parcel.readString());
    identityMap.f(identity, userDb);
    return userDb;
  }
}
