/*
 * Wraps a FollowedTrail so it can travel in an Android Parcel, using Parceler's IdentityCollection
 * to keep instance identity. writeToParcel starts write with a fresh collection, and
 * CREATOR.createFromParcel starts read with another. write emits an int identity key followed by
 * six fields. read must consume them in exactly that order and with the same types, or every later
 * field is misread.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FollowedTrail$$Parcelable implements Parcelable, ParcelWrapper<FollowedTrail> {

    /**
     * The wrapped trail, returned unchanged by getParcel.
     */
    private FollowedTrail followedTrail$$0;

    public FollowedTrail$$Parcelable(FollowedTrail followedTrail$$2) {
        followedTrail$$0 = followedTrail$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(followedTrail$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(FollowedTrail followedTrail$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
        int identityKey$$0 = identity$$0.getKey(followedTrail$$1);

        // A key other than -1 means this instance was already written in this pass, so only its
        // key goes out. For example, the same trail written twice yields its fields once and a
        // bare int the second time.
        if (identityKey$$0 != -1) {
            parcel$$1.writeInt(identityKey$$0);
        } else {
            identityKey$$0 = identity$$0.put(followedTrail$$1);

            // Field order here is the wire format: timestamp, tries, trailId, originalUuid,
            // followedPercent, uuid. read mirrors it exactly.
            parcel$$1.writeInt(identityKey$$0);
            parcel$$1.writeLong(followedTrail$$1.getUtcTimestamp());
            parcel$$1.writeInt(followedTrail$$1.getTries());
            parcel$$1.writeLong(followedTrail$$1.getTrailId());
            parcel$$1.writeString(followedTrail$$1.getOriginalUuid());
            parcel$$1.writeInt(followedTrail$$1.getFollowedPercent());
            parcel$$1.writeString(followedTrail$$1.getUuid());
        }
    }

    @Override
    public FollowedTrail getParcel() {
        return followedTrail$$0;
    }

    public static final Creator<FollowedTrail$$Parcelable> CREATOR = new Creator<FollowedTrail$$Parcelable>() {
        @Override
        public FollowedTrail$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new FollowedTrail$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public FollowedTrail$$Parcelable[] newArray(int size) {
            return new FollowedTrail$$Parcelable[size];
        }
    };

    public static FollowedTrail read(Parcel parcel$$4, IdentityCollection identity$$1) {
        int identityKey$$1 = parcel$$4.readInt();

        // A key already in the collection refers to an instance read earlier, which is returned as
        // the same object. A key that is only reserved belongs to an instance still being built,
        // and is rejected with an exception.
        if (identity$$1.containsKey(identityKey$$1)) {
            if (identity$$1.isReserved(identityKey$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return ((FollowedTrail) identity$$1.get(identityKey$$1));
        }

        // The new instance is registered under a freshly reserved key before its fields are read,
        // then under the key from the parcel once complete, so later references to that key
        // resolve to this object.
        int identityKey$$2 = identity$$1.reserve();
        FollowedTrail followedTrail$$3 = new FollowedTrail();

        identity$$1.put(identityKey$$2, followedTrail$$3);
        followedTrail$$3.setUtcTimestamp(parcel$$4.readLong());
        followedTrail$$3.setTries(parcel$$4.readInt());
        followedTrail$$3.setTrailId(parcel$$4.readLong());
        followedTrail$$3.setOriginalUuid(parcel$$4.readString());
        followedTrail$$3.setFollowedPercent(parcel$$4.readInt());
        followedTrail$$3.setUuid(parcel$$4.readString());
        identity$$1.put(identityKey$$1, followedTrail$$3);
        return followedTrail$$3;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
