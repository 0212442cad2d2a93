package com.veldanix.wikilocandroid.data.upload.workmanager.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.oblarel.RealmHelper;
import app.realm.UploadScheduler;
import app.repository.PictureUploadStatusStore;
import app.repository.TrailStore;
import app.repository.TrailUploadStatusStore;
import app.repository.WaypointUploadStatusRepository;

import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.TrailListProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus;

import geo.TrailListDefinition;

import io.realm.Realm;

import kotlin.LazyKt;

import network.NetworkPolicy;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A saved trail is uploaded by UploadScheduler's TrailUploadWorker, and the upload state it keeps. */
@RunWith(RobolectricTestRunner.class)
public class TrailUploadWorkerTest {

    private Realm realm;
    private UploadScheduler scheduler;
    private TrailUploadStatusStore statuses;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void open() throws Exception {
        // the config the app fetches at start, which an upload sends with the trail
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("fetchVeldanixConfigUnique").getState());
        realm = Realm.getDefaultInstance();
        scheduler = KoinJavaComponent.get(UploadScheduler.class, null,
                () -> ParametersHolderKt.parametersOf(LazyKt.lazyOf(realm)));
        statuses = new TrailUploadStatusStore.RealmTrailUploadStatusStore(LazyKt.lazyOf(realm));
    }

    @After
    public void close() {
        realm.close();
    }

    /** A trail of its own shape (the server refuses a second upload of the same track by its author). */
    private TrailDb savedTrail(String name) throws Exception {
        double shift = (System.nanoTime() % 100_000) / 1e7;
        double[][] points = {{42 + shift, 1.5}, {42.001 + shift, 1.501}, {42.003 + shift, 1.502}, {42.004 + shift, 1.504}};
        return TestSession.importGpx(realm, TestSession.gpx(name, points, "Summit")).getTrail();
    }

    private TrailDb reload(String uuid) {
        realm.refresh();
        return new TrailStore.TrailRealmStore(LazyKt.lazyOf(realm)).findByUuid(uuid);
    }

    @Test
    public void aSavedTrailIsUploadedAndGetsItsServerIds() throws Exception {
        LoggedUserDb user = TestSession.logIn();
        TrailDb trail = savedTrail("Ridge loop");
        String uuid = trail.getUuid();

        scheduler.enqueueTrailUpload(uuid, NetworkPolicy.ANY_NETWORK);
        assertTrue(scheduler.isPendingUpload(trail));
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork(uuid).getState());

        TrailDb uploaded = reload(uuid);
        assertTrue(uploaded.isUploaded());
        assertEquals(user.getUser().getId(), uploaded.getAuthor().getId());
        assertTrue(uploaded.getUrl().endsWith("view.do?id=" + uploaded.getId()));
        assertTrue(uploaded.getWaypoints().get(0).getId() > 0);
        realm.refresh();
        assertNotNull(statuses.findUploadStatus(uuid).getSyncedAt());
    }

    /** How many of the server's trails a logged search for that text finds. */
    private int onServer(String text) {
        TrailListDefinition search = new TrailListDefinition();
        search.setText(text);
        return TestSession.await(TrailListProvider.fetchTrailList(search, realm)).getCount();
    }

    @Test
    public void anUploadedTrailsEditAndDeletionReachTheServer() throws Exception {
        TestSession.logIn();
        String name = "Edited " + System.nanoTime();
        TrailDb trail = savedTrail(name);
        String uuid = trail.getUuid();
        scheduler.enqueueTrailUpload(uuid, NetworkPolicy.ANY_NETWORK);
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork(uuid).getState());

        TrailDb uploaded = reload(uuid);
        realm.executeTransaction(r -> uploaded.setName(name + " renamed"));
        scheduler.enqueueTrailEdit(uuid, TrailDb.PrivacyLevel.PUBLIC, TrailDb.PrivacyLevel.PUBLIC, NetworkPolicy.ANY_NETWORK);
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork(uuid).getState());
        realm.refresh();
        assertNull(statuses.findUploadStatus(uuid));
        assertNull(reload(uuid).getOwnDataLastEdition());
        assertEquals(1, onServer(name + " renamed"));

        scheduler.enqueueTrailDeletion(uuid, TrailDb.PrivacyLevel.PUBLIC);
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork(uuid).getState());
        realm.refresh();
        assertNull(statuses.findUploadStatus(uuid));
        assertEquals(0, onServer(name));
    }

    @Test
    public void uploadsThatCannotSucceedFailAndServerTroubleRetries() throws Exception {
        LoggedUserDb user = TestSession.logIn();

        // a draft is not enqueued at all
        TrailDb draft = savedTrail("Draft");
        realm.executeTransaction(r -> draft.setDraft(true));
        scheduler.enqueueTrailUpload(draft.getUuid(), NetworkPolicy.ANY_NETWORK);
        assertNull(statuses.findUploadStatus(draft.getUuid()));
        assertTrue(WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(draft.getUuid()).get().isEmpty());

        // another author's trail fails for good: its attempts are used up
        TrailDb foreign = savedTrail("Foreign");
        realm.executeTransaction(r -> {
            UserDb other = new UserDb();
            other.setId(user.getUser().getId() + 1000);
            foreign.setAuthor(r.copyToRealmOrUpdate(other));
        });
        scheduler.enqueueTrailUpload(foreign.getUuid(), NetworkPolicy.ANY_NETWORK);
        assertEquals(WorkInfo.State.FAILED, TestSession.awaitWork(foreign.getUuid()).getState());
        realm.refresh();
        assertEquals(Long.MAX_VALUE, (long) statuses.findUploadStatus(foreign.getUuid()).getNumUploadAttempts().get());
        assertTrue(reload(foreign.getUuid()).getId() < 0);

        // a trail deleted meanwhile fails and its status goes
        String gone = "gone-" + System.nanoTime();
        TrailUploadStatus goneStatus = new TrailUploadStatus();
        goneStatus.setTrailUuid(gone);
        statuses.saveUploadStatus(goneStatus);
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueueUniqueWork(gone, ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(TrailUploadWorker.class)
                        .setInputData(new Data.Builder().putString(TrailUploadWorker.ARGS_TRAIL_UUID, gone).build()).build());
        assertEquals(WorkInfo.State.FAILED, TestSession.awaitWork(gone).getState());
        realm.refresh();
        assertNull(statuses.findUploadStatus(gone));

        // with the server away the upload is retried, one attempt counted, the trail still local
        TrailDb later = savedTrail("Later");
        StubServer.stop();
        scheduler.enqueueTrailUpload(later.getUuid(), NetworkPolicy.ANY_NETWORK);
        WorkInfo retried = TestSession.awaitWork(later.getUuid());
        assertEquals(WorkInfo.State.ENQUEUED, retried.getState());
        assertEquals(1, retried.getRunAttemptCount());
        realm.refresh();
        assertEquals(1L, (long) statuses.findUploadStatus(later.getUuid()).getNumUploadAttempts().get());
        assertTrue(reload(later.getUuid()).getId() < 0);
        TestSession.startServer();
    }

    @Test
    public void anUploadedWaypointsEditStopsOnceItsAttemptsAreUsedUp() throws Exception {
        TestSession.logIn();
        TrailDb trail = savedTrail("Waypoint edit");
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.uploadTrail(realm, trail.getUuid()).getState());
        WayPointDb waypoint = reload(trail.getUuid()).getWaypoints().get(0);
        realm.executeTransaction(r -> {
            waypoint.setName("Summit renamed");
            waypoint.setOwnDataLastEdition(System.currentTimeMillis());
        });
        scheduler.enqueueWaypointEdit(waypoint.getUuid(), NetworkPolicy.ANY_NETWORK);
        // the edit has spent its 15 attempts already
        WaypointUploadStatus status = new WaypointUploadStatusRepository.RealmWaypointUploadStatusRepository(LazyKt.lazyOf(realm))
                .findByUuid(waypoint.getUuid());
        realm.executeTransaction(r -> status.getNumUploadAttempts().set(15L));
        assertEquals(WorkInfo.State.FAILED, TestSession.awaitWork(waypoint.getUuid()).getState());
    }

    @Test
    public void aPhotoStillPendingKeepsItsUploadStatusWhenTheEndMarkerRuns() throws Exception {
        TestSession.logIn();
        String uuid = savedTrail("Photo later").getUuid();
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.uploadTrail(realm, uuid).getState());
        TrailDb uploaded = reload(uuid);
        String[] photo = new String[1];
        realm.executeTransaction(r -> photo[0] = RealmHelper.addPhotoFromLocation(r, uploaded, "content://photos/1.jpg", false));
        scheduler.enqueuePhotosUpload(uuid, false, NetworkPolicy.ANY_NETWORK);
        // the end marker the upload queued runs while the photo waits
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("end-" + uuid).getState());
        realm.refresh();
        assertNotNull("the photo's upload status", new PictureUploadStatusStore.PictureUploadStatusRealmStore(LazyKt.lazyOf(realm)).findByPictureUuid(photo[0]));
    }
}
