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

/** The save screen that stopping a recording opens, the upload it queues, and the upload state banner. */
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
        return saveScreen().get();
    }

    private static org.robolectric.android.controller.ActivityController<SaveTrailActivity> saveScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTrailActivity.class)
                .putExtra("extraIsRecordedTrail", true);
        return Robolectric.buildActivity(SaveTrailActivity.class, intent).setup();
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
        save.findViewById(R.id.saveTrail_saveTrailButton).performClick();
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
        View title = uploadedScreen.findViewById(R.id.trailUploaded_trailTitle);
        assertTrue("the name stands under the picture, before the feedback",
                picture.getBottom() <= title.getTop() && title.getBottom() <= uploadedScreen.findViewById(R.id.trailUploadedFeedback).getTop());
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
    public void thePrivacyChoiceOpenOnTheSaveScreenIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        TestSession.logIn();
        recordAndPause();
        org.robolectric.android.controller.ActivityController<SaveTrailActivity> save = saveScreen();
        save.get().privacyChanger.performClick();
        idle();
        // rotating the phone recreates the screen with its dialog
        save.recreate();
        idle();
        app.dialogs2.TrailPrivacySelectorDialog dialog = TestSession.findFragment(app.dialogs2.TrailPrivacySelectorDialog.class,
                save.get().getSupportFragmentManager().getFragments());
        assertTrue(dialog != null && dialog.getDialog().isShowing());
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

    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /** The waypoint screen as the record tab's waypoint button opens it: the user names the waypoint and taps Save. */
    private static void addWaypoint(Realm realm, String name) {
        app.oblarel.WaypointCreateTransaction create = new app.oblarel.WaypointCreateTransaction("");
        realm.executeTransaction(create);
        SaveWaypointActivity screen = Robolectric.buildActivity(SaveWaypointActivity.class, SaveWaypointActivity.createIntent(
                RuntimeEnvironment.getApplication(), create.result, RecordingManager.getInstance().trail, true, false)).setup().get();
        screen.titleEditText.setText(name);
        screen.findViewById(R.id.saveWaypoint_doneButton).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSaveScreensWaypointsRowListsTheWaypointsWhichOpenTheirEditScreen() throws Exception {
        TestSession.logIn();
        recordAndPause();
        for (String name : new String[] {"Spring", "Old mill", "Pass"}) {
            addWaypoint(realm, name);
        }
        SaveTrailActivity save = openSaveScreen();
        idle();
        int window = save.getWindow().getDecorView().getHeight();

        // the waypoints row has a size and holds its count
        View row = save.findViewById(R.id.lyWaypoints);
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() > 1 && row.getHeight() > 1);
        assertEquals("3", ((TextView) row.findViewById(R.id.txtNumWaypoints)).getText().toString());
        // the privacy row holds its level and opens the privacy choice
        View privacy = save.findViewById(R.id.editTrail_privacyChanger);
        assertEquals(save.getString(R.string.saveTrail_privacyPublic),
                ((TextView) privacy.findViewById(R.id.editTrail_privacyLevel)).getText().toString());
        privacy.performClick();
        idle();
        boolean chosen = false;
        for (Fragment fragment : save.getSupportFragmentManager().getFragments()) {
            chosen |= fragment instanceof app.dialogs2.TrailPrivacySelectorDialog;
        }
        assertTrue("the privacy choice opens", chosen);
        // the save button has its size on screen
        View saveButton = save.findViewById(R.id.saveTrail_saveTrailButton);
        assertTrue(saveButton.getHeight() > 1 && bottom(saveButton) <= window);

        // tapping the row lists the waypoints; the first one's name shows without scrolling
        row.performClick();
        Intent listed = shadowOf(save).getNextStartedActivity();
        assertEquals(ListOfWaypointsActivity.class.getName(), listed.getComponent().getClassName());
        ListOfWaypointsActivity list = Robolectric.buildActivity(ListOfWaypointsActivity.class, listed).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rvWaypoints);
        TextView first = rows.getChildAt(0).findViewById(R.id.txtName);
        assertEquals("Spring", first.getText().toString());
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(first.isShown() && first.getHeight() > 1 && first.getGlobalVisibleRect(seen));
        assertEquals("all of the name shows", first.getHeight(), seen.height());

        // tapping it opens its edit screen: a Delete button with words, a full Save button on screen
        rows.getChildAt(0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        SaveWaypointActivity editScreen = Robolectric.buildActivity(SaveWaypointActivity.class, edit).setup().get();
        idle();
        android.widget.Button delete = editScreen.findViewById(R.id.saveWaypoint_deleteButton);
        assertEquals(editScreen.getString(R.string.saveTrailOrWaypoint_delete), delete.getText().toString());
        assertTrue(delete.getHeight() > 1);
        View done = editScreen.findViewById(R.id.saveWaypoint_doneButton);
        int editWindow = editScreen.getWindow().getDecorView().getHeight();
        assertTrue(done.getHeight() + " px ending at " + bottom(done) + " of " + editWindow,
                done.getHeight() > 1 && done.isShown() && bottom(done) <= editWindow);
        editScreen.titleEditText.setText("Spring by the path");
        done.performClick();
        idle();
        assertTrue(editScreen.isFinishing());
        realm.refresh();
        assertEquals("Spring by the path", RecordingManager.getInstance().trail.getWaypoints().get(0).getName());
    }

    /**
     * The phone's media store: eight pictures, two taken during the walk (its first and last fix)
     * and six older ones; each its own JPEG, read through openFile as the system's provider does.
     */
    public static class PhoneMediaStore extends android.content.ContentProvider {
        static final java.util.Map<Long, Long> taken = new java.util.LinkedHashMap<>();

        static java.io.File picture(long id) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + id + ".jpg");
            if (!file.exists()) {
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0xFF000000 | (int) (id * 0x1F3D5B));
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }
            return file;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "datetaken"});
            for (java.util.Map.Entry<Long, Long> p : taken.entrySet()) {
                boolean inRange = args == null || p.getValue() > Long.parseLong(args[0]) && Long.parseLong(args[1]) > p.getValue();
                if (uri.getPath().startsWith("/external") && inRange) {
                    cursor.addRow(new Object[]{p.getKey(), p.getValue()});
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static byte[] read(android.net.Uri uri) throws Exception {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photosChosenFromThePhonesGalleryAreListedByWalkAndUploadedWithTheTrail() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("fetchVeldanixConfigUnique").getState());
        TestSession.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
        recordAndPause();
        SaveTrailActivity save = openSaveScreen();
        java.util.List<com.veldanix.dtomobile.WlLocation> fixes = save.trail.lazyCoordinates();
        PhoneMediaStore.taken.clear();
        PhoneMediaStore.taken.put(101L, fixes.get(0).getTimeStamp());
        PhoneMediaStore.taken.put(102L, fixes.get(fixes.size() - 1).getTimeStamp());
        for (long id = 103; id <= 108; id++) {
            PhoneMediaStore.taken.put(id, fixes.get(0).getTimeStamp() - id * 3_600_000L);
        }
        for (long id : PhoneMediaStore.taken.keySet()) {
            shadowOf(save.getContentResolver()).registerInputStreamSupplier(android.net.Uri.parse("content://media/external/images/media/" + id),
                    () -> { try { return new java.io.FileInputStream(PhoneMediaStore.picture(id)); } catch (java.io.IOException e) { throw new AssertionError(e); } });
        }

        // add photo, then Gallery: the picker lists the walk's two under their caption, the six older under "Gallery"
        save.picturesLayout.addButton.performClick();
        idle();
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery").performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(save).getNextStartedActivityForResult();
        PicturesGalleryActivity gallery = Robolectric.buildActivity(PicturesGalleryActivity.class, picker.intent).setup().get();
        RecyclerView list = gallery.findViewById(R.id.picturesGallery_recyclerView);
        TestSession.settle(() -> list.getChildCount() == 10);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView caption = row.findViewById(R.id.txtName);
            rows.add(caption != null ? caption.getText().toString() : "picture");
            if (caption == null) {
                assertNull(row.findViewById(R.id.btNative));
                View picture = row.findViewById(R.id.img);
                assertTrue(picture.getWidth() > 1 && picture.getHeight() > 1);
            }
        }
        assertEquals(java.util.Arrays.asList("Photos taken while recording", "picture", "picture", "Gallery",
                "picture", "picture", "picture", "picture", "picture", "picture"), rows);

        // a tapped picture shows its frame and badge; six are allowed, a seventh is refused
        for (int position : new int[]{1, 2, 4, 5, 6, 7, 8, 9, 4, 5, 6, 7}) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            idle();
            if (position == 8) {
                assertEquals("You can't add more photos.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }
        for (int id : new int[]{R.id.vwRect, R.id.vwBadge}) {
            View over = list.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
            assertTrue(over.isShown() && over.getWidth() > 1 && over.getHeight() > 1);
        }
        assertFalse(list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.vwRect).isShown());

        // Done: the two chosen pictures come back to the save screen as readable copies
        gallery.findViewById(R.id.btDone).performClick();
        assertTrue(gallery.isFinishing());
        shadowOf(save).receiveResult(picker.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        TestSession.settle(() -> save.trail.getPhotos().size() == 2);
        java.util.Set<String> stored = new java.util.HashSet<>();
        for (com.veldanix.wikilocandroid.data.model.PhotoDb photo : save.trail.getPhotos()) {
            stored.add(java.util.Arrays.toString(read(android.net.Uri.parse(photo.getUrl()))));
        }
        java.util.Set<String> chosen = new java.util.HashSet<>();
        for (long id : new long[]{101, 102}) {
            chosen.add(java.util.Arrays.toString(java.nio.file.Files.readAllBytes(PhoneMediaStore.picture(id).toPath())));
        }
        assertEquals(chosen, stored);

        // saving uploads the trail with its two photos to the server
        save.titleEditText.setText("Gallery walk " + System.nanoTime());
        save.doneButton.performClick();
        idle();
        String uuid = save.trail.getUuid();
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork(uuid).getState());
        assertEquals(WorkInfo.State.SUCCEEDED, TestSession.awaitWork("photos-upload-" + uuid).getState());
        realm.refresh();
        long id = realm.where(TrailDb.class).equalTo("uuid", uuid).findFirst().getId();
        java.net.HttpURLConnection detail = (java.net.HttpURLConnection) new java.net.URL(StubServer.baseUrl()
                + "/veldanix/api2/trail/" + id + "/detail/open").openConnection();
        detail.setRequestMethod("POST");
        try (java.io.InputStream in = detail.getInputStream()) {
            assertEquals(2, com.google.gson.JsonParser.parseString(new String(in.readAllBytes()))
                    .getAsJsonObject().getAsJsonArray("photos").size());
        }
    }

    @Test
    public void learnMoreBesideTheDraftSwitchOpensItsExplanation() throws Exception {
        // drafts switched on, as the Labs screen does (the app's own flag store: it starts once per JVM)
        java.lang.reflect.Field listeners = feature.flags.FeatureFlags.class.getDeclaredField("featureListeners");
        listeners.setAccessible(true);
        featureflags.PreferenceFeatureFlags labs = null;
        for (Object flags : (java.util.List<?>) listeners.get(feature.flags.FeatureFlags.INSTANCE)) {
            if (flags instanceof featureflags.PreferenceFeatureFlags) {
                labs = (featureflags.PreferenceFeatureFlags) flags;
            }
        }
        labs.setOverride(app.feature.AppFeature.DRAFTS, true);
        TestSession.logIn();
        recordAndPause();
        SaveTrailActivity save = openSaveScreen();
        labs.setOverride(app.feature.AppFeature.DRAFTS, null);
        assertTrue("a recorded trail can be saved as a draft", save.saveAsDraftSwitch.isShown());
        save.saveAsDraftLearnMore.performClick();
        idle();
        app.dialogs2.SaveAsDraftLearnMoreDialog dialog = null;
        for (Fragment fragment : save.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.dialogs2.SaveAsDraftLearnMoreDialog) {
                dialog = (app.dialogs2.SaveAsDraftLearnMoreDialog) fragment;
            }
        }
        TextView gotIt = dialog.requireView().findViewById(R.id.saveAsDraftLearnMore_gotIt);
        assertEquals("Got it", gotIt.getText().toString());
        assertTrue(gotIt.getWidth() > 1 && gotIt.getHeight() > 1);
        gotIt.performClick();
        idle();
        assertFalse(dialog.isAdded());
    }
}
