/*
 * Creates and migrates a local SQLite database for routes, photos, videos, waypoints, activity and
 * waypoint-type catalogues, mates, channels and offline maps, on top of Android's
 * SQLiteOpenHelper. The framework calls onCreate when the file is missing, which builds the
 * version-18 schema and its seed rows in one pass. It calls onUpgrade when the stored version is
 * lower than DB_VERSION, which replays guarded steps in ascending version order. The static
 * methods exists and deleteLegacyDb work on the file on disk without opening it, so they never
 * trigger creation or migration. The class keeps no state beyond its name and version constants.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import java.io.File;

/**
 * SQLiteOpenHelper runs onCreate and onUpgrade inside a transaction, so an exception from any
 * execSQL below rolls back that whole pass and leaves the stored version unchanged for the next
 * open.
 */
class DBRoutesHelper  extends SQLiteOpenHelper {

    /**
     * A plain file name, not a path: the constructor hands it to SQLiteOpenHelper, and exists and
     * deleteLegacyDb resolve it through Context.getDatabasePath, so all three refer to the same
     * file in the app's database directory.
     */
    private static final String DATABASE_NAME = "wlroutes.sql";
    /**
     * SQLiteOpenHelper compares this target version with the version stored in the file to choose
     * between onCreate, onUpgrade or neither.
     */
    private static final int DB_VERSION = 18;
    /**
     * These names are shared by the route table in onCreate and the version-18 ALTER TABLE
     * statements, so fresh and upgraded databases end up with identically named live columns.
     */
    private static final String COLUMN_NAME_LIVE_TOKEN = "liveToken";
    private static final String COLUMN_NAME_LIVE_URL = "liveURL";


    /**
     * Removes the database file if it is present, without opening it through this helper. Errors
     * are reported through AndroidUtils.reportException and then swallowed, so callers learn
     * nothing from the call itself; exists can be used afterwards to check.
     */
    public static void deleteLegacyDb(Context context) {
        File file = context.getDatabasePath(DATABASE_NAME);
        if (file.exists()) {
            try {
                // On most failures File.delete returns false rather than throwing, so the catch
                // only sees thrown errors such as a SecurityException.
                file.delete();
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            }
        }
    }

    /**
     * This checks the file directly instead of opening the helper, because opening would run
     * onCreate and create the very file being tested for.
     */
    public static boolean exists(Context context) {
        File file = context.getDatabasePath(DATABASE_NAME);
        return file.exists();
    }

