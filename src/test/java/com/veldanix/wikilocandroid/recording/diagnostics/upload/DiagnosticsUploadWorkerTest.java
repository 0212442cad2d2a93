package com.veldanix.wikilocandroid.recording.diagnostics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import app.feature.AppFeature;
import app.preferences.PreferencesProvider;

import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import diagnostics.DiagnosticsCache;

import featureflags.PreferenceFeatureFlags;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;



import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** With diagnostics collection on (labs), a trail's upload hands its recording's location log to the diagnostics upload. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsUploadWorkerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void anUploadedTrailsLocationLogIsUploaded() throws Exception {
        new PreferenceFeatureFlags(KoinJavaComponent.get(PreferencesProvider.class)).setOverride(AppFeature.RAW_LOCATION_DIAGNOSTICS_COLLECTION, true);
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("fetchVeldanixConfigUnique").getState());
        TestSession.logIn();
        try (Realm realm = Realm.getDefaultInstance()) {
            double shift = (System.nanoTime() % 100_000) / 1e7;
            double[][] points = {{40 + shift, 3.5}, {40.001 + shift, 3.501}, {40.003 + shift, 3.502}};
            TrailDb trail = TestSession.importGpx(realm, TestSession.gpx("Logged", points)).getTrail();
            // the finished log its recording left
            File log = new File(((DiagnosticsCache) KoinJavaComponent.get(DiagnosticsCache.class)).getPendingDirectory(), trail.getUuid() + ".1000.0.txt");
            Files.write(log.toPath(), "42.0,1.5,100\n".getBytes(StandardCharsets.UTF_8));
            assertEquals(WorkInfo.State.SUCCEEDED, TestSession.uploadTrail(realm, trail.getUuid()).getState());

            WorkInfo upload = TestSession.awaitWork("diagnosticsUploader_periodicUpload");
            // periodic work goes back to ENQUEUED after a successful run
            assertEquals(0, upload.getRunAttemptCount());
            assertTrue(StubServer.backend().received.toString(), StubServer.backend().received.stream()
                    .anyMatch(r -> r.startsWith("diagnostic ") && r.contains("data") && r.contains("file")));
            assertTrue(((DiagnosticsCache) KoinJavaComponent.get(DiagnosticsCache.class)).listEntries().isEmpty());
        }
    }
}
