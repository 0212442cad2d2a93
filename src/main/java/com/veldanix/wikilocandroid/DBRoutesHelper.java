/*
 * Builds and migrates the app's local SQLite database. It holds recorded routes with their photos,
 * videos and waypoints, plus lookup lists of activities, difficulties and waypoint types, and
 * config pairs, followed entries, channels, mates and offline map records. SQLiteOpenHelper
 * decides which callback runs: onCreate when no database file exists yet, and onUpgrade when the
 * stored version is below DB_VERSION. onCreate writes the newest schema in one pass, while
 * onUpgrade replays guarded steps from the stored version forward, so both paths must end with the
 * same tables, columns and seed rows. A schema change therefore needs three matching edits:
 * onCreate, a new upgrade step and a higher DB_VERSION.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Declares no query methods; reads and writes go through the SQLiteDatabase that SQLiteOpenHelper
 * hands out, and this class only supplies the create and upgrade callbacks.
 */
public class DBRoutesHelper extends SQLiteOpenHelper {
	
    /**
     * Version stored in the database file. Raising it makes the next open call onUpgrade with the
     * old number, so every raise needs a matching guarded block at the end of onUpgrade. It is
     * package-private so other classes in this package can read it.
     */
    static final int DB_VERSION = 18;
    /**
     * File name inside the app's private database directory; changing it would open a fresh, empty
     * file and run onCreate instead of migrating the existing data.
     */
    private static final String DATABASE_NAME = "wlroutes.sql";
    
    //Table route
    public static final String COLUMN_NAME_LIVE_TOKEN = "liveToken";
    /**
     * Live tracking column names on the route table, used both by the CREATE TABLE in onCreate and
     * by the version 18 ALTER TABLE statements, so the two paths cannot drift apart in spelling.
     */
    public static final String COLUMN_NAME_LIVE_URL = "liveURL";

    //config
    public static final String CONFIG_VALUE = "value";
	/**
	 * Column names of the key-value config table created in onCreate; name is its primary key, so
	 * each setting has at most one row.
	 */
	public static final String CONFIG_NAME = "name";

