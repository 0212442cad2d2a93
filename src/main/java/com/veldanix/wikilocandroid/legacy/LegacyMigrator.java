package com.veldanix.wikilocandroid.legacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.activity2.WaypointType;
import app.callbacks3.CallbackDispatcher;
import app.clicks.ListenerDispatcher;
import app.misc.TrailGeometry;
import app.oblarel.RealmHelper;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.codec.twkb.TWKBWriter;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;
import com.veldanix.wikilocandroid.legacy.legacyCode.DBRoutes;
import com.veldanix.wikilocandroid.legacy.legacyCode.WLGpsPosition;
import com.veldanix.wikilocandroid.legacy.legacyCode.WLPhoto;
import com.veldanix.wikilocandroid.legacy.legacyCode.WLTrail;
import com.veldanix.wikilocandroid.legacy.legacyCode.WLWaypoint;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.TrailImporter;
import com.veldanix.wikilocandroid.view.activities.MigrationDialogActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * Moves the trails of the legacy SQLite database (legacyCode.DBRoutes) into Realm at start, once.
 * Each legacy route becomes a local trail stored the way an imported trail file is stored (same
 * activity fallback, local id, author and saved list), with its points, waypoints and the photos
 * still on the device. A route that cannot be converted (for example one without positions) is
 * counted in MigrateStatistics.migratedKo; the count is kept in the preferences until MainActivity
 * shows it in MigrationDialogActivity. The legacy database itself is kept (logging out deletes
 * it); a preference marks the migration as done so it does not run again.
 */
public final class LegacyMigrator {

    private LegacyMigrator() {
    }

    private static final String PREF_MIGRATED = "prefsLegacyTrailsMigrated";
    private static final String PREF_MIGRATED_KO = "prefsLegacyTrailsMigratedKo";

