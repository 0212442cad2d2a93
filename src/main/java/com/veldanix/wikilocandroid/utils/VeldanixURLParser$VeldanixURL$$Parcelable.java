/*
 * Carries a VeldanixURL through an Android Parcel using Parceler's identity scheme. write puts an
 * int id first, then the fields, but only for an instance not yet in the IdentityCollection. read
 * takes the id and either returns the instance already mapped to it or builds a new one from the
 * fields that follow. read and write must handle the same fields in the same order.
 */
package com.veldanix.wikilocandroid.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VeldanixURLParser$VeldanixURL$$Parcelable implements Parcelable, ParcelWrapper<VeldanixURLParser.VeldanixURL> {
    private VeldanixURLParser.VeldanixURL veldanixURL;
    public static final Parcelable.Creator<VeldanixURLParser$VeldanixURL$$Parcelable> CREATOR = new Parcelable.Creator<VeldanixURLParser$VeldanixURL$$Parcelable>() {
        @Override
        public VeldanixURLParser$VeldanixURL$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts a fresh identity map, so repeated instances are matched only
            // within one parcel.
            return new VeldanixURLParser$VeldanixURL$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public VeldanixURLParser$VeldanixURL$$Parcelable[] newArray(int size) {
            return new VeldanixURLParser$VeldanixURL$$Parcelable[size];
        }
    };
    public VeldanixURLParser$VeldanixURL$$Parcelable(VeldanixURLParser.VeldanixURL veldanixURL) {
        this.veldanixURL = veldanixURL;
    }
    public static VeldanixURLParser.VeldanixURL read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved id whose object is still being built is reported as a loop rather than
            // returned half filled.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (VeldanixURLParser.VeldanixURL) identityMap.get(identity);
        }
        // The new object is held under a reservation while its fields are read, then stored under
        // the id read from the parcel.
        int reservation = identityMap.reserve();
        VeldanixURLParser.VeldanixURL veldanixURL = new VeldanixURLParser.VeldanixURL();
        identityMap.put(reservation, veldanixURL);
        // Read order is long, long, int, string, string, enum name, matching write; a mismatch on
        // either side misreads every later value.
        veldanixURL.additionalId = parcel.readLong();
        veldanixURL.trailId = parcel.readLong();
        veldanixURL.secondarylId = parcel.readInt();
        veldanixURL.fullUrlGAC = parcel.readString();
        veldanixURL.hashGAC = parcel.readString();
        String typeName = parcel.readString();
        // A null name gives a null type, not the constructor's default of trail; a name missing
        // from UrlType makes valueOf throw.
        veldanixURL.type = typeName == null ? null : Enum.valueOf(VeldanixURLParser.UrlType.class, typeName);
        identityMap.put(identity, veldanixURL);
        return veldanixURL;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        VeldanixURLParser$VeldanixURL$$Parcelable.write(veldanixURL, parcel, flags, new IdentityCollection());
    }
    public static void write(VeldanixURLParser.VeldanixURL veldanixURL, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written; a known instance is written as its id
        // alone with no fields.
        int identity = identityMap.getKey(veldanixURL);
        if (identity != -1) {
            parcel.writeInt(identity); } else {
            parcel.writeInt(identityMap.put(veldanixURL));
            parcel.writeLong(veldanixURL.additionalId);
            parcel.writeLong(veldanixURL.trailId);
            parcel.writeInt(veldanixURL.secondarylId);
            parcel.writeString(veldanixURL.fullUrlGAC);
            parcel.writeString(veldanixURL.hashGAC);
            parcel.writeString(veldanixURL.type == null?null:veldanixURL.type.name()); }
    }
    @Override
    public VeldanixURLParser.VeldanixURL getParcel() {
        return veldanixURL;
    }
}
