/*
 * Static helpers around the app's default Realm. They open and close instances around a callback
 * or transaction, configure the database on first use, and hand out negative temporary ids for
 * trails, waypoints and photos that are not yet synced. They also run cascading deletes of photos,
 * waypoints and trails that clear upload-status rows, content files and caches. deleteTrail passes
 * the row work to TrailDeleteTransaction, which calls deletePhoto and deleteWaypoint in turn, so
 * those must run while a write transaction is open. Further helpers build waypoints and photos at
 * the recorder's last fix, keep the recent search history, and pick a representative photo url.
 */
package app.oblarel;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cache.DeltaCacheProvider;
import cache.TrailCache;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.SearchLocationCandidateDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.migration.PhotoMigrationWorker;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.MapFileUtils;

import geo.GeoPoint;
import geo.SearchLocationCandidate;

import holder.RealmHolder;

import io.realm.DefaultCompactOnLaunchCallback;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.rx.RealmObservableFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.koin.java.KoinJavaComponent;

import migration.RealmSchemaMigration;

import app.misc.ImageLoader;

import app.navigate.NavigateTrailRepository;

import realmcontext.CanProvideUserThreadRealm;

import app.recording.LocationRecorder;

import app.repository.DeleteByUuidAction;
import app.repository.DeletePictureUploadByUuidAction;
import app.repository.PictureUploadStatusStore;
import app.repository.TrailUploadStatusStore;
import app.repository.WaypointUploadStatusRepository;


import app.sync2.LoggedUserProvider;

import lanvito.TrailMigrator;

import app.billing.DispatchCallback;
import app.remoteconfig.CallableTask;

import app.util.AppUtils;

public final class RealmHelper {

  // Transaction that receives an input value and exposes a result
  public abstract static class ValueTransaction<T> implements Realm.Transaction {
    /**
     * Set by execute for the caller to read once the transaction has finished; it stays null until
     * then.
     */
    public
    T result;
    public T value;

    public ValueTransaction() {
    }

    /**
     * Stores the object that execute works on, exposed to subclasses as value.
     */
    public ValueTransaction(T value) {
      this.value = value;
    }
  }

  /**
   * Safe use for db queries on background threads
   *
   * @param consumer query to be executed on background thread
   */
  public static void withRealm(Consumer<Realm> consumer) {
    // Every call opens its own instance and the finally block closes it, so no managed object from
    // realm may be kept after consumer returns. Exceptions are reported and not rethrown.
    Realm realm = Realm.getDefaultInstance();
    try {
      consumer.accept(realm);
    } catch (Exception e) {
      AndroidUtils.reportException(e, true);
    } finally {
      realm.close();
    }
  }

  public static <T> T withRealmResult(Function<Realm, T> consumer) {
    Realm realm = Realm.getDefaultInstance();
    try {
      // On an exception the error is reported and null is returned, so a caller sees the same
      // value as when the function itself returns null.
      return consumer.apply(realm);
    } catch (Exception e) {
      AndroidUtils.reportException(e, true);
    } finally {
      realm.close();
    }
    return null;
  }

  public static void runTransaction(Realm.Transaction transaction) {
    Realm realm = Realm.getDefaultInstance();
    try {
      // executeTransaction commits on success and cancels the transaction when execute throws;
      // here the exception is reported instead of reaching the caller.
      realm.executeTransaction(transaction);
    } catch (Exception e) {
      AndroidUtils.reportException(e, true);
    } finally {
      realm.close();
    }
  }

  /**
   * Generates the next unique number to be used as a temporal ID for new trails.
   * Those numbers are negative.
   *
   * @param realm to find a number one unit lower to the smallest local index
   * @return the next new temporal trail number
   */
  public static long nextTrailId(Realm realm) {
    // Sorted ascending, the first result is the most negative id. For example, existing ids -1, -2
    // and -5 give -6, and with no negative ids the result is -1.
    final RealmResults<TrailDb> localNewTrails =
      realm.where(TrailDb.class).lessThan("id", 0).sort("id",
         Sort.ASCENDING).findAll();
    return localNewTrails.size() == 0 ? -1L : localNewTrails.first().getId() - 1L;
  }

