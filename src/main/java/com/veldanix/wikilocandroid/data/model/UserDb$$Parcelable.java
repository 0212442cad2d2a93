package com.veldanix.wikilocandroid.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for UserDb. write and read list the fields in the same order and with the same
 * encoding. The favourite lists are not carried: they belong to the realm the user came from.
 */
public class UserDb$$Parcelable
    implements Parcelable, ParcelWrapper<UserDb> {
  private UserDb userDb;

  public UserDb$$Parcelable(UserDb userDb) {
    this.userDb = userDb;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(userDb, parcel, flags, new IdentityCollection());
  }

  public static void write(UserDb userDb, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(userDb);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(userDb));
      parcel.writeLong(userDb.id);
      parcel.writeString(userDb.name);
      parcel.writeString(userDb.about);
      parcel.writeInt(userDb.org ? 1 : 0);
      parcel.writeString(userDb.email);
      parcel.writeString(userDb.web);
      parcel.writeString(userDb.avatar);
      parcel.writeString(userDb.avatarMaster);
      parcel.writeInt(userDb.followedCount);
      parcel.writeInt(userDb.followingCount);
      parcel.writeInt(userDb.trailCount);
      parcel.writeInt(userDb.followsMe ? 1 : 0);
      parcel.writeInt(userDb.following ? 1 : 0);
      parcel.writeInt(userDb.isMuted ? 1 : 0);
      // Nullable values: -1 for null, otherwise 1 followed by the value.
      if (userDb.memberSince == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(userDb.memberSince);
      }
      Boolean premium = userDb.realmGet$isPremium();
      if (premium == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(premium ? 1 : 0);
      }
      parcel.writeInt(userDb.enabledNotifications);
      parcel.writeInt(userDb.userRank);
      parcel.writeInt(userDb.totalTrailsCount);
      parcel.writeInt(userDb.matesCount);
      parcel.writeInt(userDb.followerCount);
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
      return new UserDb$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public UserDb$$Parcelable[] newArray(int size) {
      return new UserDb$$Parcelable[size];
    }
  };

  public static UserDb read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    UserDb userDb = new UserDb();
    identityMap.put(reservation, userDb);
    userDb.id = parcel.readLong();
    userDb.name = parcel.readString();
    userDb.about = parcel.readString();
    userDb.org = parcel.readInt() == 1;
    userDb.email = parcel.readString();
    userDb.web = parcel.readString();
    userDb.avatar = parcel.readString();
    userDb.avatarMaster = parcel.readString();
    userDb.followedCount = parcel.readInt();
    userDb.followingCount = parcel.readInt();
    userDb.trailCount = parcel.readInt();
    userDb.followsMe = parcel.readInt() == 1;
    userDb.following = parcel.readInt() == 1;
    userDb.isMuted = parcel.readInt() == 1;
    userDb.memberSince = parcel.readInt() < 0 ? null : parcel.readLong();
    userDb.realmSet$isPremium(parcel.readInt() < 0 ? null : parcel.readInt() == 1);
    userDb.enabledNotifications = parcel.readInt();
    userDb.userRank = parcel.readInt();
    userDb.totalTrailsCount = parcel.readInt();
    userDb.matesCount = parcel.readInt();
    userDb.followerCount = parcel.readInt();
    identityMap.put(identity, userDb);
    return userDb;
  }
}
