package com.veldanix.wikilocandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.activity2.WaypointType;
import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import export.TrailGpxExportTask;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Importing a trail file: the GPX import MainActivity runs, from the file to the saved-trails list. */
@RunWith(RobolectricTestRunner.class)
public class TrailImporterTest {

    private static final double[][] POINTS = {{41.0, 2.0}, {41.001, 2.001}, {41.002, 2.003}, {41.004, 2.004}};

    private Realm realm;

    private TimeZone zone;

    /**
     * A device in Madrid (UTC+2 in May), for every case: the GPX reader's time format is made when
     * its class loads, that is at the first import.
     */
    @Before
    public void open() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        realm = Realm.getDefaultInstance();
    }

    @After
    public void close() {
        realm.close();
        TimeZone.setDefault(zone);
    }

    private TrailListDb savedList() {
        return realm.where(TrailListDb.class).equalTo("typeDescription", TrailListDb.Type.saved.name()).findFirst();
    }

    @Test
    public void aGpxFileBecomesALocalTrailAtTheTopOfTheSavedTrails() throws Exception {
        TrailImporter.ImportedTrailResult result = TestSession.importGpx(realm,
                TestSession.gpx("Coastal walk", POINTS, "Spring", ""));
        TrailDb trail = result.getTrail();
        assertTrue(trail.isManaged());
        assertEquals("Coastal walk", trail.getName());
        assertTrue(trail.getId() < 0);
        assertFalse(trail.isUploaded());
        // the logged user's trail, or nobody's when no one is logged in
        LoggedUserDb logged = LoggedUserProvider.getLoggedUser(realm);
        assertEquals(logged == null ? null : logged.getUser().getId(), trail.getAuthor() == null ? null : trail.getAuthor().getId());
        assertEquals(4, trail.lazyCoordinates().size());
        assertEquals(41.004, trail.lazyCoordinates().get(3).getLatitude(), 1e-6);
        assertEquals(2, trail.getWaypoints().size());
        assertEquals("Spring", trail.getWaypoints().get(0).getName());
        // a waypoint without name or type gets the plain ones
        assertEquals("wp", trail.getWaypoints().get(1).getName());
        assertEquals(WaypointType.WAYPOINT.getId(), trail.getWaypoints().get(1).getType());
        assertTrue(trail.getActivityTypeId() > 0);
        assertFalse(result.getAreWaypointsSimplified());
        TrailListDb saved = savedList();
        assertEquals(trail.getUuid(), saved.getTrails().get(0).getUuid());

        // a second import is another local trail with the next local id, ahead of the first
        int count = saved.getCount();
        TrailDb second = TestSession.importGpx(realm, TestSession.gpx(null, POINTS)).getTrail();
        assertEquals(trail.getId() - 1, second.getId());
        assertTrue(second.getName().startsWith("GPX_"));
        assertEquals(count + 1, savedList().getCount());
        assertEquals(second.getUuid(), savedList().getTrails().get(0).getUuid());
    }

    @Test
    public void aWaypointWithoutANameAfterANamedOneGetsThePlainName() throws Exception {
        String gpx = TestSession.gpx("Coastal walk", POINTS, "Spring", "").replace("<name></name>", "");
        assertEquals("wp", TestSession.importGpx(realm, gpx).getTrail().getWaypoints().get(1).getName());
    }

    @Test
    public void gpxTimesEndingInZAreReadAsUtcOnADeviceInAnotherZone() throws Exception {
        TrailDb trail = TestSession.importGpx(realm, TestSession.gpx("Coastal walk", POINTS)).getTrail();
        assertEquals(Instant.parse("2026-05-01T10:10:00Z").toEpochMilli(), trail.lazyCoordinates().get(0).getTimeStamp());
    }

    @Test
    public void aTrailExportedToGpxOnADeviceInAnotherZoneHasItsTimesInUtc() throws Exception {
        TrailDb trail = TestSession.importGpx(realm, TestSession.gpx("Coastal walk", POINTS)).getTrail();
        String path = (String) new TrailGpxExportTask(trail.getId()).call();
        String gpx = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        assertEquals(Instant.ofEpochMilli(trail.lazyCoordinates().get(0).getTimeStamp()).toString(),
                gpx.substring(gpx.indexOf("<time>") + 6, gpx.indexOf("</time>")));
    }

    @Test
    public void manyWaypointsAreCutAndFilesWithoutPointsOrUnreadableAreRefused() throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            names.add("w" + i);
        }
        TrailImporter.ImportedTrailResult result = TestSession.importGpx(realm,
                TestSession.gpx("Many", POINTS, names.toArray(new String[0])));
        assertEquals(25, result.getTrail().getWaypoints().size());
        assertEquals("w0", result.getTrail().getWaypoints().get(0).getName());
        assertTrue(result.getAreWaypointsSimplified());

        try {
            TestSession.importGpx(realm, TestSession.gpx("Empty", new double[0][]));
            fail("a file without points was imported");
        } catch (TrailImporter.EmptyImportedTrailException expected) {
            // refused
        }
        try {
            TestSession.importGpx(realm, "<gpx><trk><trkseg><trkpt lat=\"1\"");
            fail("an unreadable file was imported");
        } catch (TrailImporter.ParsingFailureException expected) {
            // refused
        }
    }
}