    /**
     * Passes a null cursor factory, so queries get the platform's default cursor; the version
     * argument is what makes SQLiteOpenHelper choose between onCreate and onUpgrade on first open.
     */
    public DBRoutesHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside one transaction, so if any statement throws, nothing is
     * kept and the next open tries the whole creation again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Activity ids are written explicitly and have gaps, so they match the ids the upgrade
        // steps insert for the same activities in migrated databases.
        db.execSQL("CREATE TABLE activity "
                +"(id INTEGER PRIMARY KEY  NOT NULL, "
                +"name VARCHAR(25) NOT NULL, "
                +"placement INTEGER, "
                +"last_used DATETIME)");
        // Each seed row gives id, name, placement and a NULL last_used. idx_activity_order sorts
        // by last_used descending and then by placement ascending, so rows never used fall back to
        // their placement: Hiking with placement 1 comes before Running with placement 4 while
        // both have a NULL last_used.
        db.execSQL("INSERT INTO activity VALUES(1,'Hiking',1,NULL);");
        db.execSQL("INSERT INTO activity VALUES(2,'Mountain biking',2,NULL);");
        db.execSQL("INSERT INTO activity VALUES(3,'Offroading',48,NULL);");
        db.execSQL("INSERT INTO activity VALUES(4,'Alpine skiing',17,NULL);");
        db.execSQL("INSERT INTO activity VALUES(6,'ATV',12,NULL);");
        db.execSQL("INSERT INTO activity VALUES(8,'Motorcycling',9,NULL);");
        db.execSQL("INSERT INTO activity VALUES(9,'Sailing',14,NULL);");
        db.execSQL("INSERT INTO activity VALUES(11,'Kayaking - Canoeing',13,NULL);");
        db.execSQL("INSERT INTO activity VALUES(12,'Snowmobiling',32,NULL);");
        db.execSQL("INSERT INTO activity VALUES(13,'Cross country skiing',16,NULL);");
        db.execSQL("INSERT INTO activity VALUES(14,'Mountaineering',7,NULL);");
        db.execSQL("INSERT INTO activity VALUES(15,'Hang gliding',28,NULL);");
        db.execSQL("INSERT INTO activity VALUES(16,'Ballooning',29,NULL);");
        db.execSQL("INSERT INTO activity VALUES(17,'Snowshoeing',15,NULL);");
        db.execSQL("INSERT INTO activity VALUES(18,'Snowboarding',30,NULL);");
        db.execSQL("INSERT INTO activity VALUES(20,'Paragliding',23,NULL);");
        db.execSQL("INSERT INTO activity VALUES(21,'Running',4,NULL);");
        db.execSQL("INSERT INTO activity VALUES(24,'Rock climbing',21,NULL);");
        db.execSQL("INSERT INTO activity VALUES(26,'Flying',18,NULL);");
        db.execSQL("INSERT INTO activity VALUES(27,'Horseback riding',19,NULL);");
        db.execSQL("INSERT INTO activity VALUES(28,'Ice climbing',31,NULL);");
        db.execSQL("INSERT INTO activity VALUES(29,'Cycling',3,NULL);");
        db.execSQL("INSERT INTO activity VALUES(37,'Skating',22,NULL);");
        db.execSQL("INSERT INTO activity VALUES(38,'Trail bike',11,NULL);");
        db.execSQL("INSERT INTO activity VALUES(39,'Dog sledging',20,NULL);");
        db.execSQL("INSERT INTO activity VALUES(40,'Back country skiing',10,NULL);");
        db.execSQL("INSERT INTO activity VALUES(41,'Caving',27,NULL);");
        db.execSQL("INSERT INTO activity VALUES(43,'Walking',8,NULL);");
        db.execSQL("INSERT INTO activity VALUES(44,'Accessible',33,NULL);");
        db.execSQL("INSERT INTO activity VALUES(45,'Train',24,NULL);");
        db.execSQL("INSERT INTO activity VALUES(46,'Canyoneering',25,NULL);");
        db.execSQL("INSERT INTO activity VALUES(47,'Bicycle touring',6,NULL);");
        db.execSQL("INSERT INTO activity VALUES(48,'Trail running',5,NULL);");
        // From this row on, placement equals id, so these activities sort after the lower,
        // hand-picked placements above.
        db.execSQL("INSERT INTO activity VALUES(49,'Rowing',49,NULL);");
        db.execSQL("INSERT INTO activity VALUES(50,'Car',50,NULL);");
        db.execSQL("INSERT INTO activity VALUES(51,'Kiteboarding',51,NULL);");
        db.execSQL("INSERT INTO activity VALUES(52,'Kite skiing',52,NULL);");
        db.execSQL("INSERT INTO activity VALUES(53,'Sledge',53,NULL);");
        db.execSQL("INSERT INTO activity VALUES(54,'Kickbike',54,NULL);");
        db.execSQL("INSERT INTO activity VALUES(55,'Inline skating',55,NULL);");
        db.execSQL("INSERT INTO activity VALUES(56,'For blind',56,NULL);");
        db.execSQL("INSERT INTO activity VALUES(57,'Nordic walking',57,NULL);");
        db.execSQL("INSERT INTO activity VALUES(58,'Motorcycle trials',58,NULL);");
        db.execSQL("INSERT INTO activity VALUES(59,'Enduro',59,NULL);");
        db.execSQL("INSERT INTO activity VALUES(60,'Via ferrata',60,NULL);");
        db.execSQL("INSERT INTO activity VALUES(61,'Swimming',61,NULL);");
        db.execSQL("INSERT INTO activity VALUES(62,'Orienteering',62,NULL);");
        db.execSQL("INSERT INTO activity VALUES(63,'Multisport',63,NULL);");
        db.execSQL("INSERT INTO activity VALUES(64,'Stand up paddle',64,NULL);");
        db.execSQL("INSERT INTO activity VALUES(65,'Barefoot',65,NULL);");
        db.execSQL("INSERT INTO activity VALUES(66,'Canicross',66,NULL);");
        db.execSQL("INSERT INTO activity VALUES(67,'Roller skiing',67,NULL);");
        db.execSQL("INSERT INTO activity VALUES(68,'Longboarding',68,NULL);");
        db.execSQL("INSERT INTO activity VALUES(69,'Mountain unicycling',69,NULL);");
        db.execSQL("INSERT INTO activity VALUES(70,'Golf',70,NULL);");
		// Rows 105 to 121 are the same ones that the version 13 and 17 upgrade steps insert; keep
		// both lists identical when adding activities.
		db.execSQL("INSERT INTO activity VALUES(105,'Recreational vehicle',105,NULL);");
		db.execSQL("INSERT INTO activity VALUES(106,'Airboat',106,NULL);");
		db.execSQL("INSERT INTO activity VALUES(107,'Segway',107,NULL);");
		db.execSQL("INSERT INTO activity VALUES(108,'Camel',108,NULL);");
		db.execSQL("INSERT INTO activity VALUES(109,'Freeriding',109,NULL);");
		db.execSQL("INSERT INTO activity VALUES(110,'Unmanned aerial vehicle',110,NULL);");
		db.execSQL("INSERT INTO activity VALUES(111,'Motorboat',111,NULL);");
		db.execSQL("INSERT INTO activity VALUES(112,'Birdwatching',112,NULL);");
		db.execSQL("INSERT INTO activity VALUES(113,'Trailer bike',113,NULL);");
		db.execSQL("INSERT INTO activity VALUES(114,'Water scooter',114,NULL);");
		db.execSQL("INSERT INTO activity VALUES(115,'Handbike',115,NULL);");
		db.execSQL("INSERT INTO activity VALUES(116,'Rafting',116,NULL);");
		db.execSQL("INSERT INTO activity VALUES(117,'Downhill cycling',117,NULL);");
		db.execSQL("INSERT INTO activity VALUES(118,'Electric vehicle',118,NULL);");
		db.execSQL("INSERT INTO activity VALUES(120,'BASE jumping',120,NULL);");
		db.execSQL("INSERT INTO activity VALUES(121,'Joëlette',121,NULL);");
		
