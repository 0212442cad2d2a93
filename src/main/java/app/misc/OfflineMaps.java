/*
 * Coordinates offline map downloads through the system DownloadManager. startDownloadWithChecks
 * checks login, the download provider and free space, then calls enqueueDownload either directly
 * or through a confirmation dialog. enqueueDownload submits the request and records the download
 * id on the Realm item. updateDownloadPercents later polls each tracked item through
 * getDownloadProgress, which encodes the download state as a float that bindMapItemView turns into
 * row text, bar and icon. reconcileDownloadState matches catalog entries with map files already on
 * the device, and the download manager and number formats are shared static state.
 */
package app.misc;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb.OfflineMapDownloadStatus;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.MapFileUtils;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;

import app.callbacks2.MappingFunction;
import app.clicks.ListenerDispatcher;
import app.consumers.ConsumerDispatcher;
import logging.ErrorLogger;
import app.sync2.LoggedUserProvider;
import app.sync2.TrailRealmTransaction;
import app.taltaria.ErrorHandler;
import org.koin.java.KoinJavaComponent;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;

public final class OfflineMaps {
    /**
     * Two decimals, used for megabyte sizes.
     */
    public static final DecimalFormat percentFormat = new DecimalFormat("0.00");
    /**
     * No decimals, used for the download percentage.
     */
    public static final DecimalFormat wholeFormat = new DecimalFormat("0");
    /**
     * Filled by getDownloadManager on first use and reused afterwards.
     */
    public static DownloadManager downloadManager;

    public static void markDownloadCompleted(Realm realm, OfflineMapItemDb offlineMapItemDb) {
        getLogger().log("download completed");
        realm.executeTransaction(new TrailRealmTransaction(offlineMapItemDb, 1));
    }

