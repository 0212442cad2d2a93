package com.veldanix.wikilocandroid.data.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import app.db.update.VeldanixConfigFetcher;
import app.preferences.PreferencesProvider;

import com.veldanix.wikilocandroid.RealmInstanceProvider;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.VeldanixConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The work VeldanixApp enqueues at start (device metrics, config fetch, local copy) runs to its end. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theStartsBackgroundWorkSendsMetricsStoresTheConfigAndCountsLocalCopies() throws Exception {
        // logged in on this server run (the app keeps the last login for the whole process)
        TestSession.logIn();
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("send_device_metrics_unique_work_name").getState());

        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("fetchVeldanixConfigUnique").getState());
        VeldanixConfigFetcher fetcher = KoinJavaComponent.get(VeldanixConfigFetcher.class, null, RealmInstanceProvider.INSTANCE);
        VeldanixConfig config = fetcher.fetchConfig().blockingGet();
        // the server's values, not the app's defaults
        assertEquals(50, config.getPhotoDetailsBatchPageSize());
        assertEquals(7L * 24 * 3600 * 1000, config.getTrailAttributionExpirationMilliseconds());

        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("localCopyOnlyTracker").getState());
        long tracked = ((PreferencesProvider) KoinJavaComponent.get(PreferencesProvider.class))
                .getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX).getLong("latestTrackingDateMillis", 0);
        assertTrue(tracked > System.currentTimeMillis() - 60_000);
    }
}