        // name must be non-null and unique, so inserting a name that already exists throws, and
        // the version 12 upgrade step relies on that when it catches the error. SQLite does not
        // enforce the VARCHAR(10) length; longer text is stored as is.
        db.execSQL("CREATE TABLE config "
                + "(name VARCHAR(10) PRIMARY KEY  NOT NULL  UNIQUE , value VARCHAR(10))");
        // All seeded values are stored as text, including the numeric ones, so readers must parse
        // them; ORIENT is also added by the version 12 step for databases created earlier.
        db.execSQL("INSERT INTO config VALUES('WLLOGUED','0');");
        db.execSQL("INSERT INTO config VALUES('DB_REV','3');");
        db.execSQL("INSERT INTO config VALUES('ACCURACY','200');");
        db.execSQL("INSERT INTO config VALUES('PROXIMITY','10');");
        db.execSQL("INSERT INTO config VALUES('IMG_SIZE','0');");
        db.execSQL("INSERT INTO config VALUES('ORIENT','0');");
        
        // Fixed list of five levels; the route table's difficulty column defaults to 2, the id of
        // the 'Moderate' row.
        db.execSQL("CREATE TABLE difficulty "
                +"(id INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
                +"name VARCHAR(25) NOT NULL)");
        db.execSQL("INSERT INTO difficulty VALUES(1,'Easy');");
        db.execSQL("INSERT INTO difficulty VALUES(2,'Moderate');");
        db.execSQL("INSERT INTO difficulty VALUES(3,'Difficult');");
        db.execSQL("INSERT INTO difficulty VALUES(4,'Very difficult');");
        db.execSQL("INSERT INTO difficulty VALUES(5,'Experts only');");
        
        // Photos belong to a route through route_id and may also point at a waypoint through
        // waypoint_id; the version 3 step fills file_name as photo_<id>_o.jpg for rows that
        // predate the column. NUMERIC(10,6) only gives numeric affinity, and SQLite does not round
        // or limit the coordinates to six decimals.
        db.execSQL("CREATE TABLE photo "
                +"(id INTEGER PRIMARY KEY  NOT NULL , "
                +"route_id INTEGER NOT NULL, "
                +"waypoint_id INTEGER, "
                +"lat NUMERIC(10,6), "
                +"lng NUMERIC(10,6), "
                +"alt NUMERIC(7,2), "
                +"veldanix_id INTEGER, "
                +"file_name TEXT)");
        
