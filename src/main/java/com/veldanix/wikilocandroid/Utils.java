package com.veldanix.wikilocandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.wikilocandroid.legacy.legacyCode.LegacyUtils;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import geo.GeoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the older screens: logging, toasts, network state, distances and times, and image
 * and text files on external storage.
 */
public final class Utils {

	private Utils() {
	}

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}

	public static void logStacktrace(Exception e) {
		Log.e(Constants.TAG, Log.getStackTraceString(e));
	}

	/** Reported without showing anything to the user. */
	public static void logException(Throwable t) {
		AndroidUtils.reportException(t, false);
	}

	/** A key and value that go with the next crash report. */
	public static void setLogString(String key, String value) {
		AndroidUtils.setCrashKey(key, value);
	}

	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	/** Meters between two locations. */
	public static float distanceTo(Location from, Location to) {
		return (float) GeoUtils.distanceBetweenLocations(from, to);
	}

	public static String getCdn(long id) {
		return LegacyUtils.getCdn(id);
	}

	/** A user's image folder on the CDN: blocks of 30000 user ids, e.g. id 65000 gives "image_2" (as in WLPhoto). */
	public static String getImagesDir(long userId) {
		return "image_" + (userId / 30000L);
	}

	public static long secondsBetween(Date fromDate, Date toDate) {
		return LegacyUtils.secondsBetween(fromDate, toDate);
	}

	/** Seconds as h:mm:ss, e.g. 3725 gives "1:02:05". */
	public static String printTime(long secs) {
		return String.format(Locale.US, "%d:%02d:%02d", secs / 3600, (secs % 3600) / 60, secs % 60);
	}

	/** Rotation in degrees of an EXIF orientation value; 0 for any other value. */
	public static float exifOrientationToDegrees(int exifOrientation) {
		switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}

	/** Saves the photo as JPEG in the external photos folder, under its name without "_o". */
	public static boolean saveImageToJpegFile(Context context, String photoName, Bitmap bmp) {
		return saveImageSD(context, LegacyUtils.getExternalPhotosDir(), photoName.replace("_o", ""), bmp);
	}

	public static boolean saveImageSD(Context context, String dir, String fileName, Bitmap bmp) {
		if (bmp == null) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
			return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.e(Constants.TAG, "saveImageSD " + dir + fileName, e);
			return false;
		}
	}

	/** Null when the file is missing or not an image. */
	public static Bitmap getImageSD(String dir, String fileName) {
		File f = new File(dir, fileName);
		return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
	}

	public static boolean deleteFileSD(Context context, String dir, String fileName) {
		File f = new File(dir, fileName);
		return f.exists() && f.delete();
	}

	public static boolean writeFileSD(String path, String content) {
		File f = new File(path);
		File parent = f.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		try (FileWriter writer = new FileWriter(f)) {
			writer.write(content);
			return true;
		} catch (IOException e) {
			Log.e(Constants.TAG, "writeFileSD " + path, e);
			return false;
		}
	}

	/**
	 * Bytes free at path. Every caller passes 2 as the first argument and compares the result with
	 * a size in bytes.
	 */
	public static long freeSpace(int kind, String path) {
		return new StatFs(path).getAvailableBytes();
	}
}
