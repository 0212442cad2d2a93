/*
 * Wraps the system DownloadManager for offline map files and keeps each OfflineMapDescription's
 * status in line with its download and the files on disk. downloadUri enqueues a request, and
 * percentDownloadedSoFar turns the manager's row into a single progress number. updateStatus reads
 * that number to decide whether a map is still downloading, has failed or has finished, and it
 * renames the finished temporary file into place. One DownloadManager is cached in a static field
 * and shared by all calls.
 */
package com.veldanix.wikilocandroid.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.maps.OfflineMapDescription;
import com.veldanix.wikilocandroid.maps.OfflineMapDescription.OfflineMapDownloadStatus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DownloadUtils {
	public final static int REFRESH_DOWNLOADING_INTERVAL_MILIS = 1500;
	/**
	 * Filled on first use by getDownloadManager; once it is set, contexts passed in later are not
	 * used to fetch it again.
	 */
	private static DownloadManager manager;
	private final static DecimalFormat df2decimals = new DecimalFormat("0.00");
	private final static DecimalFormat df0decimals = new DecimalFormat("0");

	public static boolean isDownloadManagerAvailable(android.content.Context context) {
		try {
			// DownloadManager exists only from API level 9, so older devices report it as
			// unavailable.
			if (Build.VERSION.SDK_INT < 9) return false;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
			// Available means the downloads UI activity resolves; any exception during the lookup
			// also counts as unavailable.
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static DownloadManager getDownloadManager(android.content.Context context) {
		if (manager == null) manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return manager;
	}



	@SuppressLint("NewApi")
    public static long downloadUri(Context context, String url, String dir,
								   String fileName, String title, String description, boolean overrideExisting) {
		// Return codes: the enqueued download id on success, -1 when the request cannot be built
		// or enqueued or an existing file cannot be deleted, and -2 when a SecurityException is
		// thrown.
		long idDownload = -1;
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.addRequestHeader("User-Agent", VeldanixApp.getSingleton().getUserAgentValue());
			request.setDescription(description);
			request.setTitle(title);

			File file = new File(dir, fileName);
			// With overrideExisting, an old file at the destination is deleted first; if the
			// deletion fails, nothing is enqueued and -1 is returned.
			if (overrideExisting && file.exists()) {
				if (!file.delete()) return idDownload;
			}

			request.setDestinationUri(Uri.fromFile(file));
			idDownload = getDownloadManager(context).enqueue(request);

		} catch (SecurityException se) {
			idDownload = -2;
		} catch (Exception e) {
			Utils.logException(e);
		}

		return idDownload;
	}

	public static boolean cancelDownload(Context context, long idDownload) {
		if (isDownloadManagerAvailable(context)) {
			// remove returns how many downloads it removed, so this is true only when exactly this
			// one was removed.
			return getDownloadManager(context).remove(idDownload) == 1;
		} else {
			return false;
		}
	}

    /**
     * Collapses the manager's row into one float: 1 when finished, -1 when failed, 0 when no
     * cursor comes back, and 0.001 while pending or while byte counts are unknown. Otherwise it
     * returns the fraction clamped to [0.001, 0.999], so only a real finish reads as 1.
     */
    public static float percentDownloadedSoFar(Context context, long downloadId, long totalBytesForMap) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        DownloadManager dm = getDownloadManager(context);
        Cursor c = dm.query(query);
        if (c == null) {
			Utils.logException(new NullPointerException("cursor for downloadManager is null"));
            return 0;
        } else {
            long totalBSF = -1;
            long totalBTD = -1;
            int status = DownloadManager.STATUS_PENDING;
            // If no row matches the id, the status stays pending and 0.001 is returned.
            if (c.moveToFirst()) {
                totalBSF = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) ;
                // A map size under 100 bytes is treated as unknown, and the manager's own total
                // size is used instead.
                if (totalBytesForMap < 100) {
                    totalBTD = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                }else{
                    totalBTD = totalBytesForMap;
                }
                status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            c.close();
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                return 1;
            } else {
                if (status == DownloadManager.STATUS_FAILED) {
                    Log.d("Veldanix", "status failed");
                    return -1;
                } else {
                    if ((totalBSF <= 0) || (totalBTD <= 0) || status == DownloadManager.STATUS_PENDING) {
						Log.d("Veldanix", "status Pending");
                        return 0.001f;//to know that it is downloading but that it hasn't still get data
                    } else {
						// Example: 50,000,000 of 200,000,000 bytes gives 0.25; a count that
						// overshoots the map size is held at 0.999.
						float d = totalBSF / (float) totalBTD;
						Log.d("Veldanix", "status downloading " + d);
                        return (float)Math.max(0.001, Math.min(d, 0.999)); // max of 1 means that is completed
                    }
                }
            }
        }
    }


	public static String mbString(long bytes) {
		// The integer division drops the sub-kilobyte remainder before the MB step: 1,572,864
		// bytes is 1536 KB, shown as 1.50 MB.
		double mb = bytes / 1024 / 1024.0;
		return df2decimals.format(mb) + " MB";
	}

	public static String percent(float percent) {
		// Takes a fraction, not a percentage: 0.256 formats as 26%.
		return df0decimals.format(percent * 100) + "%";
	}

    //returns true if the description status or its saved path has changed
	public  static synchronized boolean updateStatus(OfflineMapDescription desc, boolean forceUpdateLocalFiles) {
		// Synchronized on the class, so concurrent calls cannot interleave their file renames and
		// status writes.
		Log.d("Veldanix", "updateStaus");
		boolean changed = false;
		if (desc == null) {
			changed = false;
		}else if (desc.getStatus() == OfflineMapDownloadStatus.LocalFile || desc.getStatus() == OfflineMapDownloadStatus.EnabledLocalFile) {
			if (forceUpdateLocalFiles) {
				if (desc.getSavedPath() != null
						&& desc.getStatus() == OfflineMapDownloadStatus.EnabledLocalFile) {
					File f = new File(desc.getSavedPath());
					if (f == null || !f.exists() || !f.isFile() || !FileUtils.checkIfIsValidMapFile(f)) {
						desc.setStatus(OfflineMapDownloadStatus.LocalFile);
						changed = true;
					}
				}
			}
		} else if (!desc.isVeldanixValidMapDescription()) {
			desc.setStatus(OfflineMapDownloadStatus.LocalFile);
			changed = true;
		} else {
			Log.d("Veldanix", "updateStaus-map: " + desc.getName());
			OfflineMapDownloadStatus previousStatus = desc.getStatus();
			boolean savedPathChanged = false;

			// A positive download id means a download was enqueued, so its progress decides the
			// status.
			if (desc.getIdDownloadManager() > 0) {
				float downloadProgress = percentDownloadedSoFar(VeldanixApp.getSingleton(), desc.getIdDownloadManager(), desc.getSizeInBytes());
				// Negative progress means the manager reported a failure.
				if (downloadProgress >= 0) {
					if (downloadProgress == 1) {

						// The download writes to a temporary name, and only a finished download is
						// renamed to the complete name; both files live in the default offline
						// maps folder.
						File f = new File(FileUtils.getDefaultExternalOfflineMapsDir(), desc.tempFileName());
						File f2 = new File(FileUtils.getDefaultExternalOfflineMapsDir(), desc.getFileNameComplete());

                        // When there is no temporary file, the rename may already have happened,
                        // so the complete file alone decides between up to date, error and not
                        // downloaded.
                        if (f == null || !f.isFile() || !f.exists()) {
                            if (f2 == null || !f2.isFile() || !f2.exists()) {
                                desc.setStatus(OfflineMapDownloadStatus.NotDownloaded);
                            } else {
                                if (FileUtils.checkIfIsValidMapFile(f2)) {
                                    desc.setStatus(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
                                } else {
                                    desc.setStatus(OfflineMapDownloadStatus.ErrorDownloading);
                                }
                            }

                        } else {


                            //download completed, change name (to complete map)
                            if (f2 != null && f2.isFile() && f2.exists())
                                f2.delete();
                            // The old complete file was deleted just above so this rename can take
                            // its place. On success, the previous path is deleted unless it is the
                            // same file, and a DownloadComplete analytics event is sent.
                            if (f.renameTo(f2)) {
                                desc.setStatus(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
                                desc.setSavedPath(f2.getPath());
                                if (desc.getPreviousPath() != null && !desc.getPreviousPath().equals(f2.getPath())) {
                                    new File(desc.getPreviousPath()).delete();
                                }

								VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
										.setCategory("offlineMaps")
										.setAction("DownloadComplete")
										.setLabel(desc.getFileNameComplete())
										.build());
                            } else {
                                desc.setStatus(OfflineMapDownloadStatus.ErrorDownloading);
                            }
                        }
                    } else {
						// Covers every progress value from 0 to 0.999, including 0 when no cursor
						// came back.
						desc.setStatus(OfflineMapDownloadStatus.Downloading);
						desc.setPercentDownloaded(downloadProgress);
					}
				} else {
					desc.setStatus(OfflineMapDownloadStatus.ErrorDownloading);
				}
			} else if (!forceUpdateLocalFiles) {
				// Without a download and without a forced disk check, a map already marked
				// downloaded or outdated keeps its status; any other status resets to
				// NotDownloaded.
				if (desc.getStatus() != OfflineMapDownloadStatus.AlredyDownloadedAndUptodate && desc.getStatus() != OfflineMapDownloadStatus.NewVersionExists)
					desc.setStatus(OfflineMapDownloadStatus.NotDownloaded);
			} else {

				// Forced check: try the saved path first, then the complete file name in the
				// default maps folder.
				File f = null;

				if (desc.getSavedPath() != null && desc.getSavedPath().length() > 0) {
					f = new File(desc.getSavedPath());
				}
				if (f == null || !f.exists() || !f.isFile()) {
					f = new File(FileUtils.getDefaultExternalOfflineMapsDir(), desc.getFileNameComplete());
				}

				if (f == null || !f.exists() || !f.isFile()) {
					desc.setStatus(OfflineMapDownloadStatus.NotDownloaded);
				} else {

					// A changed path counts as a change even when the status stays the same.
					if (!f.getPath().equals(desc.getSavedPath())){
						desc.setSavedPath(f.getPath());
						savedPathChanged = true;
					}

					if (FileUtils.checkIfIsValidMapFile(f)){
						// A valid file whose name differs from the current complete file name is
						// an older version, so the map is marked NewVersionExists.
						if (f.getName().equals(desc.getFileNameComplete())) {
							desc.setStatus(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
						} else {
							desc.setStatus(OfflineMapDownloadStatus.NewVersionExists);
						}
					}else{
						desc.setStatus(OfflineMapDownloadStatus.ErrorDownloading);
					}
				}
			}
			Log.d("Veldanix", "updateStaus-final status: " + desc.getStatus());
            if (desc.getStatus() == null) {
                Log.e("Veldanix", "status should not be null");
            }
			// Only this branch compares with the starting status; the earlier branches set changed
			// themselves.
			changed = savedPathChanged || (desc.getStatus() != previousStatus);
		}
		return changed;
	}
}