        // Ends with the columns the upgrade steps append, in the same order: description (v2),
        // acum_up and acum_down (v7), channel_id (v14) and the two live columns (v18). This
        // matters for any INSERT written without a column list. date_start defaults to SQLite's
        // current UTC timestamp when an insert omits it; secs, secs_movement and uploaded_veldanix
        // default to 0 and difficulty to 2.
        db.execSQL("CREATE TABLE route "
                +"(id INTEGER PRIMARY KEY  NOT NULL, "
                +"name VARCHAR(128), "
                +"date_start DATETIME DEFAULT (CURRENT_TIMESTAMP), "
                +"date_stop DATETIME, " 
                +"uploaded_veldanix INTEGER NOT NULL  DEFAULT (0), "
                +"distance_meters INTEGER DEFAULT (0), "
                +"activity INTEGER, "
                +"difficulty INTEGER NOT NULL  DEFAULT (2), "
                +"secs INTEGER NOT NULL  DEFAULT (0), "
                +"secs_movement INTEGER NOT NULL  DEFAULT (0), "
                +"veldanix_id INTEGER, "
                +"upload_to_fb INTEGER DEFAULT (0), "
                +"author_id INTEGER, "
                +"author_name VARCHAR(50), "
                +"shadow INTEGER, "
                +"next_pos INTEGER, "
                +"inverted INTEGER, "
                +"description TEXT, "
                +"acum_up INTEGER, "
                +"acum_down INTEGER, "
                +"channel_id INTEGER, "
				+ COLUMN_NAME_LIVE_TOKEN + " TEXT,"
                + COLUMN_NAME_LIVE_URL + " TEXT"
				+")");

        // Video rows link to a route and optionally to a waypoint, like photos; youtube_id is
        // required, so an insert without it fails.
        db.execSQL("CREATE TABLE video "
                +"(id INTEGER PRIMARY KEY NOT NULL UNIQUE, "
                +"route_id INTEGER NOT NULL, "
                +"waypoint_id INTEGER, "
                +"youtube_id TEXT NOT NULL "
                +")");
        
        // Same definition the version 9 step creates; picto is NOT NULL with default 0, so an
        // insert that omits it still succeeds.
        db.execSQL("CREATE TABLE waypoint "
                +"(id INTEGER PRIMARY KEY  NOT NULL, "
                +"route_id INTEGER NOT NULL, "
                +"picto INTEGER NOT NULL  DEFAULT 0, "
                +"name VARCHAR(128), "
                +"lat NUMERIC(10,6), "
                +"lng NUMERIC(10,6), "
                +"alt NUMERIC(7,2), "
                +"veldanix_id INTEGER)");

        // Waypoint categories with explicit ids and a placement order; these rows match the ones
        // the version 10, 13 and 17 steps insert.
        db.execSQL("CREATE TABLE waypoint_type "
                +"(id INTEGER PRIMARY KEY  NOT NULL, "
                +"name VARCHAR(25) NOT NULL, "
                +"placement INTEGER)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (5, 'fountain', 1)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (7, 'cache', 2)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (10, 'scenic', 3)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (23, 'campground', 4)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (25, 'anchor', 5)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (30, 'smallshelter', 6)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (31, 'shelter', 7)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (32, 'parking', 8)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (33, 'peak', 9)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (34, 'tree', 10)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (35, 'megalito', 11)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (36, 'photo', 12)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (71, 'lake', 13)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (72, 'river', 14)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (73, 'bridge', 15)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (74, 'intersection', 16)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (75, 'info', 17)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (91, 'Waterfall', 18)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (92, 'Picnic', 19)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (93, 'Park', 20)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (94, 'Mountain pass', 21)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (95, 'Door', 22)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (96, 'Ruins', 23)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (97, 'Beach', 24)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (98, 'Risk', 25)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (99, 'Provisioning', 26)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (100, 'Castle', 27)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (101, 'Dead-end street', 28)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (102, 'Cave', 29)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (103, 'Mine', 30)");
        db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (104, 'Sacred architecture', 31)");
		db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (119, 'Birdwatching', 32)");
        
        // SQLite sorts NULL lowest, so in the descending last_used column of the second index
        // every activity that was never used comes after every used one.
        db.execSQL("CREATE INDEX idx_activity_name ON activity (name ASC)");
        db.execSQL("CREATE INDEX idx_activity_order "
                +"ON activity (last_used DESC, placement ASC)");
        
