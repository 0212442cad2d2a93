/*
 * Performs one of three Realm writes chosen by kind. kind 0 merges a downloaded trail list into
 * the local database. kind 1 finishes an offline map download by moving the temporary file into
 * place and updating the map's record. Any other kind deletes a trail locally and, for trails
 * known to the server, queues a remote deletion. Every step uses the Realm passed to execute, so
 * it runs inside that Realm's write transaction.
 */
package app.sync2;

import android.app.DownloadManager;
import android.text.TextUtils;


import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.utils.MapFileUtils;
import com.veldanix.wikilocandroid.utils.logging.TrailDeleteLogger;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

import io.realm.Realm;
import io.realm.RealmList;

import org.koin.java.KoinJavaComponent;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.misc.AnalyticsLogger;
import app.misc.OfflineMaps;
import app.realm.UploadScheduler;
import app.oblarel.RealmHelper;
import app.di.RealmParametersProvider;
import app.trails.TrailListUtils;
import app.util.AppUtils;
import holder.RealmHolder;

public final class TrailRealmTransaction implements Realm.Transaction  {

    public final int kind;
    public final Object target;

    public TrailRealmTransaction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (kind) {
            case 0: {
                TrailListDb list = (TrailListDb) target;
                // kind 0 merges the list's trails through TrailMergeAction into a fresh RealmList,
                // then replaces the list's contents with the merged trails so the list points at
                // the merged objects.
                RealmMerger realmMerger = new RealmMerger(new RealmHolder<>(realm));
                RealmList<TrailDb> realmList = list.getTrails();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(realmList, "remoteList");
                RealmList<TrailDb> trailListAfterRealmMerge = new RealmList<>();
                AppUtils.executeTransactionBlock(realmMerger.realm(),
                        new TrailMergeAction(realmList, trailListAfterRealmMerge, realmMerger));
                list.getTrails().clear();
                list.getTrails().addAll(trailListAfterRealmMerge);
                // Each organisation is refreshed against this Realm and replaced in the same way;
                // a null or empty orgs list is left as is.
                if (list.getOrgs() != null && list.getOrgs().size() > 0) {
                    RealmList<UserDb> merged = new RealmList<>();
                    for (UserDb org: list.getOrgs()) {
                        merged.add(AppUtils.refreshUser(org, realm));
                    }
                    list.getOrgs().clear();
                    list.getOrgs().addAll(merged);
                }
                break;
            }
            case 1: {
                OfflineMapItemDb mapItem = (OfflineMapItemDb) target;
                DownloadManager downloadManager = OfflineMaps.downloadManager;
                // A null map item is only logged, and nothing in Realm changes.
                if (mapItem == null) {
                    OfflineMaps.getLogger().logException(new RuntimeException("Downloaded map not found"));
                    return;
                }
                File savedDownloadedFile = null, tempFile = null;
                String[] mapDirs = MapFileUtils.getExternalMapDirs();
                boolean found = false;
                // Map directories are searched in order for the temporary file; the first
                // directory that holds it also receives the final file.
                for (String mapDir: mapDirs) {
                    tempFile = new File(mapDir, mapItem.tempFileName());
                    if (tempFile.isFile() && tempFile.exists()) {
                        savedDownloadedFile = new File(mapDir, mapItem.getFileNameComplete());
                        found = true;
                        break;
                    }
                }
                // When no temporary file is found, only the download percentage is recomputed from
                // the download id and size; the status is not changed.
                if (!found || savedDownloadedFile == null) {
                    OfflineMaps.getLogger().log("null file received on download completed");
                    float percent = OfflineMaps.getDownloadProgress(mapItem.getIdDownloadManager(), mapItem.getSize());
                    mapItem.setPercentDownloaded(percent);
                } else {
                    // An existing file with the final name is deleted first so that renameTo can
                    // put the new file there.
                    if (savedDownloadedFile.isFile() && savedDownloadedFile.exists()) {
                        savedDownloadedFile.delete();
                    }
                    if (tempFile.renameTo(savedDownloadedFile)) {
                        // tempFile still holds its old path after renameTo, so the final file's
                        // path is used whenever the old one does not end in .map.
                        String path = tempFile.getPath();
                        if (TextUtils.isEmpty(path) || !path.endsWith(".map")) {
                            path = savedDownloadedFile.getPath();
                        }
                        // If neither path ends in .map, the file stays renamed but the item's
                        // status and saved path are not updated, and an exception is logged.
                        if (TextUtils.isEmpty(path) || !path.endsWith(".map")) {
                            OfflineMaps.getLogger().logException(new RuntimeException("Unable to determine saved path"));
                        } else {
                            AppDependencies dependencies = AppDependencies.INSTANCE;
                            dependencies.getAnalyticsLogger().logMapDownload(AnalyticsLogger.MapDownloadEvent.SUCCESS, mapItem.getMapId());
                            mapItem.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
                            mapItem.setSavedPath(path);
                            // Once the new file is in place, an older copy at a different path is
                            // removed.
                            if (mapItem.getPreviousPath() != null && !mapItem.getPreviousPath().equals(savedDownloadedFile.getPath())) {
                                File originalPath = new File(mapItem.getPreviousPath());
                                originalPath.delete(); // do not delete if the file is equal to the saved downloaded file
                            }
                        }
                    } else {
                        // A failed rename marks the item as ErrorDownloading and leaves the
                        // temporary file in place.
                        mapItem.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.ErrorDownloading);
                    }
                }
                break;
            }
            default: {
                SaveTrailActivity activity = (SaveTrailActivity ) target;
                // The default branch first removes the trail from every stored list whose trails
                // include its id, then queues a remote deletion if needed, logs the deletion, and
                // finally deletes the trail from Realm.
                Objects.requireNonNull(activity);
                for (TrailListDb listDb : realm.where(TrailListDb.class)
                        .equalTo("trails.id", Long.valueOf(activity.trail.getId())).findAll()) {
                    TrailListUtils.removeTrailFromList(activity.trail, listDb);
                }
                String trailUuid = activity.trail.getUuid();
                // only trails that already have a server id need a remote deletion
                if (activity.trail.getId() > 0L) {
                    // The scheduler is obtained from Koin with this Realm, wrapped in a
                    // RealmHolder, as its parameter; the deletion is queued by uuid and privacy
                    // level.
                    UploadScheduler uploadScheduler = (UploadScheduler) KoinJavaComponent.get(UploadScheduler.class, null, new RealmParametersProvider(new RealmHolder<>(realm)));
                    uploadScheduler.enqueueTrailDeletion(trailUuid, activity.trail.getPrivacyLevel());
                }
                TrailDeleteLogger.logTrailDeletedFromRealm(activity.trail);
                RealmHelper.deleteTrail(activity.trail, realm);
                break;
            }
        }
    }
}
