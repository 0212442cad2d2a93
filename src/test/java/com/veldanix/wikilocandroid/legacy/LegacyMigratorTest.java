package com.veldanix.wikilocandroid.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.MigrationDialogActivity;
import com.veldanix.wikilocandroid.view.activities.SplashActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The splash screen migrates the legacy trails, and the main screen then reports the ones that failed. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMigratorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A legacy database as DBRoutesHelper (version 18) leaves it: route 1 with positions and a waypoint, route 2 without positions. */
    private static void writeLegacyDatabase(Context context) throws Exception {
        File file = context.getDatabasePath("wlroutes.sql");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE photo (id INTEGER PRIMARY KEY  NOT NULL , route_id INTEGER NOT NULL, waypoint_id INTEGER, "
                + "lat NUMERIC(10,6), lng NUMERIC(10,6), alt NUMERIC(7,2), veldanix_id INTEGER, file_name TEXT)");
        db.execSQL("CREATE TABLE route (id INTEGER PRIMARY KEY  NOT NULL, name VARCHAR(128), date_start DATETIME DEFAULT (CURRENT_TIMESTAMP), "
                + "date_stop DATETIME, uploaded_veldanix INTEGER NOT NULL  DEFAULT (0), distance_meters INTEGER DEFAULT (0), activity INTEGER, "
                + "difficulty INTEGER NOT NULL  DEFAULT (2), secs INTEGER NOT NULL  DEFAULT (0), secs_movement INTEGER NOT NULL  DEFAULT (0), "
                + "veldanix_id INTEGER, upload_to_fb INTEGER DEFAULT (0), author_id INTEGER, author_name VARCHAR(50), shadow INTEGER, "
                + "next_pos INTEGER, inverted INTEGER, description TEXT, acum_up INTEGER, acum_down INTEGER, channel_id INTEGER, "
                + "liveToken TEXT,liveURL TEXT)");
        db.execSQL("CREATE TABLE waypoint (id INTEGER PRIMARY KEY  NOT NULL, route_id INTEGER NOT NULL, picto INTEGER NOT NULL  DEFAULT 0, "
                + "name VARCHAR(128), lat NUMERIC(10,6), lng NUMERIC(10,6), alt NUMERIC(7,2), veldanix_id INTEGER)");
        db.execSQL("INSERT INTO route (id, name, activity, difficulty, secs, description) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {1, "Good trail", 2, 3, 3600, "Along the river"});
        db.execSQL("INSERT INTO route (id, name, activity, difficulty, secs) VALUES (?, ?, ?, ?, ?)",
                new Object[] {2, "Trail without positions", 1, 2, 60});
        db.execSQL("INSERT INTO waypoint (id, route_id, picto, name, lat, lng, alt) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {7, 1, 5, "Spring", 41.401, 2.101, 120});
        db.setVersion(18);
        db.close();
        try (FileOutputStream out = context.openFileOutput("coords_1.txt", Context.MODE_PRIVATE)) {
            out.write("2.1,41.4,100,1700000000,0 2.101,41.401,110,1700000060,140 2.102,41.402,120,1700000120,280"
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Intent nextStarted(Activity activity, String className, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) {
                    return intent;
                }
            }
        }
        return null;
    }

    @Test
    public void splashMigratesTheLegacyTrailsAndMainShowsTheFailures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writeLegacyDatabase(context);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent toMain = nextStarted(splash, MainActivity.class.getName(), 20_000);
        assertNotNull("the splash screen did not go on to the main screen", toMain);

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<TrailDb> trails = realm.where(TrailDb.class).findAll();
            assertEquals(1, trails.size());
            TrailDb trail = trails.first();
            assertEquals("Good trail", trail.getName());
            assertTrue("a local trail has a negative id", trail.getId() < 0);
            assertEquals(2, trail.getActivityTypeId());
            assertEquals(3, trail.lazyCoordinates().size());
            assertEquals(1, trail.getWaypoints().size());
            WayPointDb waypoint = trail.getWaypoints().first();
            assertEquals("Spring", waypoint.getName());
            assertEquals(5, waypoint.getType());
            assertEquals(41.401, waypoint.getLocation().getLatitude(), 1e-9);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent summary = nextStarted(main, MigrationDialogActivity.class.getName(), 1_000);
        assertNotNull("the main screen did not show the migration summary", summary);
        MigrationDialogActivity dialog = Robolectric.buildActivity(MigrationDialogActivity.class, summary).setup().get();
        assertEquals("1 trail could not be migrated", dialog.trailsErrorText.getText().toString());

        // shown once
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        assertNull(nextStarted(again, MigrationDialogActivity.class.getName(), 500));
    }
}