        // Same definition as the version 11 step.
        db.execSQL("CREATE TABLE followed "
                +"(id INTEGER PRIMARY KEY  NOT NULL, "
                +"veldanix_id INTEGER NOT NULL, "
                +"action INTEGER NOT NULL)");
        
        // route.channel_id, added together with this table in the version 14 step, is the route
        // side of this table.
        db.execSQL("CREATE TABLE channel "
                +"(id INTEGER PRIMARY KEY  NOT NULL, "
                +"name VARCHAR(100), "
                +"desc VARCHAR(256), "
                +"desc_html VARCHAR(256), "
                +"logo VARCHAR(128))");
        
        // The composite primary key allows one row per route and mate pair, with checked
        // defaulting to 0; this is also the shape the version 16 step converts to.
        db.execSQL("CREATE TABLE route_mate "
                + "(route_id INTEGER NOT NULL, "
                + "mate_id INTEGER  NOT NULL, "
                + "checked BOOL  NOT NULL  DEFAULT 0, "
                + "PRIMARY KEY (route_id, mate_id))");
        
        // Mate details keyed by mate_id; there is no checked column here, because the per-route
        // flag lives in route_mate.
        db.execSQL("CREATE  TABLE mate "
                +"(mate_id INTEGER PRIMARY KEY  NOT NULL  UNIQUE, "
                + "email VARCHAR(50), "
                + "veldanix_id INTEGER, "
                + "name VARCHAR(50), "
                + "userrank INTEGER, "
                + "nptracks INTEGER, "
                + "npwaypoints INTEGER)");

        // Plain name and value pairs without a primary key, so nothing stops two rows with the
        // same name.
        db.execSQL("CREATE  TABLE map_file "
                +"(name VARCHAR(100) NOT NULL , "
                +"value VARCHAR(300) NOT NULL )");

