/*
 * A photo record holding a position, ids, the file name it is stored under and an optional
 * waypoint, plus static builders for CDN image URLs. saveImageToDisk writes the bitmap under the
 * name from getPhotoName, which drops "_o". fileCreationDate looks up the raw photoName in the
 * external photos directory.
 */
package com.veldanix.wikilocandroid.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.utils.FileUtils;

import java.io.File;

public class WLPhoto {
	private long veldanixId = 0L;

	private double lat;

	private double lng;

	private double alt;
	private long photoId;
	private String photoName;
	private WLWaypoint waypoint;
	public static final int THUMBNAIL_SIZE = 700;
	public static final int MINITHUMBNAIL_SIZE = 180;

	/**
	 * Returns whatever Utils.saveImageToJpegFile reports. The file name comes from getPhotoName,
	 * not the raw photoName.
	 */
	public boolean saveImageToDisk(Context context, Bitmap bmp)
	{
		boolean saved = Utils.saveImageToJpegFile(context, getPhotoName(), bmp);

		return saved;
	}

	public double getLatitude() {
		return this.lat;
	}

	public void setLatitude(double lat) {
		this.lat = lat;
	}

	public double getLongitude() {
		return this.lng;
	}

	public void setLongitude(double lng) {
		this.lng = lng;
	}

	public double getAltitude() {
		return this.alt;
	}

	public void setAltitude(double alt) {
		this.alt = alt;
	}

	public long getPhotoId() {
		return this.photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public long getVeldanixId() {
		return this.veldanixId;
	}

	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}

	public String getPhotoName() {
		// Removes every "_o", not only a suffix: "img_o.jpg" gives "img.jpg" and "photo_one_o.jpg"
		// gives "photone.jpg". It throws NullPointerException if no name was set.
		return this.photoName.replace("_o", "");
	}

	public String getPhotoNameOrig() {
		return this.photoName;
	}

	public void setPhotoNameOrig(String name) {
		this.photoName = name;
	}

	public static String urlOfUserAvatar(long userId) {
		// Long division already discards the remainder, so floor changes nothing: userId 65000
		// gives 65000 / 30000 = 2.
		int userVperu = (int)Math.floor(userId / 30000L);

		StringBuilder sb = new StringBuilder(200);

		sb.append("http://").append(Utils.getCdn(userId)).append("/");
		sb.append("image_").append(userVperu).append("/");

		sb.append(userId).append("/");

		sb.append("photo_tn.jpg");

		return sb.toString();
	}

	public static String urlOfTrailImage(long imageId, long spaId, long trailUserId, String suffix)
	{
		// The host is chosen from the image id, while the image_ bucket comes from the trail user
		// id.
		String cdnIpImg = Utils.getCdn(imageId);
		int tuserVperu = (int)Math.floor(trailUserId / 30000L);

		StringBuilder sb = new StringBuilder(200);

		sb.append("http://").append(cdnIpImg).append("/");
		sb.append("image_").append(tuserVperu).append("/");

		sb.append(trailUserId).append("/");

		sb.append(spaId).append("/");

		sb.append(imageId);
		String tu;

		// A zero trail user id is only logged; the URL is still built with image_0/0.
		if (trailUserId == 0L) {
			tu = "SILENT_CRASH - \u00a1\u00a1authorId == 0!!. ImageId: " + imageId + " spaId: " + spaId;
			Utils.log(6, "Veldanix", tu);
		}

		Log.v("PHOTO", "Photo. ImageId: " + imageId + " spaId: " + spaId);

		if ("".equals(suffix)) {
			sb.append(suffix).append(".jpg");
		} else if ("_tn".equals(suffix))
			sb.append(".180x180.jpg");
		else {
			sb.append(suffix).append(".jpg");
		}

		return sb.toString();
	}

	public WLWaypoint getWaypoint() {
		return this.waypoint;
	}

	public void setWaypoint(WLWaypoint waypoint) {
		this.waypoint = waypoint;
	}

	public String toString() {
		return "[WLPhoto - id: " + this.photoId + ", photoName: " + this.photoName + 
			", lat: " + this.lat + ", lng: " + this.lng + ", alt: " + this.alt + ", veldanixId: " + this.veldanixId + "];\n";
	}

	/**
	 * Returns the file's last-modified time in milliseconds, or 0 when no file with the raw
	 * photoName exists in the external photos directory.
	 */
	public long fileCreationDate()
	{
		File photoFile = new File(FileUtils.getExternalPhotosDir(),
				this.photoName);

		return (photoFile != null) && (photoFile.exists()) ? photoFile.lastModified() : 0L;
	}

}
