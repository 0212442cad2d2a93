/*
 * A user entry holding an id, email, name, image URL, rank, counts and a checked flag.
 * @SerializedName maps its JSON keys for Gson, and it travels between Android components as a
 * Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them. Equality and hash depend only on the id.
 */
package com.veldanix.wikilocandroid.generic;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class WLMate implements Parcelable {
    private String  email    = null;
    @SerializedName("id")
    private long    veldanixId    = 0;

	private String name    = null;
	@SerializedName("img")
	private String imgUrl  = null;
    @SerializedName("userrank")
	private int userRank = 0;
    @SerializedName("nptracks")
	private int npTracks = 0;
    private int npwaypoints = 0;
    private boolean checked = false;

    public WLMate() {
    	Log.v("Veldanix", "new mate");
    }
    
    // parcelable code
    protected WLMate(Parcel in) {
    	this.email = in.readString();
    	this.veldanixId = in.readLong();
    	
    	this.name = in.readString();
    	this.imgUrl = in.readString();
    	this.userRank = in.readInt();
    	this.npTracks = in.readInt();
    	this.npwaypoints = in.readInt();
    	
    	// Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
    	this.checked = in.readByte() != 0;
    	
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getVeldanixId() {
		return veldanixId;
	}

	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getUserRank() {
		return userRank;
	}

	public void setUserRank(int userRank) {
		this.userRank = userRank;
	}

	public int getNpTracks() {
		return npTracks;
	}

	public void setNpTracks(int npTracks) {
		this.npTracks = npTracks;
	}

	public int getNpwaypoints() {
		return npwaypoints;
	}

	public void setNpwaypoints(int npWaypoints) {
		this.npwaypoints = npWaypoints;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String toString() {
		 return "[WLMate - id: " + veldanixId + ", name: " + name + "]";
	 }
	 
	 @Override
	public boolean equals(Object o) {
	   // Equality depends only on veldanixId. Mates that differ in every other field are equal, and
	   // so are two mates still holding the default id 0.
	   return (o != null && o instanceof WLMate && ((WLMate)o).getVeldanixId() == getVeldanixId());
	 }

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the way Long.hashCode does: id 4294967297 has high and
		// low halves of 1, giving 1 ^ 1 = 0. It uses only the id, like equals.
		return (int) (veldanixId ^ (veldanixId >>> 32));
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(email);
    	dest.writeLong(veldanixId);
    	dest.writeString(name);
    	dest.writeString(imgUrl);
    	dest.writeInt(userRank);
    	dest.writeInt(npTracks);
    	dest.writeInt(npwaypoints);
    	dest.writeByte((byte) (checked ? 1 : 0));

	}
	  
	/**
	 * Android finds this field by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<WLMate> CREATOR = new Parcelable.Creator<WLMate>() {
	    public WLMate createFromParcel(Parcel in) {
	        return new WLMate(in);
	    }

	    public WLMate[] newArray(int size) {
	        return new WLMate[size];
	    }
	};
}
