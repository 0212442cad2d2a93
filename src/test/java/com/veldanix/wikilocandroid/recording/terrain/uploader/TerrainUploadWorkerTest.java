package com.veldanix.wikilocandroid.recording.terrain.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import app.cynotia.MeasuresDatabase;
import app.feature.AppFeature;
import app.preferences.PreferencesProvider;
import app.terrain.TerrainUploadScheduler;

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
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** With surface collection on (labs), a trail's upload ends by enqueueing its terrain upload, which reaches the server with the trail's visibility. */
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

    /** The terrain upload writes the trail's visibility into its measures: public for a public trail, not for a private one. */
    @Test
    public void theTerrainCarriesTheTrailsVisibility() throws Exception {
        new PreferenceFeatureFlags(KoinJavaComponent.get(PreferencesProvider.class)).setOverride(AppFeature.SURFACE_TYPE_COLLECTION, true);
        TestSession.logIn();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // the context the workers run with (WorkManager keeps the first test's application)
        android.content.Context app = workManager.getApplicationContext();
        for (boolean isPrivate : new boolean[]{false, true}) {
            workManager.cancelAllWorkByTag("tag-terrain-upload").getResult().get();
            workManager.pruneWork().getResult().get();
            String uuid = "terrain-" + isPrivate + "-" + System.nanoTime();
            MeasuresDatabase db = new MeasuresDatabase(app);
            db.open(uuid);
            ContentValues row = new ContentValues();
            row.put("veldanix_uuid", uuid);
            db.insert("experiments", row);
            db.close();
            // a trail the server does not know refuses the upload, so the work is retried and the measures stay
            new TerrainUploadScheduler(workManager).enqueueTerrainUpload(uuid, 999_999_999L, isPrivate);
            assertEquals(WorkInfo.State.ENQUEUED, TestSession.awaitTaggedWork("tag-terrain-upload").getState());
            db.open(uuid);
            try (Cursor c = db.getDatabase().rawQuery("SELECT public, veldanix_id FROM experiments WHERE veldanix_uuid = ?", new String[]{uuid})) {
                assertTrue(c.moveToFirst());
                assertEquals(999_999_999L, c.getLong(1));
                assertEquals(isPrivate ? 0 : 1, c.getInt(0));
            } finally {
                db.deleteDatabase(uuid);
            }
        }
        workManager.cancelAllWorkByTag("tag-terrain-upload").getResult().get();
    }
}