  /**
   * Generates the next unique number to be used as a temporal ID for new waypoints.
   * Those numbers are negative.
   *
   * @param realm to find a number one unit lower to the smallest local index
   * @return the next new temporal waypoint number
   */
  public static long nextWaypointId(Realm realm) {
    RealmResults<WayPointDb> localNewWaypoints =
      realm.where(WayPointDb.class).lessThan("id", 0).sort("id",
        Sort.ASCENDING).findAll();
    return localNewWaypoints.size() == 0 ? -1L : localNewWaypoints.first().getId() - 1L;
  }

  public static void initRealm(Context context) {
    Realm realm;
    try {
      // A successful getDefaultInstance means the default configuration already exists, so the
      // instance is only opened to test this and is closed at the end.
      realm = Realm.getDefaultInstance();
      if (realm == null) {
        return;
      }
    } catch (Exception e) {
      // getDefaultInstance throws when Realm has not been set up yet, so this branch performs
      // first-time setup: schema version 49, RealmSchemaMigration for older files, and compaction
      // on launch.
      Realm.init(context);
      Realm.setDefaultConfiguration(
          new RealmConfiguration.Builder()
              .schemaVersion(49L)
              .allowWritesOnUiThread(true)
              .rxFactory(new RealmObservableFactory(false))
              .compactOnLaunch(
                    new DefaultCompactOnLaunchCallback() {
                      @Override
                      public final int hashCode() {
                        return 1;
                      }
                    }
                )
              .migration(new RealmSchemaMigration())
              .build());
      // Photo migration is only considered during this first-time setup; the branch returns
      // without opening an instance.
      schedulePhotoMigration();
      return;
    }
    realm.close();
  }

  public static void saveSearchLocationCandidate(Realm realm, SearchLocationCandidate candidate) {
    SearchLocationCandidateDb db = SearchLocationCandidateDb.createFromModel(candidate);
    // Nothing is stored when conversion gives null or a candidate whose type is 0.
    if (db != null && db.getType() != 0) {
      realm.executeTransaction(new Realm.Transaction() {
        @Override
        public final void execute(Realm realm) {
          final int maxCount = 15;
          int count = 0;
          // Walks from newest to oldest. A match among the 14 newest only gets its timestamp
          // refreshed, and nothing is inserted.
          for (SearchLocationCandidateDb existing : realm.where(SearchLocationCandidateDb.class)
              .sort("lastUsedTime", Sort.DESCENDING).findAll()) {
            // Only the entry at position 15 is trimmed, one per call, so the new entry keeps the
            // history at 15.
            if (count >= maxCount - 1) {
              existing.deleteFromRealm();
              break;
            } else if (existing.equals(db)) {
              existing.setLastUsedTime(System.currentTimeMillis());
              return;
            }
            count++;
          }
          // Reached when no match was found among the 14 newest entries, which includes an empty
          // history.
          realm.copyToRealm(db);
        }
      });
    }
  }

  public static String addPhoto(Realm realm, TrailOrWaypoint trailOrWaypoint, String url,
                                WlLocationDb locationDb, Long id) {
    PhotoDb photo = new PhotoDb();
    photo.setUuid(UUID.randomUUID().toString());
    photo.setTimeStamp(System.currentTimeMillis());
    // A non-null id is used as given; only null triggers allocation of a negative local id,
    // computed the same way as nextTrailId.
    if (id == null) {
      // Generate the next unique id, that is negative and one less than the smallest
      // local photo id
      final RealmResults<PhotoDb> localNewPhotos =
          realm.where(PhotoDb.class).lessThan("id",
              0).sort("id", Sort.ASCENDING).findAll();
      id = localNewPhotos.size() == 0 ? -1L : localNewPhotos.first().getId() - 1L;
    }
    photo.setId(id);
    photo.setLocation(locationDb);
    photo.setUrl(url);
    if (trailOrWaypoint.getPhotos() == null) {
      trailOrWaypoint.setPhotos(new RealmList<>());
    }
    // A managed owner needs a managed element in its RealmList, so the photo is copied in, which
    // requires an open write transaction. An unmanaged owner gets the plain object.
    if (trailOrWaypoint.isManaged()) {
      photo = realm.copyToRealm(photo);
    }
    trailOrWaypoint.getPhotos().add(photo);
    // The owner decides whether it needs a main photo url. The return value is the uuid of the new
    // photo, not its id.
    if (trailOrWaypoint.needMainPhotoUrl()) {
      trailOrWaypoint.setMainPhotoUrl(url);
    }
    return photo.getUuid();
  }

