/*
 * Copies a UserDb into an Android Parcel and back as a flat run of values, wrapped in a Parcelable
 * so it can be put in a Bundle or Intent. The parcel carries no field names, so write and read
 * must visit the fields in the same order with the same encodings; adding or moving a field means
 * changing both together. Each parcel pass starts with a fresh IdentityCollection from
 * writeToParcel or createFromParcel, and that one instance is passed through the static read and
 * write.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserDb$$Parcelable
    implements Parcelable, ParcelWrapper<UserDb>
{

    /**
     * The wrapped user, set once by the constructor and handed back by getParcel.
     */
    private UserDb userDb$$1;
    /**
     * Android finds this static CREATOR by name when it rebuilds the wrapper from a parcel.
     */
    public static final android.os.Parcelable.Creator<UserDb$$Parcelable> CREATOR = new android.os.Parcelable.Creator<UserDb$$Parcelable>() {


        @Override
        public UserDb$$Parcelable createFromParcel(Parcel parcel)
        {
            return new UserDb$$Parcelable(UserDb$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public UserDb$$Parcelable[] newArray(int i)
        {
            return new UserDb$$Parcelable[i];
        }

    }
;

    public UserDb$$Parcelable(UserDb userDb)
    {
        userDb$$1 = userDb;
    }

    public static UserDb read(Parcel parcel, IdentityCollection identityMap)
    {
        // Every record begins with this int; when identityMap.a(i) is true nothing more is read,
        // and the method either throws if identityMap.c(i) holds or returns identityMap.b(i) cast
        // to UserDb.
        int i = parcel.readInt();
        if(identityMap.a(i))
        {
            if(identityMap.c(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (UserDb)identityMap.b(i);
        }
        int j = identityMap.a();
        // The empty user is registered through identityMap.a(j, userDb) before any field is read,
        // and again under the leading int i once all fields are set.
        UserDb userDb = new UserDb();
        identityMap.a(j, userDb);
        userDb.setAvatarMaster(parcel.readString());
        boolean booleanValue;
        Long memberSince;
        int k;
        Boolean premium;
        // Booleans travel as ints and only 1 reads as true, so any other value, not just 0, gives
        // false.
        if(parcel.readInt() == 1)
            booleanValue = true;
        else
            booleanValue = false;
        userDb.setOrg(booleanValue);
        userDb.setAbout(parcel.readString());
        userDb.setAvatar(parcel.readString());
        userDb.setUserRank(parcel.readInt());
        userDb.setFollowingCount(parcel.readInt());
        // A marker int precedes the nullable memberSince: -1 from write means null with nothing
        // after it, 1 means a long follows, so a null date takes 4 bytes and a set one 12.
        if(parcel.readInt() < 0)
            memberSince = null;
        else
            memberSince = Long.valueOf(parcel.readLong());
        userDb.setMemberSince(memberSince);
        userDb.setMatesCount(parcel.readInt());
        // premium has three states: null is written as -1 alone, TRUE as 1 then 1, FALSE as 1 then
        // 0, so k is the marker and the second int picks the Boolean.
        k = parcel.readInt();
        if(k < 0)
            premium = null;
        else
        if(parcel.readInt() == 1)
            premium = Boolean.TRUE;
        else
            premium = Boolean.FALSE;
        userDb.setPremium(premium);
        userDb.setWeb(parcel.readString());
        if(parcel.readInt() == 1)
            booleanValue = true;
        else
            booleanValue = false;
        userDb.setFollowing(booleanValue);
        userDb.setFollowedCount(parcel.readInt());
        userDb.setName(parcel.readString());
        userDb.setTrailCount(parcel.readInt());
        // id is read with readLong to match writeLong in write; reading it as an int would shift
        // every field after it.
        userDb.setId(parcel.readLong());
        if(parcel.readInt() == 1)
            booleanValue = true;
        else
            booleanValue = false;
        userDb.setFollowsMe(booleanValue);
        userDb.setFollowerCount(parcel.readInt());
        userDb.setEmail(parcel.readString());
        identityMap.a(i, userDb);
        return userDb;
    }

    /**
     * When identityMap.a(userDb) is not -1, only that int is written and no fields; otherwise the
     * int from identityMap.b(userDb) comes first, then the fields in read's order. favoriteLists
     * is not part of this format, so a user read back has no favorite lists set, and the flags
     * value i is not used for any field.
     */
    public static void write(UserDb userDb, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int j = identityMap.a(userDb);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.b(userDb));
            parcel.writeString(userDb.getAvatarMaster());
            byte orgByte;
            byte followingByte;
            byte followsMeByte;
            if(userDb.isOrg())
                orgByte = 1;
            else
                orgByte = 0;
            parcel.writeInt(orgByte);
            parcel.writeString(userDb.getAbout());
            parcel.writeString(userDb.getAvatar());
            parcel.writeInt(userDb.getUserRank());
            parcel.writeInt(userDb.getFollowingCount());
            if(userDb.getMemberSince() == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                parcel.writeLong(userDb.getMemberSince().longValue());
            }
            parcel.writeInt(userDb.getMatesCount());
            if(userDb.getPremium() == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                byte premiumByte;
                if(userDb.getPremium().booleanValue())
                    premiumByte = 1;
                else
                    premiumByte = 0;
                parcel.writeInt(premiumByte);
            }
            parcel.writeString(userDb.getWeb());
            if(userDb.isFollowing())
                followingByte = 1;
            else
                followingByte = 0;
            parcel.writeInt(followingByte);
            parcel.writeInt(userDb.getFollowedCount());
            parcel.writeString(userDb.getName());
            parcel.writeInt(userDb.getTrailCount());
            parcel.writeLong(userDb.getId());
            if(userDb.isFollowsMe())
                followsMeByte = 1;
            else
                followsMeByte = 0;
            parcel.writeInt(followsMeByte);
            parcel.writeInt(userDb.getFollowerCount());
            parcel.writeString(userDb.getEmail());
        }
    }

    @Override
    public int describeContents()
    {
        // 0 flags no special contents such as file descriptors; only strings and numbers are
        // written.
        return 0;
    }

    @Override
    public UserDb getParcel()
    {
        return userDb$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new IdentityCollection per call limits the bookkeeping to this single parcel
        // operation.
        write(userDb$$1, parcel, i, new IdentityCollection());
    }

}