		// Shared with the version 17 upgrade step, so the offline map table has a single
		// definition.
		createTable_offline_map(db);
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the stored version is below
     * DB_VERSION. Each block applies one version's changes and runs when oldVersion is at or below
     * the version it leaves and newVersion is at or above the one it reaches, so the blocks chain
     * in order. For example, a database at 16 opened with DB_VERSION 18 skips the oldVersion <= 15
     * group and runs the 17 block, then the 18 block. If a statement throws, every step is rolled
     * back and the stored version stays the same.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v("Veldanix", "Update database version from: "+oldVersion+" to: "+newVersion);
        // Groups every step up to version 16; databases already at 16 or 17 go straight to the
        // checks after this block.
        if (oldVersion <= 15){
            // ALTER TABLE ADD COLUMN appends the column at the end and leaves it NULL for existing
            // rows.
            if (oldVersion <= 1 && newVersion >= 2){
                db.execSQL("ALTER TABLE route ADD COLUMN description TEXT");
            }
            // Adds file_name and back-fills it from each photo's id; SQLite's || concatenation
            // turns id 7 into 'photo_7_o.jpg'.
            if (oldVersion <= 2 && newVersion >= 3){
                db.execSQL("ALTER TABLE photo ADD COLUMN file_name TEXT");
                db.execSQL("UPDATE photo SET file_name = 'photo_' || id || '_o.jpg'");
            }
            // These INSERTs have no catch. activity.id is the primary key, so an id that is
            // already present throws and aborts the whole upgrade; every id a step adds must be
            // absent at that step's version.
            if (oldVersion <= 3 && newVersion >= 4){
                db.execSQL("INSERT INTO activity VALUES(56,'For blind',56,NULL);");
                db.execSQL("INSERT INTO activity VALUES(57,'Nordic walking',57,NULL);");
                db.execSQL("INSERT INTO activity VALUES(58,'Motorcycle trials',58,NULL);");
                db.execSQL("INSERT INTO activity VALUES(59,'Enduro',59,NULL);");
                db.execSQL("INSERT INTO activity VALUES(60,'Via ferrata',60,NULL);");
                db.execSQL("INSERT INTO activity VALUES(61,'Swimming',61,NULL);");
            }
            // Rebuilds date_start as the end time minus the duration: with secs 90, the modifier
            // becomes '-90 second' and date_start is set 90 seconds before date_stop. Rows without
            // a date_stop are left alone.
            if (oldVersion <= 4 && newVersion >= 5){
                db.execSQL("UPDATE route " 
                    +"SET date_start = datetime(date_stop, '-' || secs || ' second') "
                    +"WHERE date_stop IS NOT NULL");
                Log.v("Veldanix", "updating date starts");
            }
            // Repeats the same back-fill, but only for rows whose date_start is still NULL, so
            // values already set are not overwritten.
            if (oldVersion <= 5 && newVersion >= 6){
                db.execSQL("UPDATE route " 
                    +"SET date_start = datetime(date_stop, '-' || secs || ' second') "
                    +"WHERE date_stop IS NOT NULL AND date_start IS NULL");
                db.execSQL("INSERT INTO activity VALUES(62,'Orienteering',62,NULL);");
                db.execSQL("INSERT INTO activity VALUES(63,'Multisport',63,NULL);");
            }
            // Both counters start as NULL for existing routes, not 0.
            if (oldVersion <= 6 && newVersion >= 7){
                db.execSQL("ALTER TABLE route ADD COLUMN acum_up INTEGER");
                db.execSQL("ALTER TABLE route ADD COLUMN acum_down INTEGER");
            }
            if (oldVersion <= 7 && newVersion >= 8){
                db.execSQL("INSERT INTO activity VALUES(64,'Stand up paddle',64,NULL);");
                db.execSQL("INSERT INTO activity VALUES(65,'Barefoot',65,NULL);");
                db.execSQL("INSERT INTO activity VALUES(66,'Canicross',66,NULL);");
                db.execSQL("INSERT INTO activity VALUES(67,'Roller skiing',67,NULL);");
                db.execSQL("INSERT INTO activity VALUES(68,'Longboarding',68,NULL);");
                db.execSQL("INSERT INTO activity VALUES(69,'Mountain unicycling',69,NULL);");
                db.execSQL("INSERT INTO activity VALUES(70,'Golf',70,NULL);");
            }
            // Each ALTER is wrapped so that an error, such as the column already existing, is
            // swallowed and the step goes on. The CREATE TABLE below has no such guard and throws
            // if waypoint already exists.
            if (oldVersion <= 8 && newVersion >= 9){
                try { db.execSQL("ALTER TABLE photo ADD COLUMN waypoint_id INTEGER"); } 
                catch (Exception e) {}
                try { db.execSQL("ALTER TABLE video ADD COLUMN waypoint_id INTEGER"); } 
                catch (Exception e) {}
                db.execSQL("CREATE TABLE waypoint "
                        +"(id INTEGER PRIMARY KEY  NOT NULL, "
                        +"route_id INTEGER NOT NULL, "
                        +"picto INTEGER NOT NULL  DEFAULT 0, "
                        +"name VARCHAR(128), "
                        +"lat NUMERIC(10,6), "
                        +"lng NUMERIC(10,6), "
                        +"alt NUMERIC(7,2), "
                        +"veldanix_id INTEGER)");
            }
            // Creates waypoint_type with its first 17 types; later types come in the version 13
            // and 17 steps, with placement continuing from 18.
            if (oldVersion <= 9 && newVersion >= 10){
                db.execSQL("CREATE TABLE waypoint_type "
                        +"(id INTEGER PRIMARY KEY  NOT NULL, "
                        +"name VARCHAR(25) NOT NULL, "
                        +"placement INTEGER)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (5, 'fountain', 1)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (7, 'cache', 2)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (10, 'scenic', 3)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (23, 'campground', 4)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (25, 'anchor', 5)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (30, 'smallshelter', 6)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (31, 'shelter', 7)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (32, 'parking', 8)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (33, 'peak', 9)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (34, 'tree', 10)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (35, 'megalito', 11)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (36, 'photo', 12)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (71, 'lake', 13)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (72, 'river', 14)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (73, 'bridge', 15)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (74, 'intersection', 16)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (75, 'info', 17)");
            }
            // Same definition onCreate uses for followed.
            if (oldVersion <= 10 && newVersion >= 11){
                db.execSQL("CREATE TABLE followed "
                        +"(id INTEGER PRIMARY KEY  NOT NULL, "
                        +"veldanix_id INTEGER NOT NULL, "
                        +"action INTEGER NOT NULL)");   
            }
            // config.name is the primary key, so if ORIENT is already there the insert raises
            // SQLException, which is caught so the upgrade continues with the existing row
            // unchanged.
            if (oldVersion <= 11 && newVersion >= 12){
                try { db.execSQL("INSERT INTO config VALUES('ORIENT','0')"); } 
                catch (SQLException e) {}
            }
            // Adds four activities and the waypoint types 91 to 104 with placements 18 to 31,
            // continuing after the 17 types from version 10.
            if (oldVersion <= 12 && newVersion >= 13){
                db.execSQL("INSERT INTO activity VALUES(105,'Recreational vehicle',105,NULL);");
                db.execSQL("INSERT INTO activity VALUES(106,'Airboat',106,NULL);");
                db.execSQL("INSERT INTO activity VALUES(107,'Segway',107,NULL);");
                db.execSQL("INSERT INTO activity VALUES(108,'Camel',108,NULL);");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (91, 'Waterfall', 18)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (92, 'Picnic', 19)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (93, 'Park', 20)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (94, 'Mountain pass', 21)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (95, 'Door', 22)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (96, 'Ruins', 23)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (97, 'Beach', 24)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (98, 'Risk', 25)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (99, 'Provisioning', 26)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (100, 'Castle', 27)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (101, 'Dead-end street', 28)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (102, 'Cave', 29)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (103, 'Mine', 30)");
                db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (104, 'Sacred architecture', 31)");
            }
            // channel_id and the channel table are added together; both belong to the version 14
            // schema.
            if (oldVersion <= 13 && newVersion >= 14){
                db.execSQL("ALTER TABLE route ADD COLUMN channel_id INTEGER");
                db.execSQL("CREATE TABLE channel "
                        +"(id INTEGER PRIMARY KEY  NOT NULL, "
                        +"name VARCHAR(100), "
                        +"desc VARCHAR(256), "
                        +"desc_html VARCHAR(256), "
                        +"logo VARCHAR(128))");
            }
            // Databases at 14 or older skip the version 15 layout and get the final route_mate
            // shape directly. For example, 12 to 18 takes this branch, while 15 to 18 goes to the
            // else branch and only runs the conversion block.
            if (oldVersion <= 14 && newVersion >= 16){
                db.execSQL("CREATE TABLE route_mate "
                        + "(route_id INTEGER NOT NULL, "
                        + "mate_id INTEGER  NOT NULL, "
                        + "checked BOOL  NOT NULL  DEFAULT 0, "
                        + "PRIMARY KEY (route_id, mate_id))");
                db.execSQL("CREATE  TABLE mate "
                        +"(mate_id INTEGER PRIMARY KEY  NOT NULL  UNIQUE, "
                        + "email VARCHAR(50), "
                        + "veldanix_id INTEGER, "
                        + "name VARCHAR(50), "
                        + "userrank INTEGER, "
                        + "nptracks INTEGER, "
                        + "npwaypoints INTEGER)");
            } else {
                // Reached from version 14 only when the target is exactly 15. The resulting
                // route_mate has mate_id as its sole primary key, so a mate can appear in one row
                // only, and mate carries its own checked column.
                if (oldVersion <= 14 && newVersion >= 15){
                    db.execSQL("CREATE  TABLE route_mate " 
                            +"(route_id INTEGER NOT NULL, "  
                            + "mate_id INTEGER PRIMARY KEY  NOT NULL  UNIQUE)");  
                    db.execSQL("CREATE  INDEX idx_route_mate_route_id ON route_mate (route_id DESC)");
                    db.execSQL("CREATE  TABLE mate "
                            +"(mate_id INTEGER PRIMARY KEY  NOT NULL  UNIQUE, "
                            + "email VARCHAR(50), "
                            + "veldanix_id INTEGER, "
                            + "name VARCHAR(50), "
                            + "userrank INTEGER, "
                            + "nptracks INTEGER, "
                            + "npwaypoints INTEGER, "
                            + "checked BOOL)");
                }
                // Converts the version 15 route_mate: rename it aside, create the composite-key
                // table, copy every pair, then drop the renamed table. The rename must come first
                // because the new table takes the same name.
                if (oldVersion <= 15 && newVersion >= 16){
                    db.execSQL("ALTER TABLE route_mate RENAME TO oldRouteMate");
                    db.execSQL("CREATE TABLE route_mate "
                            + "(route_id INTEGER NOT NULL, "
                            + "mate_id INTEGER  NOT NULL, "
                            + "checked BOOL  NOT NULL  DEFAULT 0, "
                            + "PRIMARY KEY (route_id, mate_id))");
                    // Setting checked to 0 loses no flag from route_mate, because the version 15
                    // route_mate has no checked column.
                    db.execSQL("INSERT INTO route_mate (route_id, mate_id, checked) " 
                            +"SELECT route_id, mate_id, 0 FROM oldRouteMate");
                    db.execSQL("DROP TABLE oldRouteMate");
                    // The version 15 index follows the table through the rename and is removed
                    // with it by DROP TABLE, so this statement can find nothing; the catch keeps
                    // that error from aborting the upgrade.
                    try { 
                        db.execSQL("DROP index idx_route_mate_route_id");
                    } catch (Exception e) {} 
                }
            }
        }