    /**
     * Builds the complete version-18 schema directly rather than replaying onUpgrade, so any later
     * schema change has to be made both here and in a new block at the end of onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the file did not exist at open time. Passing a freshly built
        // RuntimeException to AndroidUtils.reportException records each such creation without
        // throwing it, so the schema below is still built.
        AndroidUtils.reportException(new RuntimeException("onCreate sqlLite Legacy"),true);

        String sql = null;

        // The seed rows below insert by position, so they depend on this column order: id, name,
        // placement, last_used. SQLite does not enforce the VARCHAR(25) length.
        sql = "CREATE TABLE activity (id INTEGER PRIMARY KEY  NOT NULL, " +
                "name VARCHAR(25) NOT NULL, placement INTEGER, last_used DATETIME)";
        db.execSQL(sql);

        // Each statement goes through its own execSQL call because execSQL runs a single
        // statement. last_used starts NULL for every seeded row, so a query ordered like
        // idx_activity_order lists them by placement: Hiking (1), Mountain biking (2), Cycling
        // (3), Running (4).
        sql = "INSERT INTO activity VALUES(1,'Hiking',1,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(2,'Mountain biking',2,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(3,'Offroading',48,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(4,'Alpine skiing',17,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(6,'ATV',12,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(8,'Motorcycling',9,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(9,'Sailing',14,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(11,'Kayaking - Canoeing',13,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(12,'Snowmobiling',32,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(13,'Cross country skiing',16,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(14,'Mountaineering',7,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(15,'Hang gliding',28,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(16,'Ballooning',29,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(17,'Snowshoeing',15,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(18,'Snowboarding',30,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(20,'Paragliding',23,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(21,'Running',4,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(24,'Rock climbing',21,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(26,'Flying',18,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(27,'Horseback riding',19,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(28,'Ice climbing',31,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(29,'Cycling',3,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(37,'Skating',22,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(38,'Trail bike',11,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(39,'Dog sledging',20,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(40,'Back country skiing',10,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(41,'Caving',27,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(43,'Walking',8,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(44,'Accessible',33,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(45,'Train',24,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(46,'Canyoneering',25,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(47,'Bicycle touring',6,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(48,'Trail running',5,NULL);";
        db.execSQL(sql);
        // From Rowing onward placement equals id, and every placement above lies between 1 and 48,
        // so these rows sort after the hand-ordered ones.
        sql = "INSERT INTO activity VALUES(49,'Rowing',49,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(50,'Car',50,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(51,'Kiteboarding',51,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(52,'Kite skiing',52,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(53,'Sledge',53,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(54,'Kickbike',54,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(55,'Inline skating',55,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(56,'For blind',56,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(57,'Nordic walking',57,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(58,'Motorcycle trials',58,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(59,'Enduro',59,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(60,'Via ferrata',60,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(61,'Swimming',61,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(62,'Orienteering',62,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(63,'Multisport',63,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(64,'Stand up paddle',64,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(65,'Barefoot',65,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(66,'Canicross',66,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(67,'Roller skiing',67,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(68,'Longboarding',68,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(69,'Mountain unicycling',69,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(70,'Golf',70,NULL);";
        db.execSQL(sql);

        // Activity ids jump from 70 to 105 here. The waypoint_type ids seeded below, such as 71 to
        // 75, 91 to 104 and 119, fall in the gaps of the activity ids, and none of the seeded ids
        // appears in both tables.
        sql = "INSERT INTO activity VALUES(105,'Recreational vehicle',105,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(106,'Airboat',106,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(107,'Segway',107,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(108,'Camel',108,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(109,'Freeriding',109,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(110,'Unmanned aerial vehicle',110,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(111,'Motorboat',111,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(112,'Birdwatching',112,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(113,'Trailer bike',113,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(114,'Water scooter',114,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(115,'Handbike',115,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(116,'Rafting',116,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(117,'Downhill cycling',117,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(118,'Electric vehicle',118,NULL);";
        db.execSQL(sql);
        sql = "INSERT INTO activity VALUES(120,'BASE jumping',120,NULL);";
        db.execSQL(sql);
        // These two rows, like ids 109 to 118 above, are the ones the version-17 block of
        // onUpgrade inserts; keeping both lists equal is what lets fresh and upgraded databases
        // agree.
        sql = "INSERT INTO activity VALUES(121,'Joëlette',121,NULL);";
        db.execSQL(sql);

        // This is a key-value table whose name is the primary key, so a second insert of the same
        // name fails. That is why the version-12 upgrade wraps its ORIENT insert in a catch.
        sql = "CREATE TABLE config (name VARCHAR(10) PRIMARY KEY  NOT NULL  UNIQUE , value VARCHAR(10))";
        db.execSQL(sql);

        // Values are written as strings even when numeric, so readers must parse them.
        sql = "INSERT INTO config VALUES('WLLOGUED','0');";
        db.execSQL(sql);
        sql = "INSERT INTO config VALUES('DB_REV','3');";
        db.execSQL(sql);
        sql = "INSERT INTO config VALUES('ACCURACY','200');";
        db.execSQL(sql);
        sql = "INSERT INTO config VALUES('PROXIMITY','10');";
        db.execSQL(sql);
        sql = "INSERT INTO config VALUES('IMG_SIZE','0');";
        db.execSQL(sql);
        sql = "INSERT INTO config VALUES('ORIENT','0');";
        db.execSQL(sql);

        // There are five levels with ids 1 to 5. route.difficulty defaults to 2, which is the id
        // of the 'Moderate' row seeded here.
        sql = "CREATE TABLE difficulty (id INTEGER PRIMARY KEY  NOT NULL  UNIQUE , " +
                "name VARCHAR(25) NOT NULL)";
        db.execSQL(sql);
        sql = "INSERT INTO difficulty VALUES(1,'Easy');";
        db.execSQL(sql);
        sql = "INSERT INTO difficulty VALUES(2,'Moderate');";
        db.execSQL(sql);
        sql = "INSERT INTO difficulty VALUES(3,'Difficult');";
        db.execSQL(sql);
        sql = "INSERT INTO difficulty VALUES(4,'Very difficult');";
        db.execSQL(sql);
        sql = "INSERT INTO difficulty VALUES(5,'Experts only');";
        db.execSQL(sql);

        // route_id is required and waypoint_id is optional, so a photo belongs to a route and may
        // also refer to a waypoint. NUMERIC(10,6) and NUMERIC(7,2) are only type hints, because
        // SQLite ignores the precision arguments and stores the value as given.
        sql = "CREATE TABLE photo (id INTEGER PRIMARY KEY  NOT NULL " +
                ", route_id INTEGER NOT NULL, waypoint_id INTEGER, lat NUMERIC(10,6), " +
                "lng NUMERIC(10,6), alt NUMERIC(7,2), veldanix_id INTEGER, file_name TEXT)";
        db.execSQL(sql);
        // This table holds every column that upgrades added over time (description, acum_up,
        // acum_down, channel_id and the two live columns), so a fresh database needs no ALTER
        // TABLE. difficulty defaults to 2, and secs, secs_movement, distance_meters and the
        // uploaded flag default to 0. An insert that only names name therefore gets a complete
        // row, with date_start set to SQLite's CURRENT_TIMESTAMP in UTC.
        sql = "CREATE TABLE route (id INTEGER PRIMARY KEY  NOT NULL, " +
                "name VARCHAR(128), date_start DATETIME DEFAULT (CURRENT_TIMESTAMP), " +
                "date_stop DATETIME, uploaded_veldanix INTEGER NOT NULL  DEFAULT (0), " +
                "distance_meters INTEGER DEFAULT (0), activity INTEGER, difficulty INTEGER NOT NULL" +
                "  DEFAULT (2), secs INTEGER NOT NULL  DEFAULT (0), secs_movement INTEGER NOT NULL" +
                "  DEFAULT (0), veldanix_id INTEGER, upload_to_fb INTEGER DEFAULT (0), " +
                "author_id INTEGER, author_name VARCHAR(50), shadow INTEGER, next_pos INTEGER, " +
                "inverted INTEGER, description TEXT, acum_up INTEGER, acum_down INTEGER, " +
                "channel_id INTEGER, "+ COLUMN_NAME_LIVE_TOKEN +" TEXT,"+ COLUMN_NAME_LIVE_URL +" TEXT)";//18
        db.execSQL(sql);

        // Videos have the same shape as photos, with a required route_id and an optional
        // waypoint_id. The external video id column is NOT NULL, so every row must carry one.
        sql = "CREATE TABLE video (id INTEGER PRIMARY KEY NOT NULL UNIQUE, route_id INTEGER NOT " +
                "NULL, waypoint_id INTEGER, youtube_id TEXT NOT NULL )";
        db.execSQL(sql);
        // This definition must stay identical to the table the version-9 upgrade creates. picto
        // defaults to 0 when an insert omits it.
        sql = "CREATE TABLE waypoint (id INTEGER PRIMARY KEY  NOT NULL, route_id INTEGER NOT NULL" +
                ", picto INTEGER NOT NULL  DEFAULT 0, name VARCHAR(128), lat NUMERIC(10,6), " +
                "lng NUMERIC(10,6), alt NUMERIC(7,2), veldanix_id INTEGER)";
        db.execSQL(sql);
        // placement gives a display order separate from id. The seeded rows run 1 to 32 in insert
        // order even though ids jump, for example 75 'info' at 17 and then 91 'Waterfall' at 18.
        sql = "CREATE TABLE waypoint_type (id INTEGER PRIMARY KEY  NOT NULL, " +
                "name VARCHAR(25) NOT NULL, placement INTEGER)";
        db.execSQL(sql);

        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (5, 'fountain', 1)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (7, 'cache', 2)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (10, 'scenic', 3)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (23, 'campground', 4)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (25, 'anchor', 5)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (30, 'smallshelter', 6)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (31, 'shelter', 7)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (32, 'parking', 8)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (33, 'peak', 9)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (34, 'tree', 10)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (35, 'megalito', 11)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (36, 'photo', 12)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (71, 'lake', 13)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (72, 'river', 14)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (73, 'bridge', 15)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (74, 'intersection', 16)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (75, 'info', 17)";
        db.execSQL(sql);

        // The rows from here to id 104 match the version-13 upgrade block, and id 119 matches the
        // version-17 block.
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (91, 'Waterfall', 18)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (92, 'Picnic', 19)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (93, 'Park', 20)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (94, 'Mountain pass', 21)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (95, 'Door', 22)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (96, 'Ruins', 23)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (97, 'Beach', 24)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (98, 'Risk', 25)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (99, 'Provisioning', 26)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (100, 'Castle', 27)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (101, 'Dead-end street', 28)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (102, 'Cave', 29)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (103, 'Mine', 30)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (104, 'Sacred architecture', 31)";
        db.execSQL(sql);
        sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (119, 'Birdwatching', 32)";
        db.execSQL(sql);

        // The indexes are created after the activity rows are inserted. The first lets SQLite
        // search or sort by name without scanning the table; the second matches an ordering by
        // last_used descending and then placement.
        db.execSQL("CREATE INDEX idx_activity_name ON activity (name ASC)");
        // In SQLite NULL sorts lowest, so with last_used DESC any activity that has a value comes
        // before all the NULL ones, which then follow in placement order.
        db.execSQL("CREATE INDEX idx_activity_order ON activity (last_used DESC, placement ASC)");
        // followed, channel, route_mate and mate match the tables created by the version 11, 14
        // and combined 14-to-16 upgrade steps.
        db.execSQL("CREATE TABLE followed (id INTEGER PRIMARY KEY  NOT NULL, " +
                "veldanix_id INTEGER NOT NULL, action INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE channel (id INTEGER PRIMARY KEY  NOT NULL, name VARCHAR(100), " +
                "desc VARCHAR(256), desc_html VARCHAR(256), logo VARCHAR(128))");
        // The composite primary key lets one mate be linked to many routes and one route to many
        // mates, while each pair can exist only once. checked defaults to 0, so inserts may omit
        // it.
        db.execSQL("CREATE TABLE route_mate (route_id INTEGER NOT NULL, mate_id INTEGER  NOT NULL," +
                " checked BOOL  NOT NULL  DEFAULT 0, PRIMARY KEY (route_id, mate_id))");

        // Fresh databases get mate without a checked column. Only databases that passed through
        // version 15 on the way up carry one, so reads should not depend on it.
        db.execSQL("CREATE  TABLE mate (mate_id INTEGER PRIMARY KEY  NOT NULL  UNIQUE, " +
                "email VARCHAR(50), veldanix_id INTEGER, name VARCHAR(50), userrank INTEGER, " +
                "nptracks INTEGER, npwaypoints INTEGER)");

        // No primary key is declared, so two rows may share a name. Rows are told apart only by
        // SQLite's implicit rowid.
        db.execSQL("CREATE  TABLE map_file (name VARCHAR(100) NOT NULL , value VARCHAR(300) NOT NULL )");


        // This helper is shared with the version-17 upgrade, so both paths build offline_map from
        // one definition.
        createTable_offline_map(db);


    }

    /**
     * Each block runs when oldVersion is at or below the version it starts from and newVersion
     * reaches its target, so a jump across several versions runs several blocks in one call. For
     * example, going from 12 to 18 runs the 13 and 14 blocks, then the combined 14-to-16 branch,
     * then the 17 and 18 blocks. Order matters because later steps use tables made by earlier
     * ones, such as the version-16 rename of the route_mate table that the version-15 step
     * created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = null;
        // This groups every step up to version 16. A database already at 16 or 17 skips straight
        // to the blocks after it.
        if (oldVersion <= 15) {
            if (oldVersion <= 1 && newVersion >= 2) {
                sql = "ALTER TABLE route ADD COLUMN description TEXT";
                db.execSQL(sql);
            }
            if (oldVersion <= 2 && newVersion >= 3) {
                sql = "ALTER TABLE photo ADD COLUMN file_name TEXT";
                db.execSQL(sql);
                // The concatenation builds a name for each existing row, so a photo with id 42
                // gets file_name 'photo_42_o.jpg'.
                sql = "UPDATE photo SET file_name = 'photo_' || id || '_o.jpg'";
                db.execSQL(sql);
            }
            // These inserts have no catch. If any id already exists, the primary key conflict
            // throws and the whole onUpgrade transaction rolls back, leaving the file at
            // oldVersion.
            if (oldVersion <= 3 && newVersion >= 4) {
                sql = "INSERT INTO activity VALUES(56,'For blind',56,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(57,'Nordic walking',57,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(58,'Motorcycle trials',58,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(59,'Enduro',59,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(60,'Via ferrata',60,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(61,'Swimming',61,NULL);";
                db.execSQL(sql);
            }
            if (oldVersion <= 4 && newVersion >= 5) {
                // The start time is recomputed by subtracting the recorded duration from the stop
                // time. With secs 3600 the modifier becomes '-3600 second', so date_start lands
                // one hour before date_stop. Every route with a stop time is rewritten, which
                // overwrites any existing start.
                sql = "UPDATE route SET date_start = datetime(date_stop, '-' || secs || ' second') WHERE" +
                        " date_stop IS NOT NULL";
                db.execSQL(sql);
            }
            if (oldVersion <= 5 && newVersion >= 6) {
                // This is the same derivation, but limited to routes whose date_start is still
                // NULL, so starts that are already set are kept.
                sql = "UPDATE route SET date_start = datetime(date_stop, '-' || secs || ' second') WHERE" +
                        " date_stop IS NOT NULL AND date_start IS NULL";
                db.execSQL(sql);

                sql = "INSERT INTO activity VALUES(62,'Orienteering',62,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(63,'Multisport',63,NULL);";
                db.execSQL(sql);
            }
            if (oldVersion <= 6 && newVersion >= 7) {
                // Existing routes get NULL in both new columns, since neither column is given a
                // default.
                sql = "ALTER TABLE route ADD COLUMN acum_up INTEGER";
                db.execSQL(sql);
                sql = "ALTER TABLE route ADD COLUMN acum_down INTEGER";
                db.execSQL(sql);
            }
            if (oldVersion <= 7 && newVersion >= 8) {
                sql = "INSERT INTO activity VALUES(64,'Stand up paddle',64,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(65,'Barefoot',65,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(66,'Canicross',66,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(67,'Roller skiing',67,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(68,'Longboarding',68,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(69,'Mountain unicycling',69,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(70,'Golf',70,NULL);";
                db.execSQL(sql);
            }
            if (oldVersion <= 8 && newVersion >= 9) {
                // Adding a column that already exists makes SQLite throw a duplicate-column error.
                // The empty catch lets the step go on for databases where photo or video already
                // has waypoint_id.
                try {
                    sql = "ALTER TABLE photo ADD COLUMN waypoint_id INTEGER";
                    db.execSQL(sql);
                } catch (Exception ex) {}
                try {
                    sql = "ALTER TABLE video ADD COLUMN waypoint_id INTEGER";
                    db.execSQL(sql);
                } catch (Exception ex) {}
                // Unlike the two ALTER statements above, this CREATE TABLE is not caught, so a
                // database that already has a waypoint table makes the upgrade throw and roll
                // back.
                sql = "CREATE TABLE waypoint (id INTEGER PRIMARY KEY  NOT NULL, route_id INTEGER NOT" +
                        " NULL, picto INTEGER NOT NULL  DEFAULT 0, name VARCHAR(128), lat NUMERIC(10,6)" +
                        ", lng NUMERIC(10,6), alt NUMERIC(7,2), veldanix_id INTEGER)";
                db.execSQL(sql);
            }
            if (oldVersion <= 9 && newVersion >= 10) {
                // This seeds the first 17 waypoint types. The version-13 and version-17 blocks
                // later add ids 91 to 104 and 119, which together match what onCreate seeds in one
                // go.
                sql = "CREATE TABLE waypoint_type (id INTEGER PRIMARY KEY  NOT NULL," +
                        " name VARCHAR(25) NOT NULL, placement INTEGER)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (5, 'fountain', 1)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (7, 'cache', 2)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (10, 'scenic', 3)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (23, 'campground', 4)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (25, 'anchor', 5)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (30, 'smallshelter', 6)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (31, 'shelter', 7)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (32, 'parking', 8)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (33, 'peak', 9)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (34, 'tree', 10)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (35, 'megalito', 11)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (36, 'photo', 12)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (71, 'lake', 13)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (72, 'river', 14)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (73, 'bridge', 15)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (74, 'intersection', 16)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (75, 'info', 17)";
                db.execSQL(sql);
            }
            if (oldVersion <= 10 && newVersion >= 11) {
                sql = "CREATE TABLE followed (id INTEGER PRIMARY KEY  NOT NULL," +
                        " veldanix_id INTEGER NOT NULL, action INTEGER NOT NULL)";
                db.execSQL(sql);
            }
            if (oldVersion <= 11 && newVersion >= 12) {
                // config.name is the primary key, so if an ORIENT row already exists the insert
                // raises SQLException. It is caught so the rest of the upgrade still runs.
                try {
                    sql = "INSERT INTO config VALUES('ORIENT','0')";
                    db.execSQL(sql);
                } catch (SQLException ex) {}
            }
            if (oldVersion <= 12 && newVersion >= 13) {
                // New activities
                sql = "INSERT INTO activity VALUES(105,'Recreational vehicle',105,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(106,'Airboat',106,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(107,'Segway',107,NULL);";
                db.execSQL(sql);
                sql = "INSERT INTO activity VALUES(108,'Camel',108,NULL);";
                db.execSQL(sql);
                // New poi types
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (91, 'Waterfall', 18)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (92, 'Picnic', 19)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (93, 'Park', 20)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (94, 'Mountain pass', 21)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (95, 'Door', 22)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (96, 'Ruins', 23)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (97, 'Beach', 24)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (98, 'Risk', 25)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (99, 'Provisioning', 26)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (100, 'Castle', 27)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (101, 'Dead-end street', 28)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (102, 'Cave', 29)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (103, 'Mine', 30)";
                db.execSQL(sql);
                sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (104, 'Sacred architecture', 31)";
                db.execSQL(sql);
            }
            if (oldVersion <= 13 && newVersion >= 14) {
                // channel_id is added to route in the same step that creates the channel table,
                // and existing routes get NULL in it.
                sql = "ALTER TABLE route ADD COLUMN channel_id INTEGER";
                db.execSQL(sql);
                sql = "CREATE TABLE channel (id INTEGER PRIMARY KEY  NOT NULL, name VARCHAR(100), desc VARCHAR(256), desc_html VARCHAR(256), logo VARCHAR(128))";
                db.execSQL(sql);
            }
            // This branch is taken when a database goes from 14 or lower straight to 16 or higher.
            // It creates route_mate and mate in their final shape and never builds the version-15
            // tables, so the rename-and-copy below is skipped.
            if (oldVersion <= 14 && newVersion >= 16) {
                sql = "CREATE TABLE route_mate (route_id INTEGER NOT NULL, mate_id INTEGER  NOT NULL," +
                        " checked BOOL  NOT NULL  DEFAULT 0, PRIMARY KEY (route_id, mate_id))";
                db.execSQL(sql);

                sql = "CREATE  TABLE mate (mate_id INTEGER PRIMARY KEY  NOT NULL  UNIQUE, " +
                        "email VARCHAR(50), veldanix_id INTEGER, name VARCHAR(50), userrank INTEGER, " +
                        "nptracks INTEGER, npwaypoints INTEGER)";
                db.execSQL(sql);
            } else {
                // This is only reachable with newVersion 15, since any newVersion of 16 or more
                // with oldVersion at or below 14 took the branch above.
                if (oldVersion <= 14 && newVersion >= 15) {
                    // In this shape mate_id alone is the primary key, so each mate can be linked
                    // to only one route.
                    sql = "CREATE  TABLE route_mate (route_id INTEGER NOT NULL, mate_id INTEGER " +
                            "PRIMARY KEY  NOT NULL  UNIQUE)";
                    db.execSQL(sql);

                    sql = "CREATE  INDEX idx_route_mate_route_id ON route_mate (route_id DESC)";
                    db.execSQL(sql);

                    // This mate table keeps a checked column that the later version-16 step does
                    // not remove.
                    sql = "CREATE  TABLE mate (mate_id INTEGER PRIMARY KEY  NOT NULL  UNIQUE, " +
                            "email VARCHAR(50), veldanix_id INTEGER, name VARCHAR(50), userrank INTEGER, " +
                            "nptracks INTEGER, npwaypoints INTEGER, checked BOOL)";
                    db.execSQL(sql);
                }
                // This is reached only when oldVersion is exactly 15, because a lower oldVersion
                // with newVersion 16 or more took the combined branch above.
                if (oldVersion <= 15 && newVersion >= 16) {
                    // SQLite cannot change a primary key in place, so the table is renamed,
                    // rebuilt with the composite key, refilled, and the old copy dropped. The
                    // rename moves idx_route_mate_route_id along with the table.
                    sql = "ALTER TABLE route_mate RENAME TO oldRouteMate";
                    db.execSQL(sql);

                    sql = "CREATE TABLE route_mate (route_id INTEGER NOT NULL, mate_id INTEGER  NOT NULL," +
                            " checked BOOL  NOT NULL  DEFAULT 0, PRIMARY KEY (route_id, mate_id))";
                    db.execSQL(sql);

                    // The copy cannot break the new key: every old row had a distinct mate_id, so
                    // every (route_id, mate_id) pair is distinct too. checked is reset to 0 for
                    // every copied link.
                    sql = "INSERT INTO route_mate (route_id, mate_id, checked) SELECT route_id, " +
                            "mate_id, 0 FROM oldRouteMate";
                    db.execSQL(sql);

                    sql = "DROP TABLE oldRouteMate";
                    db.execSQL(sql);

                    // Deleted previously, so this should always throw exception
                    try {
                        // Dropping oldRouteMate already removed the index that followed it through
                        // the rename, so this DROP INDEX finds nothing and its error is ignored.
                        sql = "DROP index idx_route_mate_route_id";
                        db.execSQL(sql);
                    } catch (Exception ex) {}
                }
            }
        }
        // This block sits outside the version-15 group, so databases at 16 run it too. A database
        // at 17 skips it and only gets the live columns below.
        if (oldVersion <= 16 && newVersion >= 17) {
            // New activities
            sql = "INSERT INTO activity VALUES(109,'Freeriding',109,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(110,'Unmanned aerial vehicle',110,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(111,'Motorboat',111,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(112,'Birdwatching',112,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(113,'Trailer bike',113,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(114,'Water scooter',114,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(115,'Handbike',115,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(116,'Rafting',116,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(117,'Downhill cycling',117,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(118,'Electric vehicle',118,NULL);";
            db.execSQL(sql);
            // New poi types
            sql = "INSERT INTO waypoint_type (id, name, placement) VALUES (119, 'Birdwatching', 32)";
            db.execSQL(sql);
            // New activities
            sql = "INSERT INTO activity VALUES(120,'BASE jumping',120,NULL);";
            db.execSQL(sql);
            sql = "INSERT INTO activity VALUES(121,'Joëlette',121,NULL);";
            db.execSQL(sql);

            // Offline maps
            sql = "CREATE  TABLE map_file (name VARCHAR(100) NOT NULL , value VARCHAR(300) " +
                    "NOT NULL )";
            db.execSQL(sql);

            // This uses the same helper as onCreate, so offline_map has the same definition on
            // both paths.
            createTable_offline_map(db);
        }

        if (oldVersion <= 17 && newVersion >= 18) {
            // Existing routes get NULL in both live columns. The names come from the constants
            // that onCreate also uses.
            db.execSQL("ALTER TABLE route ADD COLUMN "+ COLUMN_NAME_LIVE_TOKEN +" TEXT");
            db.execSQL("ALTER TABLE route ADD COLUMN "+ COLUMN_NAME_LIVE_URL +" TEXT");
        }
    }

    /**
     * A null cursor factory keeps the default cursors. Nothing is opened here, so onCreate or
     * onUpgrade runs only when getReadableDatabase or getWritableDatabase is first called.
     */
    public DBRoutesHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Builds one CREATE TABLE statement by concatenation and executes it once. Running it on a
     * database that already has offline_map would throw, and each of onCreate and the version-17
     * step calls it once.
     */
    private void createTable_offline_map(SQLiteDatabase db){
        // AUTOINCREMENT stops map_id values from being reused after rows are deleted, unlike a
        // plain INTEGER PRIMARY KEY.
        String sql = "CREATE  TABLE offline_map (map_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        sql += "idApi INTEGER,";
        sql += "idDownloadManager INTEGER,";
        sql += "name TEXT,";
        sql += "sizeInBytes INTEGER,";
        sql += "type INTEGER,";
        sql += "version INTEGER,";
        sql += "urlDownload TEXT,";
        sql += "urlThumbImg TEXT,";
        sql += "polylineString TEXT,";
        sql += "fileName TEXT,";
        sql += " savedPath TEXT,";
        sql += " previousPath TEXT,";
        sql += " status INTEGER,";
        sql += "credit TEXT)";
        db.execSQL(sql);
    }

}
