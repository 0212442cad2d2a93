/*
 * A route companion that Gson reads from JSON and Android passes between components as a
 * Parcelable. Equality and hashing use only veldanixId. The Parcel constructor and writeToParcel()
 * must handle the same fields in the same order: email, id, name, image URL, rank, the two
 * counters and the checked flag.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WLMate implements Parcelable {

	/**
	 * Android uses CREATOR to rebuild WLMate objects and arrays from a Parcel.
	 */
	public static final Creator<WLMate> CREATOR = new Creator<WLMate>() {
		@Override
		public WLMate createFromParcel(Parcel in) {
			return new WLMate(in);
		}

		@Override
		public WLMate[] newArray(int size) {
			return new WLMate[size];
		}
	};

	private String email = null;
	@SerializedName("id")
	private long veldanixId = 0;
	private String name = null;
	@SerializedName("img")
	private String imgUrl = null;
	@SerializedName("userrank")
	private int userRank = 0;
	
	@SerializedName("nptracks")
	private int npTracks = 0;
	private int npwaypoints = 0;

	/**
	 * Only accessors change this flag; it goes into the parcel as a single byte, 1 for true and 0
	 * for false.
	 */
	private boolean checked;
	
	// Constructors

	public WLMate() {
		super();
		this.checked = false;
	}

	/**
	 * Equality uses only veldanixId, so two mates with the same id match even if name or checked
	 * differ.
	 */
	@Override
	public boolean equals(Object obj) {
		
		boolean r = false;
		
		if (obj != null && obj instanceof WLMate) {
			r = ((WLMate)obj).getVeldanixId() == getVeldanixId();
		}
		
		return r;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XORing its high half into its low half, the same as
		// Long.hashCode, so mates that are equal always share a hash.
		return (int) (veldanixId ^ (veldanixId >>> 32));
	}
	
	// Parcelable
	
	public WLMate(Parcel in) {
		this.email = in.readString();
		this.veldanixId = in.readLong();
		this.name = in.readString();
		this.imgUrl = in.readString();
		
		this.userRank = in.readInt();
		
		this.npTracks = in.readInt();
		this.npwaypoints = in.readInt();
		
		this.checked = in.readByte() != 0;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	// Getters and setters

	public String getEmail() {
		return email;
	}

	public String getImgUrl() {
		return this.imgUrl;
	}

	public String getName() {
		return name;
	}

	public int getNpTracks() {
		return npTracks;
	}

	public int getNpwaypoints() {
		return npwaypoints;
	}

	public int getUserRank() {
		return userRank;
	}

	public long getVeldanixId() {
		return veldanixId;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNpTracks(int npTracks) {
		this.npTracks = npTracks;
	}

	public void setNpwaypoints(int npwaypoints) {
		this.npwaypoints = npwaypoints;
	}

	public void setUserRank(int userRank) {
		this.userRank = userRank;
	}

	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}

	@Override
	public String toString() {
		return "[WLMate - id: " + veldanixId + ", name: " + this.name + "]";
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.email);
		dest.writeLong(this.veldanixId);
		dest.writeString(this.name);
		dest.writeString(this.imgUrl);
		
		dest.writeInt(this.userRank);
		
		dest.writeInt(this.npTracks);
		dest.writeInt(this.npwaypoints);
		
		dest.writeByte((byte) (this.checked ? 1 : 0));
	}
}