		// Outside the version 15 group, so databases stored at 16 run it too. It adds activities
		// 109 to 121, waypoint type 119 with placement 32, and the map_file and offline_map
		// tables, matching onCreate.
		if (oldVersion <= 16 && newVersion >= 17){
			db.execSQL("INSERT INTO activity VALUES(109,'Freeriding',109,NULL);");
			db.execSQL("INSERT INTO activity VALUES(110,'Unmanned aerial vehicle',110,NULL);");
			db.execSQL("INSERT INTO activity VALUES(111,'Motorboat',111,NULL);");
			db.execSQL("INSERT INTO activity VALUES(112,'Birdwatching',112,NULL);");
			db.execSQL("INSERT INTO activity VALUES(113,'Trailer bike',113,NULL);");
			db.execSQL("INSERT INTO activity VALUES(114,'Water scooter',114,NULL);");
			db.execSQL("INSERT INTO activity VALUES(115,'Handbike',115,NULL);");
			db.execSQL("INSERT INTO activity VALUES(116,'Rafting',116,NULL);");
			db.execSQL("INSERT INTO activity VALUES(117,'Downhill cycling',117,NULL);");
			db.execSQL("INSERT INTO activity VALUES(118,'Electric vehicle',118,NULL);");
			db.execSQL("INSERT INTO waypoint_type (id, name, placement) VALUES (119, 'Birdwatching', 32)");
			db.execSQL("INSERT INTO activity VALUES(120,'BASE jumping',120,NULL);");
			db.execSQL("INSERT INTO activity VALUES(121,'Joëlette',121,NULL);");

			db.execSQL("CREATE  TABLE map_file "
                    +"(name VARCHAR(100) NOT NULL , "
                    +"value VARCHAR(300) NOT NULL )");

			// Same helper onCreate uses, so both paths build an identical offline_map table.
			createTable_offline_map(db);
		}

