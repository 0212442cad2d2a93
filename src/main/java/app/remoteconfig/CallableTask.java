/*
 * Runs one of several unrelated jobs, chosen by an integer kind fixed at construction, and casts
 * the stored target to the type that job needs. call() switches on kind: 0 and 1 load data from
 * the target. 2 adds eligible local trails to a list and reports counts. 3 writes the sync state
 * to a cache file and returns a shareable URI. 4 re-emits the current list ids, 5 copies a photo
 * source, and any other value builds photo sources for one waypoint. A target whose type does not
 * match the kind fails with ClassCastException.
 */
package app.remoteconfig;

import android.os.SystemClock;

import androidx.core.content.FileProvider;

import app.favorites2.TrailListViewModel;

import app.repository.TrailStore;

import app.repository.WayPointStore;

import app.sync.state.SyncStateManager;

import app.taltaria.WaypointMediaSource;

import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;

import kotlin.collections.CollectionsKt;

import io.realm.Realm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import com.veldanix.wikilocandroid.utils.FileUtils;

import io.reactivex.subjects.BehaviorSubject;

import logging.ErrorLogger;

import media.MediaSource;
import media.PhotoSource;
import media.TrailWaypointRef;


import lanvito.TrailMigrator;
import lanvito.TrailUuidUpdater;

import util.Helpers;

public final class CallableTask implements Callable {

    /**
     * Selects the branch in call(); values outside 0 to 5 fall through to the waypoint photo
     * branch.
     */
    public final int kind;
    /**
     * Cast inside call() to the type the chosen branch expects, so it must match kind.
     */
    public final Object target;