  public static String addPhotoFromLocation(Realm realm, TrailOrWaypoint trailOrWaypoint,
                                          String url, boolean isFileUri) {
    WlLocationDb locationDb = new WlLocationDb();
    WlLocation locationInFile;
    // For file uris the location comes from the image's own metadata via ImageLoader, otherwise
    // from the recorder's last fix. If neither gives a location, the photo keeps an empty
    // WlLocationDb.
    if (isFileUri) {
      locationInFile = ImageLoader.readLocation(url);
    } else {
      locationInFile =
          LocationRecorder.getLastFix();
    }
    if (locationInFile != null) {
      WlLocationDb.setValuesFrom(locationDb, locationInFile);
    }
    return addPhoto(realm, trailOrWaypoint, url, locationDb, null);
  }


  /**
   * Returns an unmanaged waypoint that the caller must copy into Realm, as
   * WaypointCreateTransaction does. The id is derived from stored waypoints, so each waypoint must
   * be stored before the next is created, or both get the same id.
   */
  public static WayPointDb createWaypoint(Realm realm, int type) {
    long waypointId = nextWaypointId(realm);

    WayPointDb waypointDb = new WayPointDb();
    waypointDb.setUuid(UUID.randomUUID().toString());
    waypointDb.setId(waypointId);
    waypointDb.setOwnDataLastEdition(System.currentTimeMillis());
    waypointDb.setType(type);
    WlLocationDb waypointLocation = new WlLocationDb();
    {
      GeoPoint recordingFix = LocationRecorder.getLastFix();
      if (recordingFix != null) {
        WlLocationDb.setValuesFrom(waypointLocation, recordingFix);
      }
    }
    waypointDb.setLocation(waypointLocation);

    return waypointDb;
  }

  /**
   * Must run inside a write transaction on the photo's realm. The location row, the upload-status
   * row and the content file are handled before the photo itself because its fields cannot be read
   * after deleteFromRealm.
   */
  public static void deletePhoto(PhotoDb photo) {
    if (photo.getLocation() != null) {
      photo.getLocation().deleteFromRealm();
    }
    if (photo.getUuid() != null) {
      Realm realm = photo.getRealm();
      PictureUploadStatusStore.PictureUploadStatusRealmStore store =
          new PictureUploadStatusStore.PictureUploadStatusRealmStore(new RealmHolder<>(realm));
      // The pending upload record is removed only when one exists and the photo has not been
      // uploaded.
      if (store.findByPictureUuid(photo.getUuid()) != null && !photo.isUploaded()) {
        AppUtils.executeTransactionBlock(store.getRealm(),
            new DeletePictureUploadByUuidAction(store, photo.getUuid()));
      }
    }
    // Delete physic file
    MapFileUtils.deleteContentUri(VeldanixApp.getAppContext(), photo.getUrl());
    photo.deleteFromRealm();
  }

  public static void deleteWaypoint(WayPointDb waypoint, Realm realm) {
    if (waypoint.getPhotos() != null) {
      // Deleting a photo also removes it from this managed list, so taking index 0 until the list
      // is empty drains it.
      while (waypoint.getPhotos().size() > 0) {
        PhotoDb photo = waypoint.getPhotos().get(0);
        deletePhoto(photo);
      }
    }
    if (waypoint.getLocation() != null) {
      waypoint.getLocation().deleteFromRealm();
    }
    if (waypoint.getUuid() != null) {
      WaypointUploadStatusRepository.RealmWaypointUploadStatusRepository repository =
          new WaypointUploadStatusRepository.RealmWaypointUploadStatusRepository(
              new RealmHolder<>(realm));
      // A negative id marks a waypoint created on the device (see nextWaypointId).
      if (repository.findByUuid(waypoint.getUuid()) != null && waypoint.getId() < 0) {
        // a locally stored waypoint that has not been synchronized with the server: should be deleted
        AppUtils.executeTransactionBlock(repository.getRealm(),
            new DeleteByUuidAction(repository, waypoint.getUuid()));
      }
    }
    waypoint.deleteFromRealm();
  }

