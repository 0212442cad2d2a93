package com.veldanix.wikilocandroid.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import app.realm.UploadScheduler;

import com.veldanix.dtomobile.TrailKind;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import geo.TrailListDefinition;

import io.realm.Realm;

import java.util.Collections;

import kotlin.LazyKt;

import network.NetworkPolicy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The data side of a trail search: the search goes to the backend with its filters and page, and comes back
 * as a TrailListDb whose trails are stored in the realm.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailListProviderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A trail put on the server the app's way: imported, then uploaded by the upload worker. */
    private static void upload(Realm realm, String name, int activity, double lat) throws Exception {
        double[][] points = {{lat, 3.0}, {lat + 0.001, 3.001}, {lat + 0.002, 3.003}};
        TrailDb trail = TestSession.importGpx(realm, TestSession.gpx(name, points)).getTrail();
        realm.executeTransaction(r -> trail.setActivityTypeId(activity));
        UploadScheduler scheduler = KoinJavaComponent.get(UploadScheduler.class, null,
                () -> ParametersHolderKt.parametersOf(LazyKt.lazyOf(realm)));
        scheduler.enqueueTrailUpload(trail.getUuid(), NetworkPolicy.ANY_NETWORK);
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork(trail.getUuid()).getState());
    }

    private static TrailListDb search(Realm realm, TrailListDefinition definition) {
        return TestSession.await(TrailListProvider.fetchTrailList(definition, realm));
    }

    @Test
    public void theSearchAppliesTextActivityAndPageAndStoresTheTrails() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        try {
            LoggedUserDb user = TestSession.logIn();
            // the config the app fetches at start, which an upload sends with the trail
            assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("fetchVeldanixConfigUnique").getState());
            upload(realm, "Ridge loop", 1, 40.1);
            upload(realm, "River walk", 2, 40.2);
            upload(realm, "Forest ridge", 2, 40.3);

            TrailListDefinition byText = new TrailListDefinition();
            byText.setText("ridge");
            TrailListDb found = search(realm, byText);
            assertEquals(2, found.getCount());
            assertEquals(2, found.getTrails().size());
            for (TrailDb t : found.getTrails()) {
                assertTrue(t.getName().toLowerCase().contains("ridge"));
                assertTrue(t.isManaged());
            }

            TrailListDefinition byActivity = new TrailListDefinition();
            byActivity.setActivityIds(Collections.singleton(2));
            byActivity.setText("r");
            TrailListDb second = search(realm, byActivity);
            assertEquals(2, second.getCount());
            assertEquals(2, second.getTrails().get(0).getActivityTypeId());

            // a page of two, then the rest
            TrailListDefinition paged = new TrailListDefinition();
            paged.setText("r");
            paged.setNumResults(2);
            assertEquals(2, search(realm, paged).getTrails().size());
            paged.setFirstResult(2);
            TrailListDb last = search(realm, paged);
            assertEquals(3, last.getCount());
            assertEquals(1, last.getTrails().size());

            // the user's own trails, unfiltered, come from the user's trail listing
            TrailListDefinition own = new TrailListDefinition(TrailKind.ownTrails, "mine");
            own.setUserId(user.getUser().getId());
            assertEquals(3, search(realm, own).getCount());
        } finally {
            realm.close();
        }
    }
}
