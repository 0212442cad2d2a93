/*
 * Reads the legacy app's SQLite data and turns rows into model objects, maps or id lists: routes
 * with their waypoints, photos, videos and mates, followed users, config and map-file settings,
 * and offline map records. The constructor opens the database once through DBRoutesHelper,
 * retrying on SQLException. The query methods then share that db handle until close() releases it.
 * A few methods write back: they set the veldanix_id column of a photo or waypoint, or delete
 * offline_map rows. Track positions are kept in a per-route text file in app storage instead of
 * the database, and routePositions parses them.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DBRoutes {

    /**
     * Handle shared by the queries below. openRead sets it and it stays open until close(); after
     * that, queries run against a closed database.
     */
    private SQLiteDatabase		db;
    /**
     * Helper that opened db, kept so close() can release it too.
     */
    private DBRoutesHelper		dbHelper;
    /**
     * Application context, used to build the helper and, in routePositions, to open the per-route
     * coordinates file.
     */
    private Context				context;
    private int					debugLvl	= 0;

    /**
     * Opens the database in up to five attempts. Each SQLException bumps the counter, keeps its
     * message and sleeps a random delay before the next try. If all five fail, the last message is
     * recorded as a crash key and an IllegalStateException is thrown, so any constructed instance
     * has an open db.
     */
    public DBRoutes() {
        context = VeldanixApp.getAppContext();
        int countTries = 0;
        String mess = "";
        boolean OK = false;
        while (!OK && countTries < 5) {
            try {
                openRead();
                OK = true;
            } catch (SQLException e) {
                countTries++;

                mess = e.getMessage();
                Random r = new Random();
                // nextInt(700) yields 0..699, so the pause is 100 to 799 ms. The sleep also runs
                // after the fifth failure, just before giving up.
                long ms = 100 + r.nextInt(700);
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e1) {
                    // An interrupted sleep is only printed; the loop goes on to the next attempt.
                    e1.printStackTrace();
                }
            }
        }
        if (!OK) {
            AndroidUtils.setCrashKey("DB_ERROR OPEN", mess);
            throw new IllegalStateException(mess);
        }
    }

    public static void deleteLegacyDb(Context appContext) {
        DBRoutesHelper.deleteLegacyDb(appContext);
    }

    /**
     * Whether the legacy database exists.
     */
    public static boolean exists(Context context) {
        return DBRoutesHelper.exists(context);
    }

    private static void insertPhoto(final SQLiteDatabase db, final long photoId, final long wpId,
            final long routeIdDb) {

        db.execSQL("insert into photo values (" + photoId + ", " + routeIdDb + ","
                + ((wpId <= 0) ? "NULL" : wpId ) + // waypoint_id
                ", 0, 0, 0, NULL, NULL" + ");");
    }

    private static void insertProves() {
        DBRoutesHelper mDbHelper;
        SQLiteDatabase db;
        mDbHelper = new DBRoutesHelper(VeldanixApp.getAppContext());

        // Gets the data repository in write mode
        db = mDbHelper.getWritableDatabase();

        db.execSQL("delete from photo;");
        db.execSQL("delete from waypoint;");
        db.execSQL("delete from route;");

        for (int i = 1; i <= 1000; i++) {
            db.execSQL(
                    "insert into route values (" + i + ", 'Test Route " + i + "', " + i
                            + ", " + i + ", 0, 1000, 1, 2"
                            + ", 3600, 3500, NULL, 0, 1, 'Test User', NULL, NULL, NULL, 'Test Description " + i + "', 100"
                            + ", 100, 0, NULL,NULL);");
        }

        db.close();

    }

    private static void insertWp(final SQLiteDatabase db, final long wpId, final long routeIdDb) {

        db.execSQL("insert into waypoint values (" + wpId + ", " + routeIdDb + ", 36, 'Test Waypoint "
                + wpId + "', 0, 0, 0, NULL" + ");");
    }

    /**
     * Closes the database handle first, then the helper that opened it. After this the query
     * methods can no longer be used.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Returns the value of the first config row whose name matches, or an empty string when there
     * is none. The name is bound as a query argument instead of being pasted into the clause.
     */
    public String configGet(final String nameOpt) {
        String conf = "";
        String whereClause = "name = ?";
        String[] columns = { "value" };
        Cursor cursor = db.query("config", columns, whereClause, new String[] { String.valueOf(nameOpt) }, null,
                null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            conf = cursor.getString(0);
        }
        cursor.close();
        return conf;
    }

    /**
     * Falls back to defaultValue whenever configGet gives an empty string, so a stored empty value
     * and a missing row both yield the default.
     */
    public String configGet(final String nameOpt, final String defaultValue) {

        String conf = configGet(nameOpt);

        if (!"".equals(conf)) {
            return conf;
        }

        return defaultValue;
    }

    /**
     * Wraps the one description in a list and reuses the list version, so it shares that version's
     * result and its reset of the id to 0.
     */
    public boolean deleteOfflineMapDescription(final OfflineMapDescription mp) {
        List<OfflineMapDescription> list = new ArrayList<>(1);
        list.add(mp);
        return deleteOfflineMapDescription(list);
    }

    /**
     * Returns the veldanix_id values of followed rows with the given action, ordered by row id
     * ascending. An empty match gives an empty list.
     */
    public List<Integer> followeds(final int action) {

        List<Integer> idsList = new ArrayList<>();
        final String whereClause = "action = " + action;
        final String selectQuery = "veldanix_id";
        final String[] columns = { selectQuery };
        Cursor cursor = db.query("followed", columns, whereClause, null, null, null,
                "id ASC");
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs. The other readers here rely on the same pattern.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            idsList.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();

        return idsList;
    }

    /**
     * Lists every offline_map row, ordered by name.
     */
    public List<OfflineMapDescription> getDbMapsDescriptions() {
        return getDbMapsDescriptions(null, null);
    }

    /**
     * Looks up by the map_id column and returns the first match in name order, or null when no row
     * has that id.
     */
    public OfflineMapDescription getDownloadedMapDescription(final long mIdBDD) {

        List<OfflineMapDescription> maps = getDbMapsDescriptions("map_id=?",
                String.valueOf(mIdBDD));
        if (maps.isEmpty()) {
            return null;
        }

        return maps.get(0);
    }

    /**
     * Same lookup as getDownloadedMapDescription, but keyed on the idDownloadManager column.
     */
    public OfflineMapDescription getDownloadedMapDescriptionWithIdDownload(final long idDownloadManager) {
        List<OfflineMapDescription> maps = getDbMapsDescriptions(
                "idDownloadManager=?", String.valueOf(idDownloadManager));
        if (maps.isEmpty()) {
            return null;
        }

        return maps.get(0);
    }

    /**
     * Rows with an idDownloadManager of 0 or more count as downloading. The lone null becomes a
     * null argument array, since the clause has no placeholders.
     */
    public List<OfflineMapDescription> getDownloadingMapsDescriptions() {
        return getDbMapsDescriptions("idDownloadManager >= 0", null);
    }

    /**
     * return last route (track) ID or 0 if no track found
     */
    public long getLastTrailId() {

        // Columns from the DB
        final String[] columns = { "id" };

        // Sorting by id descending puts the highest id first, and only that row is read. An empty
        // table leaves the result at 0.
        long id = 0;

        Cursor cursor = db.query("route", columns, null, null, null, null,
                "id DESC");

        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            id = cursor.getLong(0);
        }

        cursor.close();

        return id;
    }

    /**
     * Collects every map_file row into a name-to-value map. If a name occurs twice, the row read
     * later overwrites the earlier one.
     */
    public HashMap<String, String> getMapPrefs() {
        {
            HashMap<String, String> prefsMap = new HashMap<>();

            String[] columns = { "name", "value" };
            Cursor cursor = db.query("map_file", columns, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    prefsMap.put(cursor.getString(0), cursor.getString(1));
                    cursor.moveToNext();
                }
            }
            cursor.close();

            return prefsMap;
        }
    }

    /**
     * Reports whether any followed row carries the given veldanix_id. Only the presence of a first
     * row matters, so the selected column and sort order play no part in the result.
     */
    public boolean hasFollowed(final long wkId) {

        final String whereClause = "veldanix_id = " + wkId;
        final String selectQuery = "id";
        final String[] columns = { selectQuery };
        Cursor cursor = db.query("followed", columns, whereClause, null, null, null,
                "id DESC");

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            cursor.close();
            return true;
        }

        cursor.close();

        return false;
    }

    /**
     * Stores wkId as the photo's veldanix_id and returns the number of rows updated, which is 0
     * when no photo has idPhoto. Any exception from the update is swallowed and also reported as
     * 0, so callers can't tell a failure from a missing row.
     */
    public long imagePostedToVeldanix(final long idPhoto, final long wkId) {

        long ret = 0;
        try {
            String where = "id = '" + idPhoto + "'";
            ContentValues values = new ContentValues();

            values.put("veldanix_id", wkId);

            ret = db.update("photo", values, where, null);

        } catch (Exception e) {
            return 0;
        }
        return ret;
    }

    /**
     * Looks only at the route with the highest id, which counts as not finished when its date_stop
     * reads as 0. An empty route table yields false.
     */
    public boolean lastTrailNotFinished() {

        final String[] columns = { "date_stop", "id" };

        boolean notFinished = false; // track was stopped

        Cursor cursor = db.query("route", columns, null, null, null, null,
                "id DESC");

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {

            if (cursor.getInt(0) == 0) {
                notFinished = true;
            }
        }

        cursor.close();

        return notFinished;
    }

    /**
     * Load all the routes ids in DB
     */
    public List<Long> loadIds() {

        // Returns route ids newest first by date_start. A failure part way through is swallowed,
        // and the ids read until then are returned.
        List<Long> idsList = new ArrayList<Long>();

        try {

            // Columns from the DB
            final String[] columns = { "id" };

            Cursor cursor = db.query("route", columns, null, null, null, null,
                    "date_start DESC");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Long id = cursor.getLong(0);
                idsList.add(id);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            // return what was read so far
        }

        return idsList;
    }
    /**
     * Builds the mates of one route in two steps. Each route_mate row, ordered by mate_id, names a
     * mate_id that is then looked up in the mate table. A mate_id with no mate row adds nothing,
     * and one with several rows adds one WLMate per row.
     */
    public List<WLMate> loadMates(final long routeId) {

        List<WLMate> mates = new ArrayList<WLMate>();

        // extract mates
        String where = "route_id = " + routeId;

        String[] columns = { "mate_id", "checked" };

        Cursor cursor = db.query("route_mate", columns, where, null, null, null,
                "mate_id ASC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            String whereM = "mate_id = " + cursor.getInt(0);

            String[] columnsM = { "email", "veldanix_id", "name", "userrank", "nptracks", "npwaypoints" };
            Cursor cursor1 = db.query("mate", columnsM, whereM, null, null, null,
                    "mate_id ASC");

            cursor1.moveToFirst();
            while (!cursor1.isAfterLast()) {
                WLMate m = new WLMate();

                m.setEmail(cursor1.getString(0));
                m.setVeldanixId(cursor1.getInt(1));
                m.setName(cursor1.getString(2));
                m.setUserRank(cursor1.getInt(3));
                m.setNpTracks(cursor1.getInt(4));
                m.setNpwaypoints(cursor1.getInt(5));
                // The checked flag comes from the outer route_mate cursor, not from the mate row,
                // so it belongs to this route; only a stored 1 counts as checked.
                m.setChecked(cursor.getInt(1) == 1);

                mates.add(m);
                cursor1.moveToNext();
            }

            cursor1.close();
            cursor.moveToNext();
        }
        cursor.close();

        return mates;
    }

    /**
     * Get a list of all tracks in DB
     *
     * @return List of HashMap (Array)
     */
    public List<HashMap<String, String>> loadTracks() {

        // Turns each route row into a map from column name to its value read as a string, newest
        // date_start first. An error ends the scan and returns the rows gathered so far.
        List<HashMap<String, String>> tracksList = new ArrayList<HashMap<String, String>>();

        try {

            // Columns from the DB
            final String[] columns = new String[] { "id", "name", "activity", "difficulty", "distance_meters",
                    "author_id", "author_name", "veldanix_id", "date_start" };

            Cursor cursor = db.query("route", columns, null, null, null, null,
                    "date_start DESC");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }

                tracksList.add(map);

                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            // return what was read so far
        }

        return tracksList;
    }

    /**
     * @return Array with name and path.
     */
    public String[] mapFileGet() {

        // Reads the rows named 'name' and 'path' from map_file. The result is null when neither
        // row exists. When at least one matches, a two-element array is returned; it is filled
        // only if both were found and otherwise holds two nulls.
        String[] columns = { "name", "value" };
        Cursor cursor = db.query("map_file", columns,
                "name = 'name' OR name = 'path'", null, null, null, null);

        String[] res = null;

        if (cursor.getCount() > 0) {
            res = new String[2];

            cursor.moveToFirst();
            String name = null;
            String path = null;
            while (!cursor.isAfterLast()) {
                // With duplicate rows, the last one read wins for each key.
                if (cursor.getString(0).equals("name")) {
                    name = cursor.getString(1);
                } else if (cursor.getString(0).equals("path")) {
                    path = cursor.getString(1);
                }
                cursor.moveToNext();
            }
            if (name != null && path != null) {
                res[0] = name;
                res[1] = path;
            }
        }
        cursor.close();

        return res;
    }

    /**
     * Creates a fresh helper and opens the database through it, replacing both fields. The
     * constructor calls this on each attempt and lets its SQLException drive the retry.
     */
    public void openRead() throws SQLException {
        dbHelper = new DBRoutesHelper(context);
        db = dbHelper.getReadableDatabase();
    }

    /**
     * @param trackId
     * @return HashMap <column, value>
     */
    public HashMap<String, String> routeInfo(final long trackId) {

        // Returns the columns of the route with trackId as a column-to-string map. The map is
        // empty when no route matches or the query fails before any row is read.
        HashMap<String, String> map = new HashMap<String, String>();

        try {

            String where = "id = " + trackId;

            // Columns from the DB
            final String[] columns = new String[] { "id", "name", "activity", "difficulty", "distance_meters",
                    "secs", "author_id", "author_name", "veldanix_id", "date_start", "description", "acum_up",
                    "acum_down" };

            Cursor cursor = db.query("route", columns, where, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            // return what was read so far
        }

        return map;
    }

    /**
     * Returns the photos of route, ordered by photo id. Each photo whose waypoint_id is above 0 is
     * linked to the matching waypoint in route's list. With onlyFirst, the scan stops after the
     * first photo added, so the result holds at most one element.
     */
    public List<WLPhoto> routePhotos(final WLTrail route, final boolean onlyFirst) {

        final long routeId = route.getBdRouteID();

        List<WLPhoto> photosList = new ArrayList<WLPhoto>();

        String where = "route_id = " + routeId;

        String[] columns = { "id", "waypoint_id", "lat", "lng", "alt", "veldanix_id", "file_name" };

        Cursor cursor = db.query("photo", columns, where, null, null, null,
                "id ASC");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            WLPhoto photo = new WLPhoto();
            // assoc waypoint
            long wpId = cursor.getLong(1);
            // A waypoint_id of 0 or less means the photo stands alone and no waypoint search is
            // done.
            if (wpId > 0) {

                // When route has no waypoint list, a photo that points at a waypoint is skipped
                // altogether rather than added without one. Such skipped rows don't count for
                // onlyFirst either.
                if (route.getWaypoints() == null) {
                    cursor.moveToNext();
                    continue;
                }

                boolean found = false;
                WLWaypoint tmpWp = null;

                int countWps = route.getWaypoints().size();

                // Searches route's waypoints in order and stops at the first whose id equals wpId.
                // If none matches, the photo is still added, just without a waypoint.
                for (int i = 0; !found && i < countWps; i++) {
                    tmpWp = route.getWaypoints().get(i);
                    if (tmpWp.getWaypointId() == wpId) {
                        found = true;
                    }
                }

                if (found) {
                    photo.setWaypoint(tmpWp);
                }
            }

            photo.setPhotoId(cursor.getLong(0));
            photo.setLatitude(cursor.getDouble(2));
            photo.setLongitude(cursor.getDouble(3));
            photo.setAltitude(cursor.getDouble(4));
            photo.setVeldanixId(cursor.getLong(5));

            photo.setPhotoNameOrig(cursor.getString(6));

            photosList.add(photo);

            if (onlyFirst) {
                break;
            }

            cursor.moveToNext();
        }

        cursor.close();

        return photosList;
    }

    /**
     * @param from
     * @return WLGpsPosition container. Accumulated distance in accumDistance field.
     */
    public List<WLGpsPosition> routePositions(final long from) {

        // Loads positions from the app-private file coords_<from>.txt, not from the database.
        // Records are separated by whitespace, and each has five comma-separated fields:
        // longitude, latitude, altitude, time in seconds and accumulated distance. A missing file
        // or empty content gives an empty list.
        List<WLGpsPosition> list = new ArrayList<WLGpsPosition>();

        StringBuilder sb = new StringBuilder();

        String gpsData = null;

        InputStream input = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            input = context.openFileInput("coords_" + from + ".txt");
            inputStreamReader = new InputStreamReader(input);
            reader = new BufferedReader(inputStreamReader);
            String inputString;
            while ((inputString = reader.readLine()) != null) {
                // Lines are appended with no separator, so the split below only sees whitespace
                // that sits inside the text itself.
                sb.append(inputString);
            }
        } catch (FileNotFoundException e) {
            // no stored positions for this route
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Closing everything in one try also covers the missing-file case: reader is then
            // null, and the resulting exception is swallowed along with any other close error.
            try {
                reader.close();
                inputStreamReader.close();
                input.close();
            } catch (Exception e2) {
            }
        }

        if (sb.length() > 0) {
            gpsData = sb.toString();

            // split gpsData on whitespace
            String separators = "\\s+";
            // Content that starts with whitespace yields an empty first piece, which fails to
            // parse and is dropped by the catch below.
            String pieces[] = gpsData.split(separators);
            for (String p : pieces) {
                // split drops trailing empty strings, so a record whose last field is empty has
                // fewer than five parts and is skipped when ps[4] is read.
                String[] ps = p.split(",");
                try {
                    WLGpsPosition g = new WLGpsPosition();
                    g.setLongitude(Double.parseDouble(ps[0]));
                    g.setLatitude(Double.parseDouble(ps[1]));
                    g.setAltitude(Double.parseDouble(ps[2]));
                    // An empty time field leaves the position without a date but keeps it in the
                    // list.
                    if (!"".equals(ps[3])) {
                        // The seconds value is truncated before scaling: 12.7 becomes 12 and then
                        // 12000 ms.
                        long millis = ((long) Double.parseDouble(ps[3])) * 1000; // from secs to millis
                        Date d = new Date(millis);
                        g.setDate(d);
                    }
                    // Accumulated distance must be a whole number. A value like 350.5 makes
                    // parseLong throw, and the whole record is dropped.
                    g.setAccumDistance(Long.parseLong(ps[4]));
                    list.add(g);
                } catch (Exception e) {
                    // skip malformed entries
                }
            }

        }

        return list;
    }

    /**
     * List videos
     * @param routeId
     * @return
     */
    public List<WLVideo> routeVideos(final long routeId) {

        // Returns the route's videos ordered by id, each holding only its row id and its
        // youtube_id.
        List<WLVideo> videosList = new ArrayList<WLVideo>();

        String where = "route_id = " + routeId;

        String[] columns = { "id", "youtube_id" };

        Cursor cursor = db.query("video", columns, where, null, null, null,
                "id ASC");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            WLVideo video = new WLVideo();

            video.setVideoId(cursor.getLong(0));
            video.setYoutubeId(cursor.getString(1));
            videosList.add(video);

            cursor.moveToNext();
        }

        cursor.close();

        return videosList;
    }
    /**
     * Returns the waypoints of routeId in a LinkedList ordered by row id. A route with none gives
     * an empty list.
     */
    public LinkedList<WLWaypoint> routeWaypoints(final long routeId) {

        LinkedList<WLWaypoint> wpsList = new LinkedList<WLWaypoint>();

        String where = "route_id = " + routeId;

        String[] columns = { "id", "name", "lat", "lng", "alt", "picto", "veldanix_id" };

        Cursor cursor = db.query("waypoint", columns, where, null, null, null,
                "id ASC");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            WLWaypoint wp = new WLWaypoint();

            wp.setWaypointId(cursor.getLong(0));
            wp.setName(cursor.getString(1));
            wp.setLatitude(cursor.getDouble(2));
            wp.setLongitude(cursor.getDouble(3));
            wp.setAltitude(cursor.getDouble(4));
            wp.setPicto(cursor.getInt(5));
            wp.setVeldanixId(cursor.getLong(6));

            wpsList.add(wp);

            cursor.moveToNext();
        }

        cursor.close();

        return wpsList;
    }

    /**
     * Waypoint counterpart of imagePostedToVeldanix. It stores wkId as the waypoint's veldanix_id
     * and returns the number of rows updated, with 0 for both no match and any exception.
     */
    public long waypointPostedToVeldanix(final long idWp, final long wkId) {

        long ret = 0;
        try {
            String where = "id = '" + idWp + "'";
            ContentValues values = new ContentValues();

            values.put("veldanix_id", wkId);

            ret = db.update("waypoint", values, where, null);

        } catch (Exception e) {
            return 0;
        }
        return ret;
    }

    /**
     * Shared reader for all the offline map lookups. It runs the optional where clause with its
     * arguments over offline_map, sorted by name, and builds one OfflineMapDescription per row. A
     * null whereClause selects every row.
     */
    private List<OfflineMapDescription> getDbMapsDescriptions(final String whereClause,
            final String... whereArgs) {
        List<OfflineMapDescription> offlineMapsDescriptions = new ArrayList<>();
        Cursor cursor = db.query("offline_map",
                new String[] { "idApi", "idDownloadManager", "name", "sizeInBytes", "type", "version",
                        "urlDownload", "urlThumbImg", "polylineString", "fileName", "credit", "map_id", "savedPath",
                        "previousPath", "status" }, // fields
                whereClause, whereArgs, null, null, "name"); // order
        // A fresh cursor sits before the first row, so moveToNext alone both starts the scan and
        // ends it on an empty result.
        while (cursor.moveToNext()) {
            // Arguments follow the constructor's order, not the column list: map_id (column 11)
            // comes first, then columns 0 to 10, then 12 to 14.
            offlineMapsDescriptions.add(new OfflineMapDescription(cursor.getLong(11) // mIdBDD: mandatory to delete
                                                                                     // MapDescription object
                    // idApi
                    , cursor.getLong(0)
                    // idDownloadManager
                    , cursor.getLong(1)
                    // name
                    , cursor.getString(2)
                    // size
                    , cursor.getLong(3)
                    // type
                    , cursor.getInt(4)
                    // version
                    , cursor.getLong(5)
                    // url
                    , cursor.getString(6)
                    // urlThumb
                    , cursor.getString(7)
                    // polylineString
                    , cursor.getString(8)
                    // fileName
                    , cursor.getString(9)
                    // credit
                    , cursor.getString(10)
                    // saved path
                    , cursor.getString(12)
                    // previous path
                    , cursor.getString(13)
                    // status
                    , cursor.getInt(14)));
        }
        cursor.close();
        return offlineMapsDescriptions;
    }

    /**
     * Deletes each description's row by its map_id, then sets the object's id to 0. The first
     * exception stops the loop and returns false; rows already deleted stay deleted, and later
     * ones are not tried. An empty list returns true.
     */
    public boolean deleteOfflineMapDescription(final List<OfflineMapDescription> mpList) {
        boolean delete = true;
        try {
            for (OfflineMapDescription mp : mpList) {
                db.delete("offline_map", "map_id=?", new String[] { String.valueOf(mp.getIdBdd()) });
                mp.setIdBdd(0);
            }
        } catch (Exception e) {
            delete = false;
        }
        return delete;
    }
}