  /**
   * Re-fetches the trail by uuid in the given realm, so the deletion works on this realm's copy of
   * the row. Nothing happens for null, deleted or no longer stored trails, and the caches are
   * cleared only when a row was found.
   */
  public static void deleteTrail(TrailDb trail, Realm realm) {
    if (trail != null && trail.isValid()) {
      String uuid = trail.getUuid();
      trail = realm.where(TrailDb.class).equalTo("uuid", uuid).findFirst();
      if (trail != null) {
        // deleting upload status if the trail wasn't uploaded
        // a locally stored trail that has not been synchronized with the server: should be deleted
        if (trail.getUuid() != null) {
          TrailUploadStatusStore.RealmTrailUploadStatusStore repository =
              new TrailUploadStatusStore.RealmTrailUploadStatusStore(new RealmHolder<>(realm));
          if (repository.findUploadStatus(trail.getUuid()) != null && !trail.isUploaded()) {
            repository.deleteUploadStatus(trail.getUuid());
          }
        }
        // delete trail in realm
        String trailUuid = trail.getUuid();
        // Runs while the trail row still exists, before the delete transaction below.
        NavigateTrailRepository.getInstance().updateTrail(trailUuid, realm);
        TrailDeleteTransaction trailDeleteTransaction = new TrailDeleteTransaction(trail);
        // Joins a transaction the caller already opened, because Realm rejects a nested
        // executeTransaction call.
        if (realm.isInTransaction()) {
          trailDeleteTransaction.execute(realm);
        }
        else {
          realm.executeTransaction(trailDeleteTransaction);
        }
        // remove the trail from the caches
        TrailCache.getInstance().remove(trailUuid);
        DeltaCacheProvider.getInstance().remove(trailUuid);
      }
    }
  }

  public static void schedulePhotoMigration() {
    // Nothing is scheduled for a logged-out user.
    if (!LoggedUserProvider.isLoggedIn()) return;
    final SharedPreferences sharedPref =
          AppDependencies.INSTANCE.getSharedPreferences();
    // Defaults to -1 when nothing is stored, so a missing value also counts as older than 24.
    final long currentVersion = sharedPref.getLong("realm_schema_version", -1L);
    if (currentVersion < 24L) {
      TrailMigrator trailMigrator = new TrailMigrator();
      // The trail migration runs on the io scheduler; errors go to RxJava's default handler for
      // subscriptions without an error callback.
      Single.fromCallable(new CallableTask(trailMigrator, 2))
        .subscribeOn(Schedulers.io())
        .subscribe(
          new DispatchCallback(trailMigrator, sharedPref, 3),
          Functions.ON_ERROR_MISSING
        );
      // Photo migration
      Constraints constraints = new Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiresStorageNotLow(true)
            .build();
      OneTimeWorkRequest.Builder requestBuilder =
            new OneTimeWorkRequest.Builder(PhotoMigrationWorker.class);
      OneTimeWorkRequest request =
            requestBuilder
              .setConstraints(constraints)
              .build();
      WorkManager workManager =
            (WorkManager) KoinJavaComponent.get(WorkManager.class);
      // REPLACE under a single unique name means scheduling again replaces any queued photo
      // migration. The work waits until battery and storage are not low.
      workManager
            .beginUniqueWork(
              "photoMigration",
              ExistingWorkPolicy.REPLACE,
              Collections.singletonList(request)
            )
            .enqueue();
    }
  }

  public static RealmQuery<OfflineMapItemDb> queryDownloadedOfflineMaps(
        Realm realm
  ) {
    // Matches maps in either of the two downloaded states. The group keeps the or limited to these
    // two conditions when the caller chains more filters.
    return realm.where(OfflineMapItemDb.class)
          .beginGroup()
          .equalTo("statusDescription",
            OfflineMapItemDb.OfflineMapDownloadStatus.AlredyDownloadedAndUptodate.toString())
          .or()
          .equalTo("statusDescription",
            OfflineMapItemDb.OfflineMapDownloadStatus.EnabledLocalFile.toString())
          .endGroup();
  }