    public static DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            // "download" is the value of Context.DOWNLOAD_SERVICE, and the service is fetched from
            // the application context.
            downloadManager = (DownloadManager) VeldanixApp.getAppContext().getSystemService("download");
        }

        return downloadManager;
    }

    /**
     * Builds a stream from the country geocoder mapping function on an IO thread and delivers it
     * on the main thread. Each value goes through a Realm-bound dispatcher and then to a consumer.
     * The caller owns the returned Disposable and disposes it to stop delivery.
     */
    public static io.reactivex.disposables.Disposable observeOfflineMaps(Realm realm) {
        MappingFunction mappingFunction = MappingFunction.GEOCODER_COUNTRY;
        io.reactivex.Observable stats = io.reactivex.Observable.create(mappingFunction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ListenerDispatcher dispatcher = new ListenerDispatcher(realm, 16);
        return stats.map(dispatcher).subscribe(new ConsumerDispatcher(realm, 21), ErrorHandler.printStackTraceReporter);
    }

    public static String formatMegabytes(long bytes) {
        // The first division is an integer one, so bytes are first cut to whole kilobytes. For
        // example, 5,000,000 bytes gives 4882 KB, and 4882 / 1024.0 = 4.767, shown as 4.77 MB.
        double d = bytes / 1024L / 1024.0;
        return percentFormat.format(d) + " MB";
    }

    /**
     * Returns false when a device file has been merged into a catalog row or duplicates an enabled
     * local file, and true otherwise. The setters and deleteFromRealm on managed objects need an
     * open write transaction.
     */
    public static boolean reconcileDownloadState(OfflineMapItemDb mapItem, Realm realm) {
        // Zero or negative ids are files found on the device rather than catalog entries.
        if (mapItem.getMapId() <= 0) {
            if (mapItem.getStatus() == OfflineMapDownloadStatus.EnabledLocalFile || mapItem.getStatus() == OfflineMapDownloadStatus.LocalFile) {
                if (mapItem.getNomFile().length() > 19) {
                    String nomFile = mapItem.getNomFile();
                    // Drops the last 19 characters of the file name and uses the rest as a
                    // case-insensitive search key among non-local rows.
                    String s = nomFile.substring(0, nomFile.length() - 19);
                    Iterator it = realm.where(OfflineMapItemDb.class).notEqualTo("statusDescription", OfflineMapDownloadStatus.EnabledLocalFile.toString()).notEqualTo("statusDescription", OfflineMapDownloadStatus.LocalFile.toString()).contains("nomFile", s, Case.INSENSITIVE).findAll().iterator();
                    while (it.hasNext()) {
                        OfflineMapItemDb mapItemCandidate = (OfflineMapItemDb) it.next();
                        // Only the first candidate that accepts the local name is updated, and the
                        // method returns right after it.
                        if (mapItemCandidate.isValidFileNameForThisDescription(mapItem.getNomFile())) {
                            mapItemCandidate.updateWithDatabaseInfo(mapItem);
                            // An exact match with the candidate's full file name means the device
                            // copy is current. Any other accepted name means a newer version
                            // exists.
                            if (mapItemCandidate.getFileNameComplete().equals(mapItem.getNomFile())) {
                                mapItemCandidate.setStatus(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
                            } else {
                                mapItemCandidate.setStatus(OfflineMapDownloadStatus.NewVersionExists);
                            }
                            if (mapItem.isManaged()) {
                                mapItem.deleteFromRealm();
                            }
                            return false;
                        }
                    }
                }

                // A plain local file is dropped when an enabled local file already points at the
                // same saved path.
                if (mapItem.getStatus() == OfflineMapDownloadStatus.LocalFile && realm.where(OfflineMapItemDb.class).equalTo("statusDescription", OfflineMapDownloadStatus.EnabledLocalFile.toString()).equalTo("savedPath", mapItem.getSavedPath()).findFirst() != null) {
                    return false;
                }
            }

            return true;
        }

        // Positive ids are catalog entries, so stored download state for the same id is copied in
        // first.
        OfflineMapItemDb dbItem = realm.where(OfflineMapItemDb.class).equalTo("mapId", mapItem.getMapId()).findFirst();
        if (dbItem != null) {
            mapItem.updateWithDatabaseInfo(dbItem);
        }

        // A known saved path or a running download needs no search for a device file.
        if (!TextUtils.isEmpty(mapItem.getSavedPath()) || mapItem.getStatus() == OfflineMapDownloadStatus.Downloading) {
            return true;
        }

        // Looks among device-file rows (negative ids) for one whose saved path contains this
        // entry's file name. Every path through this branch returns true.
        RealmResults results = realm.where(OfflineMapItemDb.class).lessThan("mapId", 0).contains("savedPath", mapItem.getNomFile(), Case.INSENSITIVE).findAll();
        Iterator iterator = results.iterator();


        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            OfflineMapItemDb candidate = (OfflineMapItemDb) iterator.next();

            // The first accepted candidate wins and sets the status as in the branch above, but
            // here the catalog item is the one updated.
            if (mapItem.isValidFileNameForThisDescription(candidate.getNomFile())) {
                mapItem.updateWithDatabaseInfo(candidate);
                if (mapItem.getFileNameComplete().equals(candidate.getNomFile())) {
                    mapItem.setStatus(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
                } else {
                    mapItem.setStatus(OfflineMapDownloadStatus.NewVersionExists);
                }

                break;
            }
        }

        return true;
    }

    /**
     * Encodes the DownloadManager state in one float: 1 when successful, 0.001 to 0.999 while
     * bytes arrive, -1 to -4 when paused, and -5 when pending or no bytes have arrived yet. It
     * returns -10 on failure, -11 on failure for insufficient space, and 0 when the query gives no
     * cursor or no row.
     */
    public static float getDownloadProgress(long downloadId, long size) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = getDownloadManager().query(query);
        int reason = 0;
        if (cursor == null) {
            getLogger().logException(new NullPointerException("cursor for downloadManager is null"));
            return 0.0f;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return 0.0f;
        }

        long bytesSoFar = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
        long totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        // Once the system knows the total size, it replaces the stored size. DownloadManager
        // reports -1 before that, which this check also skips.
        if (totalSize > 100L) {
            size = totalSize;
        }

        int status = cursor.getInt(cursor.getColumnIndex("status"));
        // 16 and 4 are DownloadManager's STATUS_FAILED and STATUS_PAUSED, the only states whose
        // reason column is read. Below, 8 is STATUS_SUCCESSFUL and 1 is STATUS_PENDING.
        if (status == 16 || status == 4) {
            reason = cursor.getInt(cursor.getColumnIndex("reason"));
        }

        cursor.close();
        if (status == 8) {
            getLogger().log("status successful");
            return 1.0f;
        }

        if (status != 4) {
            if (status != 16) {
                if (size > 0L && bytesSoFar > 0L && status != 1) {
                    // For example, 30 MB of 120 MB gives 0.25. The clamp keeps a running download
                    // away from 0 and 1, so in this method 1 means success only.
                    float progress = (float) bytesSoFar / size;
                    getLogger().log("status downloading " + progress);
                    return (float) Math.max(0.001d, Math.min(progress, 0.999d));
                }

                getLogger().log("status Pending");
                return -5.0f;
            }

            ErrorLogger logger = getLogger();
            StringBuilder sb = new StringBuilder("status failed. Reason: ");
            sb.append(reason);
            logger.log(sb.toString());
            // 1006 is ERROR_INSUFFICIENT_SPACE, which updateDownloadPercents reports to its
            // caller.
            return reason == 1006 ? -11.0f : -10.0f;
        }

        ErrorLogger logger2 = getLogger();
        StringBuilder sb2 = new StringBuilder("status paused. Reason: ");
        sb2.append(reason);
        logger2.log(sb2.toString());
        // Paused reasons 1, 2 and 3 (waiting to retry, waiting for network, queued for Wi-Fi) map
        // to -1, -2 and -3. Any other reason gives -4.
        return reason != 1 ? reason != 2 ? reason != 3 ? -4.0f : -3.0f : -2.0f : -1.0f;
    }

    public static void startDownloadWithChecks(FragmentActivity activity, Realm realm, OfflineMapItemDb mapItem) {
        // An item no longer valid in Realm is ignored.
        if (!mapItem.isValid()) {
            return;
        }

        // The start event is logged before the login and space checks, so it is counted even when
        // no download follows.
        AppDependencies.INSTANCE.getAnalyticsLogger().logMapDownload(AnalyticsLogger.MapDownloadEvent.START, mapItem.getMapId());

        String[] externalMapDirs;
        String dirPath = null;

        if (!LoggedUserProvider.isLoggedIn()) {
            SignupLoginChooserActivity.startChooser(activity, 0);
            return;
        }

        int state = activity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        // 2, 3 and 4 are the disabled, disabled-by-user and disabled-until-used states of the
        // system download provider.
        if (state == 2 || state == 3 || state == 4) {
            // Accepting opens the download manager's app settings, where it can be enabled.
            AndroidUtils.showFragmentDialog(activity, null, activity.getString(R.string.downloadMap_mustEnableDownloadManager), 0,
                    () -> activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.android.providers.downloads"))));
            return;
        }

        // Asks for 10% headroom, so a 200 MB map needs more than 220 MB free.
        long requiredSpace = (long) (mapItem.getSize() * 1.1);
        externalMapDirs = MapFileUtils.getExternalMapDirs();

        int length = externalMapDirs.length;
        // Picks the first map directory that exists or can be created and has enough space.
        // dirPath is reset to null after each rejected directory, so it ends up null when none
        // fits.
        for (int i = 0; i < length; i++) {
            dirPath = externalMapDirs[i];
            if (MapFileUtils.ensureDirectory(dirPath)) {
                long freeSpace = 0;

                try {
                    StatFs stats = new StatFs(dirPath);
                    // StatFs throws IllegalArgumentException for an unusable path. freeSpace then
                    // stays 0 and the directory is skipped.
                    freeSpace = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
                } catch (IllegalArgumentException e) {
                }

                if (freeSpace > requiredSpace) {
                    break;
                }
            }
            dirPath = null;
        }

        if (dirPath == null) {
            // Request code 1 makes the storage screen open for a result.
            showInsufficientSpaceDialog(activity, mapItem, 1);
            return;
        }

        // Maps of up to 10 MiB start at once. Bigger ones need confirmation, offering any network,
        // Wi-Fi only or cancel.
        if (mapItem.getSize() <= 10485760.0f) {
            enqueueDownload(activity, realm, mapItem, dirPath, false);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.downloadMap_startDownloadWarning, formatMegabytes(mapItem.getSize())));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.downloadMap_actionYes, new ConfirmDownloadListener(activity, realm, mapItem, dirPath));
        builder.setNeutralButton(R.string.downloadMap_actionUseWifiOnly, new WifiOnlyDownloadListener(activity, realm, mapItem, dirPath));
        builder.setNegativeButton(R.string.downloadMap_actionNo, null);

        // When the activity is finishing, neither the dialog nor the download happens.
        if (!activity.isFinishing()) {
            builder.create().show();
        }
    }

    public static void showInsufficientSpaceDialog(FragmentActivity activity, OfflineMapItemDb offlineMapItemDb, int requestCode) {
        // The storage-management action exists from API 25. Older versions only get an information
        // dialog.
        if (Build.VERSION.SDK_INT >= 25) {
            AndroidUtils.showYesNoDialog(activity, activity.getString(R.string.downloadMap_insufficientSpace_title), activity.getString(R.string.downloadMap_insufficientSpace_msg), new StorageSettingsLauncher(offlineMapItemDb, requestCode, activity));
        } else {
            AndroidUtils.showDialogWithTitle(activity, activity.getString(R.string.downloadMap_insufficientSpace_title), activity.getString(R.string.downloadMap_insufficientSpace_msg));
        }
    }

    public static void enqueueDownload(final FragmentActivity activity, final Realm realm, final OfflineMapItemDb mapItem, final String path, boolean useWifiOnly) {
        // This runs before the availability check, so the selected map may be reset to the default
        // even when nothing is enqueued.
        MapsforgeStateResetter.resetMapsforgeState(mapItem.getMapId());
        if (!mapItem.isAvailableForDownload()) {
            return;
        }

        MapFileUtils.ensureDirectory(path);
        String user = "";
        try {
            // The user's name goes into the uid query parameter. If encoding fails, it stays
            // empty.
            user = URLEncoder.encode(LoggedUserProvider.getLoggedUser(realm).getUser().getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String str = mapItem.getUrl()+ "?uid=" + user;
        String tempFileName = mapItem.tempFileName();
        String nom = mapItem.getNom();
        // -10 remains when nothing is enqueued or an unexpected exception occurs. -11 marks a
        // SecurityException, which is handled below as lack of space.
        long downloadId = -10;

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(str));
            request.addRequestHeader("User-Agent", AppConstants.USER_AGENT);
            request.setDescription(mapItem.getNom());
            request.setTitle(nom);
            // Wi-Fi-only turns off metered networks for this request.
            request.setAllowedOverMetered(!useWifiOnly);

            File file = new File(path, tempFileName);
            // A leftover temp file is deleted first. If it exists and cannot be deleted, nothing
            // is enqueued.
            if (!file.exists() || file.delete()) {
                request.setDestinationUri(Uri.fromFile(file));
                downloadId = getDownloadManager().enqueue(request);
            }
        } catch (SecurityException e2) {
            downloadId = -11;
        } catch (Exception e3) {}

        if (downloadId < 0) {
            if (downloadId == -11) {
                // Request code 0 opens the storage screen without expecting a result.
                showInsufficientSpaceDialog(activity, mapItem, 0);
            } else {
                AndroidUtils.showDialogWithTitle(activity, activity.getString(R.string.downloadMap_genericErrorDialogTitle), activity.getString(R.string.error_operationCannotBePerfomed));
            }

            return;
        }

        // Only a real DownloadManager id reaches the item, and updateDownloadPercents selects
        // items by that id.
        realm.executeTransaction(new StartDownloadTransaction(mapItem, downloadId, useWifiOnly));
    }

    public static void bindMapItemView(OfflineMapItemDb offlineMapItemDb, TextView nameView, TextView detailView, View progressBar, ImageView statusIcon) {
        String format;
        LinearLayout.LayoutParams layoutParams;

        nameView.setText(offlineMapItemDb.getNom());
        // Downloads and moves show the percentage and size plus a weighted progress bar. For
        // example, a percentDownloaded of 0.257 shows as 26% with bar weight 25.
        if (offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.Downloading || offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.MovingToSd) {
            Context context = detailView.getContext();
            Object[] formatArgs = new Object[2];
            formatArgs[0] = wholeFormat.format(offlineMapItemDb.getPercentDownloaded() * 100.0f) + "%";
            formatArgs[1] = formatMegabytes(offlineMapItemDb.getSize());
            String string = context.getString(R.string.downloadMap_progressPercent, formatArgs);
            if (offlineMapItemDb.getPausedReason() != 0 && offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.Downloading) {
                int i = R.string.downloadMap_statusWaitingWifi;
                // The cases mirror getDownloadProgress codes: -1 shows waiting for server, -2
                // waiting for internet, and -3 keeps the Wi-Fi text. For -5, the text depends on
                // the item's Wi-Fi-only flag.
                switch (offlineMapItemDb.getPausedReason()) {
                    case -5:
                        i = offlineMapItemDb.getDownloadUsingWifiOnly() ? R.string.downloadMap_statusWaitingWifi : R.string.downloadMap_statusPaused;
                        break;
                    case -3:
                        break;
                    case -2:
                        i = R.string.downloadMap_statusWaitingInternet;
                        break;
                    case -1:
                        i = R.string.downloadMap_statusWaitingServer;
                        break;
                    default:
                        i = R.string.downloadMap_statusPaused;
                        break;
                }

                StringBuilder sb = new StringBuilder();
                sb.append(string);
                sb.append(" (");
                // The status text is lowercased and added in parentheses after the progress text.
                sb.append(detailView.getContext().getString(i).toLowerCase());
                sb.append(")");
                format = sb.toString();
            } else {
                format = string;
            }

            detailView.setText(format);
            layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            // A floor of 2 keeps the bar visible near zero and for negative codes.
            layoutParams.weight = Math.max(2, (int) (offlineMapItemDb.getPercentDownloaded() * 100.0f));
            progressBar.setLayoutParams(layoutParams);
            progressBar.setVisibility(View.VISIBLE);
            if (statusIcon != null) {
                statusIcon.setVisibility(View.INVISIBLE);
                // Returns here so the finished-state layout below is not applied.
                return;
            }

            return;
        }

        // Other states show only the size, hide the bar and pick an icon. statusIcon may be null.
        detailView.setText(formatMegabytes(offlineMapItemDb.getSize()));
        progressBar.setVisibility(View.GONE);
        if (statusIcon != null) {
            if (offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.AlredyDownloadedAndUptodate || offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.EnabledLocalFile) {
                statusIcon.setImageResource(R.drawable.checkbox_checked);
                statusIcon.setVisibility(View.VISIBLE);
            } else if (offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.NewVersionExists) {
                statusIcon.setImageResource(R.drawable.checkbox_update);
                statusIcon.setVisibility(View.VISIBLE);
            } else if (offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.ErrorDownloading) {
                statusIcon.setImageResource(R.drawable.checkbox_error);
                statusIcon.setVisibility(View.VISIBLE);
            } else if (offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.NotDownloaded) {
                statusIcon.setVisibility(View.INVISIBLE);
            } else if (offlineMapItemDb.getStatus() == OfflineMapDownloadStatus.LocalFile) {
                statusIcon.setVisibility(View.INVISIBLE);
            } else {
                statusIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static boolean updateDownloadPercents(Realm realm) {
        boolean booleanValue = false;
        // Rows with a positive DownloadManager id are the ones still tracked by the system.
        RealmQuery where = realm.where(OfflineMapItemDb.class).greaterThan("idDownloadManager", 0);
        if (where.count() > 0) {
            getLogger().log("updatePercents");
            UpdatePercentsTransaction updatePercentsTransaction = new UpdatePercentsTransaction(where);
            realm.executeTransaction(updatePercentsTransaction);
            // True when any tracked download failed for lack of space.
            booleanValue = ((Boolean) updatePercentsTransaction.result).booleanValue();
        }

        // This runs even when nothing was polled. Each Downloading row that reached exactly 1 is
        // completed in its own transaction, so the method must not be called inside another Realm
        // transaction.
        Iterator it = realm.where(OfflineMapItemDb.class).equalTo("statusDescription", OfflineMapDownloadStatus.Downloading.toString()).equalTo("percentDownloaded", Float.valueOf(1)).findAll().iterator();
        while (it.hasNext()) {
            markDownloadCompleted(realm, (OfflineMapItemDb) it.next());
        }
        return booleanValue;
    }



    public static ErrorLogger getLogger() {
        // Resolved from Koin on each call, so Koin must be started before any method here logs.
        return (ErrorLogger) KoinJavaComponent.get(ErrorLogger.class);
    }
}
