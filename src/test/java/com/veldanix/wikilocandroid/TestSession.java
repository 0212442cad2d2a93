package com.veldanix.wikilocandroid;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import app.callbacks3.CallbackDispatcher;
import app.clicks.ListenerDispatcher;
import app.credentials.CredentialsProvider;
import app.location.ImportTask;
import app.misc.CredentialsHelper;
import app.navigate.MapTrailSubscriber;
import app.navigate.NavigateTrailRepository;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.sync2.LoggedUserProvider;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.TrailImporter;
import com.veldanix.wikilocandroid.view.maps.MapControl;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import io.realm.Realm;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import notifications.FirebaseTokenStore;

import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers: a signed-up and logged-in user, a fresh recorder, and waiting on the main looper, Rx results and WorkManager work. */
public final class TestSession {

    private TestSession() {
    }

    /** Runs the main looper until the observable gives its first value or fails (at most 20 s). */
    public static <T> T await(Observable<T> observable) {
        TestObserver<T> observer = observable.take(1).test();
        long end = System.currentTimeMillis() + 20_000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            idleBriefly();
        }
        observer.assertNoErrors();
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    /**
     * Starts the stand-in server on the port an earlier test of this process gave the app, if any:
     * the app keeps its API clients (and their base URL) for the whole process.
     */
    public static void startServer() throws Exception {
        String earlier = System.getProperty("veldanix.baseUrl");
        StubServer.start(earlier == null ? 0 : URI.create(earlier).getPort());
        System.setProperty("veldanix.baseUrl", StubServer.baseUrl());
    }

    /** Starts the stand-in server, and a fresh recorder: its singletons outlive the test's application. */
    public static void startServerAndFreshRecorder() throws Exception {
        startServer();
        RecordingManager.instance = null;
        LocationRecorder.INSTANCE.lastLocation = null;
    }