  /**
   * Extract a realm object from a context that is either already a CanProvideUserThreadRealm
   * or a wrapper of an external CanProvideUserThreadRealm.
   * Careful that the realm object doesn't outlive its context.
   *
   * @param context the context
   * @return the realm object
   */
  public static Realm realmFromContext(Context context) {
    Context c = context;
    // Unwrap the context until a CanProvideUserThreadRealm is found
    while (c instanceof ContextWrapper && !(c instanceof CanProvideUserThreadRealm)) {
      c = ((ContextWrapper) c).getBaseContext();
    }
    if (c instanceof CanProvideUserThreadRealm) {
      return ((CanProvideUserThreadRealm) c).getUserThreadRealm();
    } else {
      // The fallback opens a new default instance that nothing here closes, which is why it is
      // reported.
      AndroidUtils.reportException(new RuntimeException("getRealmFromContext without a CanProvideUserThreadRealm context, realm will not be closed: " + c.getClass().getName()), true);
      return Realm.getDefaultInstance();
    }
  }

  /**
   * Lookup order: the main photo url when tryMainPhoto is set, then the first trail photo, then
   * the first photo of the first waypoint that has one; null when none of these exist.
   */
  public static String findTrailPhotoUrl(TrailDb trail, boolean tryMainPhoto) {
    if (tryMainPhoto && trail.getMainPhotoUrl() != null) {
      return trail.getMainPhotoUrl();
    } else if (trail.getPhotos() != null && !trail.getPhotos().isEmpty()) {
      return trail.getPhotos().get(0).getUrl();
    } else if (trail.getWaypoints() != null) {
      for (WayPointDb waypoint : trail.getWaypoints()) {
        if (waypoint.getPhotos() != null && !waypoint.getPhotos().isEmpty()) {
          return waypoint.getPhotos().get(0).getUrl();
        }
      }
    }
    return null;
  }

  /**
   * A waypoint without photos falls back to a non-empty thumbnail url. Any other type returns
   * null.
   */
  public static String findMainPhotoUrl(TrailOrWaypoint trailOrwaypoint) {
    if (trailOrwaypoint instanceof TrailDb) {
      return findTrailPhotoUrl((TrailDb) trailOrwaypoint, true);
    } else if (trailOrwaypoint instanceof WayPointDb) {
      WayPointDb waypoint = (WayPointDb) trailOrwaypoint;
      if (waypoint.getPhotos() != null && !waypoint.getPhotos().isEmpty()) {
        return waypoint.getPhotos().get(0).getUrl();
      } else if (!TextUtils.isEmpty(waypoint.getThumbnailUrl())) {
        return waypoint.getThumbnailUrl();
      }
    }
    return null;
  }

  /**
   * Trail photos come first, then waypoint photos in waypoint order. Null elements are skipped
   * only in waypoint lists.
   */
  public static List<PhotoDb> collectAllPhotos(TrailDb trail) {
    List<PhotoDb> photos = new ArrayList<>();
    if (trail.getPhotos() != null) {
      photos.addAll(trail.getPhotos());
    }
    final List<PhotoDb> waypointPhotos = new ArrayList<>();
    if (trail.getWaypoints() != null) {
      for (WayPointDb w : trail.getWaypoints()) {
        waypointPhotos.addAll(collectWaypointPhotos(w));
      }
    }
    photos.addAll(waypointPhotos);
    return photos;
  }

  public static List<PhotoDb> collectWaypointPhotos(WayPointDb w) {
    List<PhotoDb> photos = new ArrayList<>();
    if (w.getPhotos() != null) {
      for (PhotoDb p : w.getPhotos()) {
        if (p != null) {
          photos.add(p);
        }
      }
    }
    return photos;
  }

  /**
   * Returns one url per photo, in the same order as the input.
   */
  public static ArrayList<String> photoUrls(List<PhotoDb> photos) {
    ArrayList<String> urls = new ArrayList<>();
    for (PhotoDb photo : photos) {
      urls.add(photo.getUrl());
    }
    return urls;
  }

  public final static int defaultId = 0;
}
