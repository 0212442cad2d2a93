/*
 * Holds one photo's ids, file name, position and owning waypoint, and builds image and avatar URLs
 * from numeric ids. Both URL builders put ids into folders of 30000 and take the host from
 * LegacyUtils.getCdn. The instance methods look the photo file up by name in
 * LegacyUtils.getExternalPhotosDir.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class WLPhoto {

	private long veldanixId = 0;
	private long photoId;
	private String photoName;
	private WLWaypoint waypoint;

	private double alt;
	private double lat;
	private double lng;
	
	public final static int THUMBNAIL_SIZE = 700;
	public final static int MINITHUMBNAIL_SIZE = 180;


	// Image URL pictures
	public static String urlOfTrailImage(long uid, long trailid, long photoid, String suffix) {
        String cdn = LegacyUtils.getCdn(uid);
        // Long division truncates, so for non-negative ids this is photoid / 30000; for example,
        // 65000 gives image_2.
        int part = (int) Math.floor(photoid / 30000L);

        StringBuilder sb = new StringBuilder(200);
        sb.append("http://");
		sb.append(cdn);
        sb.append("/").append("image_").append(part).append("/");
        sb.append(photoid);
        sb.append("/").append(trailid).append("/").append(uid);

        if ("".equals(suffix)) {
            sb.append(suffix);
            sb.append(".jpg");
        } else if ("_tn".equals(suffix)) {
            sb.append(".180x180.jpg");
        } else {
            sb.append(suffix);
            sb.append(".jpg");
        }

        return sb.toString();
    }

	public static String urlOfUserAvatar(long userid) {
        int part = (int) Math.floor(userid / 30000L);
		String cdn = LegacyUtils.getCdn(userid);

		StringBuilder sb = new StringBuilder(200);
		sb.append("http://");
		sb.append(cdn);
		sb.append("/").append("image_").append(part).append("/");
		String postfix = "/photo_tn.jpg";

		sb.append(userid);

		sb.append(postfix);
		return sb.toString();
	}

	/**
	 * Returns a path only when the named file exists in the external photos directory, and null
	 * otherwise, including for a null name.
	 */
	public String externalPath() {
		if (this.photoName != null) {
			File photoExt = new File(LegacyUtils.getExternalPhotosDir(), this.photoName);
			if (photoExt.exists())
				return photoExt.getAbsolutePath();
		}
		return null;
    }

	public long fileCreationDate() {
		if (this.photoName != null){
			// On Android 10 and later without legacy external storage this returns 0 without
			// touching the file. Otherwise it returns the file's last-modified time in epoch
			// milliseconds, or 0 when the file is missing.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy() ) return 0L;
			File photoExt = new File(LegacyUtils.getExternalPhotosDir(), this.photoName);
			if (photoExt.exists()) return photoExt.lastModified();
		}
		return 0L;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder()
				.append("[WLPhoto - id: ").append(this.photoId)
				.append(", photoName: ").append(this.photoName)
				.append(", lat: ").append(this.lat)
				.append(", lng: ").append(this.lng)
				.append(", alt: ").append(this.alt)
				.append(", veldanixId: ").append(this.veldanixId)
				.append("];\n");
		return sb.toString();
	}

	public double getAltitude() {
		return alt;
	}
	

	public double getLatitude() {
		return lat;
	}
	
	public double getLongitude() {
		return lng;
	}
	
	public long getPhotoId() {
		return photoId;
	}

	public String getPhotoName() {
		// Removes every "_o", so "abc_o.jpg" becomes "abc.jpg". It throws NullPointerException
		// while the name is null, unlike getPhotoNameOrig.
		return photoName.replace("_o", "");
	}

	public String getPhotoNameOrig() {
		return photoName;
	}

	public WLWaypoint getWaypoint() {
		return waypoint;
	}

	public long getVeldanixId() {
		return veldanixId;
	}

	public void setAltitude(double alt) {
		this.alt = alt;
	}

	public void setLatitude(double lat) {
		this.lat = lat;
	}
	
	public void setLongitude(double lng) {
		this.lng = lng;
	}
	
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public void setPhotoNameOrig(String photoName) {
		this.photoName = photoName;
	}	
	
	public void setWaypoint(WLWaypoint waypoint) {
		this.waypoint = waypoint;
	}
	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}

}
