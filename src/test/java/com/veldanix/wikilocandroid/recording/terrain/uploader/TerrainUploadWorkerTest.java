package com.veldanix.wikilocandroid.recording.terrain.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import app.feature.AppFeature;
import app.preferences.PreferencesProvider;

import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import featureflags.PreferenceFeatureFlags;

import io.realm.Realm;



import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 20: with surface collection on (labs), a trail's upload ends by enqueueing its terrain upload, which reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class TerrainUploadWorkerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void anUploadedTrailsTerrainIsUploaded() throws Exception {
        new PreferenceFeatureFlags(KoinJavaComponent.get(PreferencesProvider.class)).setOverride(AppFeature.SURFACE_TYPE_COLLECTION, true);
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("fetchVeldanixConfigUnique").getState());
        TestSession.logIn();
        try (Realm realm = Realm.getDefaultInstance()) {
            double shift = (System.nanoTime() % 100_000) / 1e7;
            double[][] points = {{41 + shift, 2.5}, {41.001 + shift, 2.501}, {41.003 + shift, 2.502}};
            TrailDb trail = TestSession.importGpx(realm, TestSession.gpx("Gravel", points)).getTrail();
            assertEquals(WorkInfo.State.SUCCEEDED, TestSession.uploadTrail(realm, trail.getUuid()).getState());
            realm.refresh();
            long id = trail.getId();

            assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitTaggedWork("tag-terrain-upload").getState());
            assertTrue(StubServer.backend().received.toString(), StubServer.backend().received.contains("surface " + id + " [file, data]")
                    || StubServer.backend().received.contains("surface " + id + " [data, file]"));
        }
    }
}