    public CallableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() throws IOException, InterruptedException, ExecutionException {
        switch (kind) {
            case 0:
                return ((AddToListFragment) target).load();
            case 1:
                TrailRepository repository = (TrailRepository) target;
                return repository.getTrailDAO().findLocal();
            case 2:
                {
                    TrailMigrator migrator = (TrailMigrator) target;
                    long elapsedMillis;
                    try {
                        try {
                            ((Realm) migrator.realm.getValue()).refresh();
                            // The start time in nanoseconds is stored in the migrator's
                            // elapsedMillis field and converted to milliseconds in the finally
                            // block.
                            long migrationStart = SystemClock.elapsedRealtimeNanos();
                            migrator.elapsedMillis = migrationStart;
                            ArrayList<TrailDb> nonDeletedTrails =
                                    new ArrayList<TrailDb>();

                            Iterator<TrailDb> allTrails = ((TrailStore) migrator.trailStore.getValue()).findAll().iterator();

                            while(allTrails.hasNext()) {
                                TrailDb trail = allTrails.next();
                                // Only trails that are neither uploaded nor drafts and have a
                                // nonzero id go on; the rest are skipped without being counted.
                                if (!trail.isUploaded() && !trail.isDraft() && trail.getId() != 0L) {
                                    nonDeletedTrails.add(trail);
                                }
                            }

                            Iterator pending = nonDeletedTrails.iterator();

                            while(pending.hasNext()) {
                                TrailDb trail = (TrailDb)pending.next();

                                // Each trail has its own try, so a failure is logged, counted and
                                // kept as lastException while the loop goes on with the next
                                // trail.
                                try {
                                    TrailUuidUpdater updater;
                                    // A trail lacking a UUID gets one through the store before it
                                    // is added to the list.
                                    if (trail.getUuid() == null) {
                                        TrailStore store;
                                        store = (TrailStore) migrator.trailStore.getValue();
                                        updater = TrailUuidUpdater.INSTANCE;
                                        store.update(trail, updater);
                                    }

                                    Helpers.addToList(trail, TrailListDb.Type.notMarkedToUpload);
                                    // numMigrated and numFailures are not reset here, so the
                                    // result carries whatever the migrator held before plus this
                                    // run's counts.
                                    ++migrator.numMigrated;
                                } catch (Exception caught) {
                                    Exception e = caught;
                                    migrator.lastException = e;
                                    ((ErrorLogger) migrator.errorLogger.getValue()).logError(e);
                                    ++migrator.numFailures;
                                }
                            }
                        } catch (Exception caught) {
                            // Errors outside the per-trail loop, such as a failing refresh or
                            // findAll, are logged and kept but do not add to numFailures.
                            Exception e = caught;
                            migrator.lastException = e;
                            ((ErrorLogger) migrator.errorLogger.getValue()).logError(e);
                        }
                    } finally {
                        ((Realm) migrator.realm.getValue()).close();
                        // This runs after an error too, so the Realm is closed on every path.
                        // Dividing nanoseconds by 1,000,000 gives milliseconds, e.g. 2,500,000,000
                        // ns becomes 2500 ms.
                        elapsedMillis = (SystemClock.elapsedRealtimeNanos() - migrator.elapsedMillis) / 1000000;
                    }

                    int migrated = migrator.numMigrated;
                    int failures = migrator.numFailures;
                    Exception error = migrator.lastException;
                    // The result bundles both counters, the elapsed time and the last recorded
                    // exception, which may be null.
                    return new TrailMigrator.MigrationResult(migrated, failures, elapsedMillis, error);
                }
            case 3:
                SyncStateManager stateManager = (SyncStateManager) target;
                String json = stateManager.stateJson();
                File cacheDir = stateManager.context.getCacheDir();
                // The file name is fixed and FileWriter does not append, so each dump overwrites
                // the previous one in the cache directory.
                File report = new File(cacheDir, "uploads-state-dump.json");
                FileWriter fileWriter = new FileWriter(report);
                BufferedWriter writer = new BufferedWriter(fileWriter);

                // On a write failure the writer is closed and the original throwable is rethrown,
                // so the close below runs only when the write succeeded.
                try {
                    writer.write(json);
                } catch (Throwable throwable) {
                    try {
                        throw throwable;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(writer, throwable);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(writer, null);

                // The file is exposed through the app's FileProvider authority rather than as a
                // raw file path.
                return FileProvider.getUriForFile(stateManager.context, FileUtils.FILE_PROVIDER_AUTHORITY, report);
            case 4:
                TrailListViewModel viewModel = (TrailListViewModel) target;
                BehaviorSubject listIds = viewModel.getListIdsState();
                List currentListIds = (List)listIds.getValue();
                // A null value is replaced with the empty list, so onNext never receives null.
                if (currentListIds == null) {
                    currentListIds = CollectionsKt.emptyList();
                }

                // Pushing the current value again makes subscribers of the list id state receive
                // it once more.
                listIds.onNext(currentListIds);
                return new TrailListViewModel.ListNavigation.FavoritesFull();
            case 5:
                MediaSource haveMedia = (MediaSource) target;
                TrailWaypointRef trailWaypointRef = haveMedia.getSource();
                String url = ((PhotoSource)haveMedia).getUrl();
                PhotoDb photoDb = ((PhotoSource)haveMedia).getPhoto();
                // Builds a new PhotoSource with the same reference, URL and photo, but with false
                // in the position where the default branch passes the canClap result.
                return new PhotoSource(trailWaypointRef, url, false, photoDb);
            default:
                WaypointMediaSource mediaSource = (WaypointMediaSource) target;
                TrailDb trailDb = mediaSource.getTrailPhotos().findByUuid(mediaSource.getTrailUuid());
                // A missing trail or waypoint raises an IllegalStateException that names the UUID;
                // an empty list is never returned for it.
                if (trailDb == null) {
                    String message = "trail with UUID " + mediaSource.getTrailUuid() + " not found!";
                    throw new IllegalStateException(message);
                } else {
                    WayPointDb wp = mediaSource.getWaypointRepo().findWayPointByUuid(mediaSource.getWaypointUuid());
                    if (wp == null) {
                        String message = "waypoint with UUID " + mediaSource.getWaypointUuid() + " not found!";
                        throw new IllegalStateException(message);
                    } else {
                        ArrayList result = new ArrayList();
                        Iterable photos = wp.getPhotos();
                        // Sized to the photo count when photos is a Collection, otherwise to 10.
                        ArrayList sources = new ArrayList(CollectionsKt.collectionSizeOrDefault(photos, 10));
                        Iterator iterator = photos.iterator();

                        while(iterator.hasNext()) {
                            PhotoDb p = (PhotoDb)iterator.next();
                            // A fresh reference to the same trail and waypoint is created for
                            // every photo.
                            TrailWaypointRef src = new TrailWaypointRef(trailDb, wp);
                            String photoUrl = p.getUrl();
                            boolean clappable = mediaSource.canClap(trailDb, p);
                            sources.add(new PhotoSource(src, photoUrl, clappable, p));
                        }

                        Iterable list = (sources);
                        result.addAll((Collection)list);
                        // Photo order is kept, and a waypoint without photos yields an empty list.
                        return CollectionsKt.toList(result);
                    }
                }
        }
    }
}