        // add the columns for live tracking.
        if(oldVersion <= 17 && newVersion >=18) {
            // Both live columns are appended to route and start as NULL for existing routes; the
            // shared constants keep their names equal to those in onCreate.
            db.execSQL("ALTER TABLE route ADD COLUMN " + COLUMN_NAME_LIVE_TOKEN + " TEXT");
            db.execSQL("ALTER TABLE route ADD COLUMN " + COLUMN_NAME_LIVE_URL + " TEXT");
        }
    }

	/**
	 * AUTOINCREMENT makes SQLite record the highest map_id in sqlite_sequence, so ids of deleted
	 * rows are not reused. The statement has no IF NOT EXISTS, so calling this when offline_map
	 * exists throws.
	 */
	private void createTable_offline_map(SQLiteDatabase db) {
		db.execSQL("CREATE  TABLE offline_map"
				+" (map_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"idApi INTEGER,"
				+"idDownloadManager INTEGER,"
				+"name TEXT,"
				+"sizeInBytes INTEGER,"
				+"type INTEGER,"
				+"version INTEGER,"
				+"urlDownload TEXT,"
				+"urlThumbImg TEXT,"
				+"polylineString TEXT,"
				+"fileName TEXT, "
				+"savedPath TEXT, "
				+"previousPath TEXT, "
				+"status INTEGER,"
				+"credit TEXT"
				+")");
	}
}
