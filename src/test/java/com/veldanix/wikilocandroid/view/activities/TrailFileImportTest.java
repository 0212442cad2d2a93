package com.veldanix.wikilocandroid.view.activities;

import static com.veldanix.wikilocandroid.TestSession.findFragment;
import static com.veldanix.wikilocandroid.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import app.oblarel.RealmHelper;
import app.trails.TrailListUtils;
import app.ui.TrailDetailFragment;

import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import org.robolectric.android.controller.ActivityController;

/** A GPX or KML file another app opens with the app is imported into the saved trails, shown and kept. */
@RunWith(RobolectricTestRunner.class)
public class TrailFileImportTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }


    private static final double[][] POINTS = {{42.0, 1.0}, {42.001, 1.001}, {42.002, 1.002}};

    /** The intent a file manager sends, sent to the screen the manifest names for it. */
    private static Intent openWithTheApp(String gpx) throws Exception {
        return openWithTheApp(gpx, ".gpx", "application/gpx+xml");
    }

    private static Intent openWithTheApp(String content, String suffix, String type) throws Exception {
        File file = File.createTempFile("walk", suffix);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("an activity takes trail files", target);
        return view.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
    }

    private static TrailDb stored(String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        TrailDb trail = realm.where(TrailDb.class).equalTo("name", name).findFirst();
        realm.close();
        return trail;
    }

    @Test
    public void anOpenedGpxFileBecomesASavedTrailAndItsDetailShows() throws Exception {
        TestSession.logIn();
        Intent intent = openWithTheApp(TestSession.gpx("River loop", POINTS, "Bridge"));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        List<Throwable> crashes = new java.util.ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TrailDetailFragment[] shown = new TrailDetailFragment[1];
        settle(() -> {
            shown[0] = findFragment(TrailDetailFragment.class, main.getSupportFragmentManager().getFragments());
            return shown[0] != null && shown[0].isResumed();
        });
        assertNotNull("the imported trail is shown", shown[0]);
        assertTrue("its detail screen is up", shown[0].isResumed());
        settle(() -> !crashes.isEmpty());
        assertEquals("the detail screen ran without a crash", java.util.Collections.emptyList(), crashes);
        assertEquals("River loop", shown[0].trail.getName());

        TrailDb trail = stored("River loop");
        assertTrue(trail.getId() < 0);
        assertEquals(3, trail.lazyCoordinates().size());
        assertEquals(1, trail.getWaypoints().size());
        assertTrue(TrailListUtils.isInList(trail, TrailListDb.Type.saved));

        // the imported trail is kept, not a preview: Back leaves it stored, to be uploaded
        assertEquals(false, shown[0].isPreview);
        main.onBackPressed();
        settle(() -> !shown[0].isAdded());
        assertTrue("Back closed the detail", !shown[0].isAdded());
        assertNotNull("the trail stays after Back", stored("River loop"));
    }

    /** A KML file (a line with two placemarks) is offered to the app and imported as a trail with its waypoints. */
    @Test
    public void anOpenedKmlFileBecomesASavedTrail() throws Exception {
        TestSession.logIn();
        String kml = "<?xml version=\"1.0\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Lake shore</name>"
                + "<Placemark><name>Jetty</name><Point><coordinates>1.5,42.5,900</coordinates></Point></Placemark>"
                + "<Placemark><LineString><coordinates>1.5,42.5,900 1.501,42.501,905 1.502,42.502,910</coordinates></LineString></Placemark>"
                + "</Document></kml>";
        Intent intent = openWithTheApp(kml, ".kml", "application/vnd.google-earth.kml+xml");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(() -> stored("Lake shore") != null);

        TrailDb trail = stored("Lake shore");
        assertNotNull("the KML trail is stored", trail);
        assertEquals(3, trail.lazyCoordinates().size());
        assertEquals(42.502, trail.lazyCoordinates().get(2).getLatitude(), 1e-9);
        assertEquals("Jetty", trail.getWaypoints().get(0).getName());
        assertTrue(TrailListUtils.isInList(trail, TrailListDb.Type.saved));
    }

    private static long timesStored(String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        long count = realm.where(TrailDb.class).equalTo("name", name).count();
        realm.close();
        return count;
    }

    /** The login chooser the screen opened for the file (a sign-up wall may also have asked, under its own code). */
    private static void loginChooserOpenedBy(MainActivity main) {
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser;
        do {
            chooser = shadowOf(main).getNextStartedActivityForResult();
        } while (chooser.requestCode != 3);
        assertEquals(SignupLoginChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
    }

    /**
     * Without a login the file waits for the login chooser; the user logs in there, and the screen below
     * is recreated (turned, or its process ended) before the chooser returns OK.
     */
    private static void fileOpenedLoginThenRecreatedStoresTheTrailOnce(boolean asLaunchIntent) throws Exception {
        RealmHelper.runTransaction(r -> r.deleteAll());
        Intent intent = openWithTheApp(TestSession.gpx("Ridge walk", POINTS));
        ActivityController<MainActivity> controller = asLaunchIntent
                ? Robolectric.buildActivity(MainActivity.class, intent).setup()
                : Robolectric.buildActivity(MainActivity.class).setup().newIntent(intent);
        loginChooserOpenedBy(controller.get());

        TestSession.logIn();
        controller.recreate();
        // the chooser returns OK; handed as below, since the same chooser intent is also open under codes 5 and 7
        controller.get().onActivityResult(3, Activity.RESULT_OK, null);
        settle(() -> timesStored("Ridge walk") > 0);
        settle(() -> false);
        assertEquals("the trail is imported once", 1, timesStored("Ridge walk"));
        assertTrue(TrailListUtils.isInList(stored("Ridge walk"), TrailListDb.Type.saved));
    }

    @Test
    public void aFileOpenedInTheRunningAppIsImportedAfterTheLoginEvenIfTheScreenWasRecreatedMeanwhile() throws Exception {
        fileOpenedLoginThenRecreatedStoresTheTrailOnce(false);
    }

    @Test
    public void aFileThatStartedTheAppIsImportedOnceAfterTheLoginEvenIfTheScreenWasRecreatedMeanwhile() throws Exception {
        fileOpenedLoginThenRecreatedStoresTheTrailOnce(true);
    }

    @Test
    public void withoutALoginTheFileWaitsForItAndACancelledLoginImportsNothing() throws Exception {
        RealmHelper.runTransaction(r -> r.deleteAll());
        Intent intent = openWithTheApp(TestSession.gpx("Hill path", POINTS));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        assertEquals(intent, main.pendingIntent);
        loginChooserOpenedBy(main);

        // the chooser closed without a login (a sign-up wall may also have asked, under its own code)
        main.onActivityResult(3, Activity.RESULT_CANCELED, null);
        settle(() -> false);
        assertNull(main.pendingIntent);
        assertNull(stored("Hill path"));
    }
}