    /**
     * An open trail 1 km due north from (41, 2), a point each 50 m, put on the map to follow as the
     * trail detail's follow does.
     */
    public static void followTrail(String uuid, long id, String name) {
        double metre = 1.0 / 111_195.0;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                TrailDb trail = new TrailDb();
                trail.setUuid(uuid);
                trail.setId(id);
                trail.setName(name);
                TrailDb managed = r.copyToRealmOrUpdate(trail);
                for (int i = 0; i <= 20; i++) {
                    managed.addLocation(r, new WlLocation(41.0 + i * 50 * metre, 2.0, 100.0, 1_000_000L + i * 30_000L), true);
                }
            });
        }
        Observable.create(new MapTrailSubscriber(NavigateTrailRepository.getInstance(), uuid, MapControl.TrailStyle.addedToMapNotFollowing))
                .blockingFirst();
    }

    /** Runs the main looper until done holds (at most 10 s); fails naming what was awaited. */
    public static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Runs the main looper 100 ms of its clock at a time until until holds, or 100 times: lets the
     * app's background requests and delayed posts finish. It does not fail; the caller's assertions tell.
     */
    public static void settle(BooleanSupplier until) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (until.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
    }

    /** The first fragment of that type among these fragments and, depth first, their children; null if none. */
    public static <T extends Fragment> T findFragment(Class<T> type, List<Fragment> fragments) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) ? type.cast(f) : findFragment(type, f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Signs the test user up on the server (as the sign-up screen would) and logs in through the
     * app. Always the same user: the app refuses a login by another user than the last one.
     */
    public static LoggedUserDb logIn() throws Exception {
        String name = "walker";
        String password = "secret-" + name;
        post("/veldanix/api2/user/create", "{\"name\":\"" + name + "\",\"email\":\"" + name
                + "@mail.test\",\"password\":\"" + CredentialsHelper.hashPassword(password) + "\"}");
        return await(LoggedUserProvider.loginWithPassword(name + "@mail.test", password,
                KoinJavaComponent.get(CredentialsProvider.class), KoinJavaComponent.get(FirebaseTokenStore.class)));
    }

    /** A GPX file: a track named trackName (none when null) through the points given as lat,lon pairs, and waypoints. */
    public static String gpx(String trackName, double[][] points, String... waypointNames) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><gpx version=\"1.1\">");
        for (int i = 0; i < waypointNames.length; i++) {
            b.append("<wpt lat=\"").append(points[0][0]).append("\" lon=\"").append(points[0][1] + i * 0.001)
                    .append("\"><ele>100</ele><name>").append(waypointNames[i]).append("</name></wpt>");
        }
        b.append("<trk>");
        if (trackName != null) {
            b.append("<name>").append(trackName).append("</name>");
        }
        b.append("<trkseg>");
        for (int i = 0; i < points.length; i++) {
            b.append("<trkpt lat=\"").append(points[i][0]).append("\" lon=\"").append(points[i][1])
                    .append("\"><ele>").append(100 + i).append("</ele><time>2026-05-0").append(1 + i % 9)
                    .append("T10:").append(10 + i).append(":00Z</time></trkpt>");
        }
        return b.append("</trkseg></trk></gpx>").toString();
    }

    /** Imports a GPX file as MainActivity.importTrail does: read from its Uri, then stored in the realm. */
    public static TrailImporter.ImportedTrailResult importGpx(Realm realm, String gpx) throws Exception {
        File file = File.createTempFile("trail", ".gpx");
        Files.write(file.toPath(), gpx.getBytes(StandardCharsets.UTF_8));
        TrailImporter importer = new TrailImporter(RuntimeEnvironment.getApplication(), realm);
        Object parsed = new ImportTask(importer, Uri.fromFile(file), 3).call();
        Object typed = new ListenerDispatcher(importer, 17).apply(parsed);
        return (TrailImporter.ImportedTrailResult) new CallbackDispatcher(importer, 18).apply(typed);
    }

    static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // 409: signed up already
        if (c.getResponseCode() != 200 && c.getResponseCode() != 409) {
            throw new IllegalStateException(path + " answered " + c.getResponseCode());
        }
        c.disconnect();
    }

    /**
     * Runs the unique work of that name through WorkManager (its Processor and worker threads, with
     * the main looper run here) until it has finished, or has been run once and put back for a
     * retry or (periodic work) its next period (at most 30 s). Under Robolectric the application's
     * processName is null, so WorkManager
     * takes the process for a secondary one and its in-process scheduler starts nothing: the work
     * is started here as that scheduler would, without waiting for its constraints.
     */
    /** Queues the trail's upload on any network, as the save screen does, and returns the finished upload work. */
    public static WorkInfo uploadTrail(Realm realm, String uuid) throws Exception {
        app.realm.UploadScheduler scheduler = KoinJavaComponent.get(app.realm.UploadScheduler.class, null,
                () -> org.koin.core.parameter.ParametersHolderKt.parametersOf(kotlin.LazyKt.lazyOf(realm)));
        scheduler.enqueueTrailUpload(uuid, network.NetworkPolicy.ANY_NETWORK);
        return awaitWork(uuid);
    }

    public static WorkInfo awaitWork(String uniqueName) throws Exception {
        return awaitWork(uniqueName, false);
    }

    /** As awaitWork, for work enqueued without a unique name: the latest work of that tag. */
    public static WorkInfo awaitTaggedWork(String tag) throws Exception {
        return awaitWork(tag, true);
    }

    private static WorkInfo awaitWork(String uniqueName, boolean byTag) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 30_000;
        Set<UUID> started = new HashSet<>();
        Set<UUID> ran = new HashSet<>();
        WorkInfo info = null;
        while (System.currentTimeMillis() < end) {
            idleBriefly();
            List<WorkInfo> infos = (byTag ? workManager.getWorkInfosByTag(uniqueName) : workManager.getWorkInfosForUniqueWork(uniqueName)).get();
            info = infos.isEmpty() ? null : infos.get(infos.size() - 1);
            if (info == null) {
                continue;
            }
            if (info.getState() == WorkInfo.State.RUNNING) {
                ran.add(info.getId());
            }
            // periodic work goes back to ENQUEUED, its attempts reset, when a run succeeds
            if (info.getState().isFinished() || info.getState() == WorkInfo.State.ENQUEUED
                    && (info.getRunAttemptCount() > 0 || ran.contains(info.getId()))) {
                return info;
            }
            if (info.getState() == WorkInfo.State.ENQUEUED && started.add(info.getId())) {
                workManager.startWork(info.getId().toString());
            }
        }
        return info;
    }

    /**
     * A finger's tap (down, then up) on the activity's window at the middle of the words the text
     * view draws, as a user taps them; then the main looper runs.
     */
    public static void tapOnWords(android.app.Activity activity, android.widget.TextView text) {
        int[] at = new int[2];
        text.getLocationInWindow(at);
        android.text.Layout layout = text.getLayout();
        float x = at[0] + text.getTotalPaddingLeft() + (layout.getLineLeft(0) + layout.getLineRight(0)) / 2f;
        float y = at[1] + text.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50L * action, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper once, then lets other threads work for 20 ms. */
    public static void idleBriefly() {
        shadowOf(Looper.getMainLooper()).idle();
        sleep(20);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