    /**
     * Without a legacy database, or when it was migrated before, completes at once. Otherwise
     * migrates every legacy trail on a background thread and emits, on the main thread and before
     * each trail, how many trails have been handled so far. Fails only when the legacy database
     * cannot be opened; the migration is then tried again on the next start.
     */
    public static Observable<Integer> migrateAllNeeded(Context context) {
        final SharedPreferences prefs = AppDependencies.INSTANCE.getSharedPreferences();
        if (!DBRoutes.exists(context) || prefs.getBoolean(PREF_MIGRATED, false)) {
            return Observable.empty();
        }
        return Observable.<Integer>create(emitter -> {
            DBRoutes dbRoutes = new DBRoutes();
            MigrateStatistics statistics = new MigrateStatistics();
            try (Realm realm = Realm.getDefaultInstance()) {
                TrailImporter importer = new TrailImporter(context, realm);
                List<Long> ids = dbRoutes.loadIds();
                for (int i = 0; i < ids.size(); i++) {
                    emitter.onNext(i);
                    try {
                        migrateTrail(importer, dbRoutes, ids.get(i));
                    } catch (Exception e) {
                        statistics.migratedKo++;
                        AndroidUtils.reportException(e, true);
                    }
                }
            } finally {
                dbRoutes.close();
            }
            prefs.edit().putBoolean(PREF_MIGRATED, true).putInt(PREF_MIGRATED_KO, statistics.migratedKo).apply();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Opens MigrationDialogActivity with the statistics of the last migration when some trails
     * failed to migrate, once.
     */
    public static void showMigrationResumIfNeeded(Context context) {
        SharedPreferences prefs = AppDependencies.INSTANCE.getSharedPreferences();
        int migratedKo = prefs.getInt(PREF_MIGRATED_KO, 0);
        if (migratedKo > 0) {
            prefs.edit().remove(PREF_MIGRATED_KO).apply();
            MigrateStatistics statistics = new MigrateStatistics();
            statistics.migratedKo = migratedKo;
            context.startActivity(new Intent(context, MigrationDialogActivity.class)
                    .putExtra("extraMigrationStats", statistics));
        }
    }

    /**
     * Builds the legacy route as a trail like a parsed trail file (TrailGpxCodec.parseGpx) and
     * stores it through the import steps. A route without positions fails as an empty import does.
     */
    private static void migrateTrail(TrailImporter importer, DBRoutes dbRoutes, long routeId) throws Exception {
        Map<String, String> info = dbRoutes.routeInfo(routeId);
        List<WLGpsPosition> positions = dbRoutes.routePositions(routeId);
        if (positions.isEmpty()) {
            throw new TrailImporter.EmptyImportedTrailException();
        }

        TrailDb trail = new TrailDb();
        long veldanixId = number(info.get("veldanix_id"));
        if (veldanixId > 0) {
            trail.setId(veldanixId);
        }
        trail.setName(info.get("name"));
        trail.setDescription(info.get("description"));
        trail.setActivityTypeId((int) number(info.get("activity")));
        trail.setDifficulty((int) number(info.get("difficulty")));
        trail.setTotalTime(number(info.get("secs")) * 1000);
        trail.setAccumulatedElevation(number(info.get("acum_up")));
        trail.setAccumulatedElevationDown(number(info.get("acum_down")));
        for (WLGpsPosition position : positions) {
            long time = position.getDate() != null ? position.getDate().getTime() : 0;
            trail.addLocation(null, new WlLocation(position.getLatitude(), position.getLongitude(), position.getAltitude(), time), false);
        }
        trail.setGeometry(android.util.Base64.encodeToString(new TWKBWriter().write(new TrailGeometry(trail)), android.util.Base64.DEFAULT));

        WLTrail legacyTrail = new WLTrail();
        legacyTrail.setBdRouteID(routeId);
        legacyTrail.setWaypoints(dbRoutes.routeWaypoints(routeId));
        Map<WLWaypoint, WayPointDb> waypoints = new HashMap<>();
        RealmList<WayPointDb> waypointList = new RealmList<>();
        long nextLocalId = RealmHelper.nextWaypointId(importer.getRealm());
        for (WLWaypoint legacyWaypoint : legacyTrail.getWaypoints()) {
            WayPointDb waypoint = new WayPointDb();
            waypoint.setId(legacyWaypoint.getVeldanixId() > 0 ? legacyWaypoint.getVeldanixId() : nextLocalId--);
            waypoint.setName(legacyWaypoint.getName());
            waypoint.setType(legacyWaypoint.getPicto() > 0 ? legacyWaypoint.getPicto() : WaypointType.WAYPOINT.getId());
            waypoint.setLocation(location(legacyWaypoint.getLatitude(), legacyWaypoint.getLongitude(), legacyWaypoint.getAltitude()));
            waypoints.put(legacyWaypoint, waypoint);
            waypointList.add(waypoint);
        }
        trail.setWaypoints(waypointList);
        trail.setClosedIfCorresponds();
        trail.setOwnDataLastEdition(System.currentTimeMillis());

        // The steps MainActivity.importTrail runs on a parsed trail file: activity fallback, then
        // local id, author, saving and the saved trails list.
        Object typed = new ListenerDispatcher(importer, 17).apply(new TrailImporter.ImportedTrailResult(trail, false));
        TrailDb saved = ((TrailImporter.ImportedTrailResult) new CallbackDispatcher(importer, 18).apply(typed)).getTrail();

        // Photos whose file is still on the device go to their waypoint, or else to the trail.
        List<WLPhoto> photos = dbRoutes.routePhotos(legacyTrail, false);
        importer.getRealm().executeTransaction(realm -> {
            for (WLPhoto photo : photos) {
                String path = photo.externalPath();
                if (path == null) {
                    continue;
                }
                WayPointDb waypoint = waypoints.get(photo.getWaypoint());
                WayPointDb owner = waypoint == null ? null
                        : realm.where(WayPointDb.class).equalTo("uuid", waypoint.getUuid()).findFirst();
                RealmHelper.addPhoto(realm, owner != null ? owner : saved, Uri.fromFile(new File(path)).toString(),
                        location(photo.getLatitude(), photo.getLongitude(), photo.getAltitude()), null);
            }
        });
    }

    private static WlLocationDb location(double latitude, double longitude, double altitude) {
        WlLocationDb location = new WlLocationDb();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        return location;
    }

    /** A numeric column of routeInfo, which gives every value as text; NULL reads as 0. */
    private static long number(String value) {
        return value == null ? 0 : (long) Double.parseDouble(value);
    }
}
