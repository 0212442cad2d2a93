package com.veldanix.wikilocandroid.roi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.view.activities.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The splash screen's first start enqueues the install attribution, which reaches the tracker. */
@RunWith(RobolectricTestRunner.class)
public class TrackROIMetricWorkerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theFirstStartSendsTheInstallAttribution() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        WorkInfo work = TestSession.awaitTaggedWork(TrackROIMetricWorker.class.getName());
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        // logged out: the open endpoint, with the event the splash screen named
        assertTrue(StubServer.backend().received.toString(), StubServer.backend().received.stream()
                .anyMatch(r -> r.startsWith("attribution ") && r.contains("\"event\":\"INSTALL\"")));
    }
}
