package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.repository.TrailUploadStatusStore;
import app.tabs.RecordingTab;
import app.trail3.UploadState;
import app.ui.RecordingFragment;
import app.upload.LocalTrailInfo;
import app.uploads.troubleshooting.TroubleshootingAdapter;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.TrailListProvider;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus;
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView;
import com.veldanix.wikilocandroid.mvvm.uploadTroubleshooting.view.UploadTroubleshootingActivity;

import geo.TrailListDefinition;

import io.realm.Realm;

import java.time.Duration;

import kotlin.LazyKt;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Job 7: the save screen that stopping a recording opens, the upload it queues, and the upload state banner. */
@RunWith(RobolectricTestRunner.class)
public class SaveTrailActivityTest {

    private Realm realm;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        // the singletons outlive the test's application: each test starts from a fresh recorder
        RecordingManager.instance = null;
        LocationRecorder.INSTANCE.lastLocation = null;
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        if (RecordingManager.getInstance().isRecording()) {
            RecordingManager.getInstance().stopRecording(true);
        }
        realm.close();
    }

    static void later(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void fix(double latitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(1.8);
        location.setAltitude(100);
        location.setSpeed(1.5f);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationRecorder.INSTANCE.onLocationReceived(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records six fixes 20 m apart (a track of its own: the server refuses a second upload of the
     * same one) and pauses, as the stop button is only offered while paused.
     */
    private static void recordAndPause() {
        double start = 41.5 + (System.nanoTime() % 100_000) / 1e7;
        RecordingManager manager = RecordingManager.getInstance();
        fix(start);
        later(10);
        manager.startRecording(1);
        for (int i = 1; i <= 5; i++) {
            later(10);
            fix(start + i * 20 / 111_195.0);
        }
        manager.pause();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The main screen on its record tab, as the user reaches it. */
    private static RecordingFragment recordTab(FragmentActivity main) {
        int id = main.getResources().getIdentifier("barNavigation", "id", main.getPackageName());
        android.view.ViewGroup bar = main.findViewById(id);
        for (RadioButton tab : radioButtons(bar)) {
            tab.performClick();
            idle();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof RecordingTab && ((RecordingTab) fragment).recordingFragment != null
                        && ((RecordingTab) fragment).recordingFragment.pauseView != null) {
                    return ((RecordingTab) fragment).recordingFragment;
                }
            }
        }
        throw new AssertionError("no record tab");
    }

    private static java.util.List<RadioButton> radioButtons(View view) {
        java.util.List<RadioButton> found = new java.util.ArrayList<>();
        if (view instanceof RadioButton) {
            found.add((RadioButton) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(radioButtons(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The save screen as the pause bar's stop button opens it. */
    private static SaveTrailActivity openSaveScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTrailActivity.class)
                .putExtra("extraIsRecordedTrail", true);
        return Robolectric.buildActivity(SaveTrailActivity.class, intent).setup().get();
    }

    @Test
    public void stoppingARecordingOpensTheSaveScreenWhoseSaveUploadsTheTrailUnderTheNameTyped() throws Exception {
        // the config the app fetches at start, which an upload sends with the trail
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("fetchVeldanixConfigUnique").getState());
        TestSession.logIn();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingFragment recording = recordTab(main);
        recordAndPause();
        String uuid = RecordingManager.getInstance().trail.getUuid();

        recording.pauseView.stopButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SaveTrailActivity.class.getName(), started.intent.getComponent().getClassName());
        SaveTrailActivity save = Robolectric.buildActivity(SaveTrailActivity.class, started.intent).setup().get();
        assertEquals(uuid, save.trail.getUuid());

        String name = "Morning loop " + System.nanoTime();
        save.titleEditText.setText(name);
        save.doneButton.performClick();
        idle();
        assertTrue(save.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        Intent result = shadowOf(save).getResultIntent();
        assertEquals(uuid, result.getStringExtra("resultSavedTrailUuid"));
        // the record tab gets the result: the recording ends and the saved trail stays
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        assertFalse(RecordingManager.getInstance().isRecording());

        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork(uuid).getState());
        realm.refresh();
        TrailDb uploaded = realm.where(TrailDb.class).equalTo("uuid", uuid).findFirst();
        assertEquals(name, uploaded.getName());
        assertTrue(uploaded.getId() > 0);
        TrailListDefinition search = new TrailListDefinition();
        search.setText(name);
        assertEquals(1, TestSession.await(TrailListProvider.fetchTrailList(search, realm)).getCount());

        // the upload's end marker, then the main screen opens the trail-uploaded screen: the name, a picture, the
        // question without stars
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("end-" + uuid).getState());
        idle();
        Intent shown = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null && shown == null; ) {
            // screens the main screen opened earlier (the sign-up offer) come first
            shown = TrailUploadedDialogActivity.class.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
        }
        assertTrue("the trail-uploaded screen opened", shown != null);
        TrailUploadedDialogActivity uploadedScreen = Robolectric.buildActivity(TrailUploadedDialogActivity.class, shown).setup().get();
        assertEquals(name, ((TextView) uploadedScreen.findViewById(R.id.trailUploaded_trailTitle)).getText().toString());
        View picture = uploadedScreen.findViewById(R.id.trailUploadedBackgroundImage);
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > 1 && picture.getHeight() > 1);
        assertFalse("no stars", uploadedScreen.findViewById(R.id.feedbackRatingBar).isShown());
        // "Yes!" opens the store page; Share hands the trail back to the main screen
        while (shadowOf(uploadedScreen).getNextStartedActivity() != null) {
            // the screens started so far (one list for the whole app)
        }
        uploadedScreen.findViewById(R.id.feedbackRateUs).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(uploadedScreen).getNextStartedActivity().getAction());
        uploadedScreen.findViewById(R.id.trailUploaded_shareButton).performClick();
        later(1);
        assertEquals(1, shadowOf(uploadedScreen).getResultCode());
        assertEquals(uploaded.getId(), shadowOf(uploadedScreen).getResultIntent().getLongExtra("extraSharedTrailId", 0));
    }

    @Test
    public void savingWithoutANameAsksForOneAndQueuesNothing() throws Exception {
        TestSession.logIn();
        recordAndPause();
        SaveTrailActivity save = openSaveScreen();
        save.titleEditText.setText("  ");
        save.doneButton.performClick();
        idle();
        assertFalse(save.isFinishing());
        // a dialog asks for the name
        app.dialogs2.OkDialogFragment asked = null;
        for (Fragment fragment : save.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.dialogs2.OkDialogFragment) {
                asked = (app.dialogs2.OkDialogFragment) fragment;
            }
        }
        assertEquals(R.string.saveTrailOrWaypoint_missingTrailName, asked.titleState.state);
        assertTrue(RecordingManager.getInstance().isRecording());
        assertEquals(0, save.trail.getId());
        TrailUploadStatusStore statuses = new TrailUploadStatusStore.RealmTrailUploadStatusStore(LazyKt.lazyOf(realm));
        assertNull(statuses.findUploadStatus(save.trail.getUuid()));
    }

    @Test
    public void aTrailWhoseUploadFailedIsListedForTroubleshootingAndItsBannerOffersContactUs() throws Exception {
        TestSession.logIn();
        String name = "Failed " + System.nanoTime();
        double[][] points = {{42.2, 1.5}, {42.201, 1.501}, {42.203, 1.502}, {42.204, 1.504}};
        TrailDb trail = TestSession.importGpx(realm, TestSession.gpx(name, points)).getTrail();
        // its upload used up its attempts, and no feedback was sent yet
        TrailUploadStatus status = new TrailUploadStatus();
        status.setTrailUuid(trail.getUuid());
        status.exhaustAttempts();
        new TrailUploadStatusStore.RealmTrailUploadStatusStore(LazyKt.lazyOf(realm)).saveUploadStatus(status);

        // the troubleshooting screen (settings, advanced) lists the local trails with their upload state
        UploadTroubleshootingActivity troubleshooting = Robolectric.buildActivity(UploadTroubleshootingActivity.class).setup().get();
        idle();
        RecyclerView list = troubleshooting.findViewById(R.id.uploadTroubleshooting_recycler);
        UploadState listed = null;
        for (LocalTrailInfo info : ((TroubleshootingAdapter) list.getAdapter()).getItems()) {
            if (name.equals(info.getTrail().getName())) {
                listed = info.getUploadState();
            }
        }
        assertEquals(UploadState.ErrorContactUsState.INSTANCE, listed);

        // the trail's upload banner shows the error with its contact-us action; idle hides all of it
        TrailUploadInfoView banner = new TrailUploadInfoView(RuntimeEnvironment.getApplication(), null);
        View main = banner.findViewById(R.id.lyMainView);
        TextView action = banner.findViewById(R.id.btAction);
        banner.updateState(listed);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(troubleshooting.getString(R.string.trailDetail_upload_errorUploadingTrail),
                ((TextView) banner.findViewById(R.id.txtInfo)).getText().toString());
        assertEquals(troubleshooting.getString(R.string.trailDetail_upload_contactUs), action.getText().toString());
        banner.updateState(UploadState.IdleState.INSTANCE);
        assertFalse(action.isShown());
    }
}
