package app.misc;

import com.veldanix.wikilocandroid.TestSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb.OfflineMapDownloadStatus;
import com.veldanix.wikilocandroid.utils.MapFileUtils;
import com.veldanix.wikilocandroid.view.activities.OfflineMapDetailActivity;
import com.veldanix.wikilocandroid.view.activities.OfflineMapFullscreenActivity;
import com.veldanix.wikilocandroid.view.activities.OfflineMapsSearchActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;

import app.dialogs2.ConfirmDialog;
import app.ui.OfflineMapDetailFragment;
import geo.PlaceCandidate;
import viewmodel.MapPreferences;
import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/**
 * Offline maps: search, detail, download, full screen, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapsTest {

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
    public void open() {
        realm = Realm.getDefaultInstance();
        OfflineMaps.downloadManager = null;
        // Robolectric numbers downloads from 0; a device's ids, which the app polls, start above 0
        OfflineMaps.getDownloadManager().enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/other")));
    }

    @After
    public void close() {
        realm.close();
    }

    private OfflineMapItemDb storeMap(long mapId, String nomFile, OfflineMapDownloadStatus status, String savedPath) {
        OfflineMapItemDb map = new OfflineMapItemDb();
        map.setMapId(mapId);
        map.setNom("Map " + nomFile);
        map.setNomFile(nomFile);
        map.setUrl("http://127.0.0.1/maps/" + nomFile);
        map.setSize(1000L);
        map.setDataVersio(1_700_000_000_000L);
        map.setCoords("1.0 41.0,2.0 41.0,2.0 42.0,1.0 42.0");
        realm.executeTransaction(r -> {
            map.setStatus(status);
            map.setSavedPath(savedPath);
        });
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(map));
        return realm.where(OfflineMapItemDb.class).equalTo("mapId", mapId).findFirst();
    }

    private static File file(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private static void idle() {
        for (int i = 0; i < 50; i++) {
            TestSession.idleBriefly();
        }
    }

    private static OfflineMapDetailFragment openDetail(long mapId) {
        Intent intent = new Intent().putExtra("extraMapId", mapId);
        OfflineMapDetailActivity activity = Robolectric.buildActivity(OfflineMapDetailActivity.class, intent).setup().get();
        return (OfflineMapDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("offlineMapDetailFragmentTag");
    }

    /** Answers the confirmation the detail screen shows with its OK button. */
    private static void confirm(OfflineMapDetailFragment fragment, int message) {
        idle();
        ConfirmDialog dialog = TestSession.findFragment(ConfirmDialog.class, fragment.requireActivity().getSupportFragmentManager().getFragments());
        assertEquals(fragment.getString(message), dialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, dialog.rightButton.getVisibility());
        dialog.rightButton.performClick();
        idle();
    }

    /** From the screen: a search for a country asks the server and lists its answer under the place. */
    @Test
    public void searchScreenListsServerAnswerUnderThePlaceSearched() {
        storeMap(9001, "seen", OfflineMapDownloadStatus.NotDownloaded, null);
        storeMap(9002, "kept", OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, "/sd/offlineMaps/kept_veldanix-231114.map");
        ActivityController<OfflineMapsSearchActivity> controller = Robolectric.buildActivity(OfflineMapsSearchActivity.class).setup();
        FragmentActivity activity = controller.get();
        OfflineMapsSearchFragment fragment = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OfflineMapsSearchFragment) fragment = (OfflineMapsSearchFragment) f;
        }
        assertNotNull(fragment);
        idle();
        String downloaded = activity.getString(com.veldanix.wikilocandroid.R.string.offlineMapList_downloadedMaps);
        List<OfflineMapItemDb> shown = fragment.mapListAdapter.itemsByRegion.get(downloaded);
        assertNotNull(shown);
        assertTrue(shown.stream().anyMatch(m -> m.getMapId() == 9002L));
        assertFalse(shown.stream().anyMatch(m -> m.getMapId() == 9001L));

        PlaceCandidate place = new PlaceCandidate("Spain", null, "Spain", null, 40.0, -3.7, "ES", null, null);
        fragment.onActivityResult(1, -1, new Intent().putExtra("ExtraSelectedLocation", place));
        // the server's catalogue is empty: the place's section ends as "no results", not "loading"
        for (int i = 0; i < 100 && fragment.mapListAdapter.itemsByRegion.get("Spain") == null; i++) {
            idle();
        }
        List<OfflineMapItemDb> spain = fragment.mapListAdapter.itemsByRegion.get("Spain");
        assertNotNull(spain);
        assertTrue(spain.isEmpty());
        List<Object> rows = fragment.mapListAdapter.buildItems();
        int at = rows.indexOf("Spain");
        assertTrue(at >= 0);
        assertEquals(3, fragment.mapListAdapter.getItemViewType(at + 1));
        // the downloaded maps' section shows only beside the nearby maps
        assertNull(fragment.mapListAdapter.itemsByRegion.get(downloaded));

        // leaving the screen forgets the maps that were only listed, not the downloaded ones
        controller.pause().stop().destroy();
        assertNull(realm.where(OfflineMapItemDb.class).equalTo("mapId", 9001L).findFirst());
        assertNotNull(realm.where(OfflineMapItemDb.class).equalTo("mapId", 9002L).findFirst());
    }

    /** From the screen: a downloaded map's detail offers delete and full screen, and delete removes the file. */
    @Test
    public void detailOfDownloadedMapOpensFullScreenAndDeletes() throws IOException {
        String dir = MapFileUtils.getExternalMapDirs()[0];
        File mapFile = file(dir, "detail_veldanix-231114.map");
        storeMap(9101, "detail", OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, mapFile.getPath());
        OfflineMapDetailFragment fragment = openDetail(9101);
        assertNotNull(fragment.offlineMap);
        assertEquals(View.VISIBLE, fragment.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, fragment.showButton.getVisibility());
        assertEquals(View.GONE, fragment.downloadButton.getVisibility());

        fragment.showButton.performClick();
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(OfflineMapFullscreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9101L, started.getLongExtra("extraMapId", 0));
        Robolectric.buildActivity(OfflineMapFullscreenActivity.class, started).setup();

        // delete asks first; the dialog's OK deletes the file and resets the row
        fragment.deleteButton.performClick();
        confirm(fragment, com.veldanix.wikilocandroid.R.string.offlineMapDetail_areYouSureDeleteMap);
        assertFalse(mapFile.exists());
        OfflineMapItemDb row = realm.where(OfflineMapItemDb.class).equalTo("mapId", 9101L).findFirst();
        assertEquals(OfflineMapDownloadStatus.NotDownloaded, row.getStatus());
        assertNull(row.getSavedPath());
        idle();
        assertEquals(View.VISIBLE, fragment.downloadButton.getVisibility());
        assertEquals(View.GONE, fragment.deleteButton.getVisibility());
    }

    /** From the detail screen: moving a map's file to the other storage copies it there, removes the original and stores the new path. */
    @Test
    public void moveToOtherStorageStoresTheNewPath() throws IOException {
        // a map on the card; the host has one storage, so the move goes to the internal map folder
        File cardFile = file(RuntimeEnvironment.getApplication().getCacheDir() + "/card", "move_veldanix-231114.map");
        storeMap(9111, "move", OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, cardFile.getPath());
        OfflineMapDetailFragment fragment = openDetail(9111);
        fragment.moveToSdButton.performClick();
        File moved = new File(MapFileUtils.getExternalMapDirs()[0], fragment.offlineMap.getFileNameComplete());
        for (int i = 0; i < 20 && fragment.offlineMap.getStatus() != OfflineMapDownloadStatus.AlredyDownloadedAndUptodate; i++) {
            idle();
        }
        OfflineMapItemDb row = realm.where(OfflineMapItemDb.class).equalTo("mapId", 9111L).findFirst();
        assertEquals(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, row.getStatus());
        assertEquals(moved.getAbsolutePath(), row.getSavedPath());
        assertTrue(moved.exists());
        assertFalse(cardFile.exists());
    }

    /** From the detail screen: when the other storage's map folder cannot be made, the move ends: the map is back to downloaded and still where it was. */
    @Test
    public void moveToOtherStorageThatCannotBeMadeLeavesTheMapInPlace() throws IOException {
        File cardFile = file(RuntimeEnvironment.getApplication().getCacheDir() + "/card", "blocked_veldanix-231114.map");
        storeMap(9112, "blocked", OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, cardFile.getPath());
        // a plain file sits where the internal map folder should be
        File target = new File(MapFileUtils.getExternalMapDirs()[0]);
        target.delete();
        target.getParentFile().mkdirs();
        assertTrue(target.createNewFile());
        OfflineMapDetailFragment fragment = openDetail(9112);
        fragment.moveToSdButton.performClick();
        for (int i = 0; i < 20 && fragment.offlineMap.getStatus() != OfflineMapDownloadStatus.AlredyDownloadedAndUptodate; i++) {
            idle();
        }
        OfflineMapItemDb row = realm.where(OfflineMapItemDb.class).equalTo("mapId", 9112L).findFirst();
        assertEquals(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, row.getStatus());
        assertEquals(cardFile.getPath(), row.getSavedPath());
        assertTrue(cardFile.exists());
    }

    /** From the screen: the map picker lists only the downloaded map covering the place, and picking it makes it the map in use until it is deleted. */
    @Test
    public void pickerSelectsDownloadedMapAndDeletingItRestoresDefault() {
        OfflineMapItemDb stored = storeMap(9501, "pick", OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, "/sd/offlineMaps/pick_veldanix-231114.map");
        OfflineMapItemDb elsewhere = storeMap(9502, "away", OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, "/sd/offlineMaps/away_veldanix-231114.map");
        realm.executeTransaction(r -> {
            stored.setCoords("10.0 50.0,11.0 50.0,11.0 51.0,10.0 51.0");
            elsewhere.setCoords("12.0 50.0,13.0 50.0,13.0 51.0,12.0 51.0");
        });
        Intent intent = new Intent().putExtra("extraCoordinate", new com.google.android.gms.maps.model.LatLng(50.5, 10.5));
        SelectMapActivity activity = Robolectric.buildActivity(SelectMapActivity.class, intent).setup().get();
        idle();
        assertEquals(1, activity.adapter.offlineMaps.size());
        assertEquals(9501L, activity.adapter.offlineMaps.get(0).mapId);

        // the row below the offline header, as the list binds it
        androidx.recyclerview.widget.RecyclerView.ViewHolder row =
                activity.adapter.onCreateViewHolder(activity.recyclerView, activity.adapter.getItemViewType(1));
        activity.adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();
        MapPreferences.MapTypeDef inUse = mapInUse();
        assertEquals("MapsforgeMapComponent", inUse.viewTag);
        assertEquals(9501L, inUse.mapId);
        assertEquals("/sd/offlineMaps/pick_veldanix-231114.map", inUse.mapTag);
        assertTrue(activity.isFinishing());

        // deleting another map keeps it; deleting this one falls back to the default map
        MapsforgeStateResetter.resetMapsforgeState(9999);
        assertEquals(9501L, mapInUse().mapId);
        MapsforgeStateResetter.resetMapsforgeState(9501);
        assertEquals(MapPreferences.defaultMap, mapInUse());
    }

    @SuppressWarnings("unchecked")
    private static MapPreferences.MapTypeDef mapInUse() {
        return ((com.jakewharton.rxrelay2.BehaviorRelay<MapPreferences.MapTypeDef>) MapPreferences.getInstance().subject).getValue();
    }

    private static ShadowDownloadManager.ShadowRequest request(DownloadManager dm, long id) {
        return Shadow.extract(shadowOf(dm).getRequest(id));
    }

    /** The progress codes read from the download manager's rows, and what polling stores from them. */
    @Test
    public void downloadProgressCodesAndPolling() {
        DownloadManager dm = OfflineMaps.getDownloadManager();
        long done = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/a")));
        long running = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/b")));
        long pending = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/c")));
        request(dm, done).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        request(dm, running).setStatus(DownloadManager.STATUS_RUNNING);
        request(dm, running).setBytesSoFar(1);
        request(dm, running).setTotalSize(2_000_000);
        request(dm, pending).setStatus(DownloadManager.STATUS_PENDING);
        assertEquals(1.0f, OfflineMaps.getDownloadProgress(done, 10), 0f);
        assertEquals(0.001f, OfflineMaps.getDownloadProgress(running, 10), 1e-6f);
        assertEquals(-5.0f, OfflineMaps.getDownloadProgress(pending, 10), 0f);
        assertEquals(0.0f, OfflineMaps.getDownloadProgress(99_999, 10), 0f);

        // polling writes the fraction to a running row; rows with no download id are left alone
        OfflineMapItemDb row = storeMap(9201, "poll", OfflineMapDownloadStatus.NotDownloaded, null);
        OfflineMapItemDb idle = storeMap(9202, "idle", OfflineMapDownloadStatus.NotDownloaded, null);
        realm.executeTransaction(r -> {
            row.setIdDownloadManager(running);
            row.setStatus(OfflineMapDownloadStatus.Downloading);
        });
        request(dm, running).setBytesSoFar(1_000_000);
        assertFalse(OfflineMaps.updateDownloadPercents(realm));
        assertEquals(0.5f, row.getPercentDownloaded(), 1e-6f);
        assertEquals(OfflineMapDownloadStatus.Downloading, row.getStatus());
        assertEquals(OfflineMapDownloadStatus.NotDownloaded, idle.getStatus());
    }

    /**
     * From the detail screen: download asks a logged-out user to log in; a logged-in user's
     * small map is queued with the download manager under the user's name, and cancelling it
     * removes the download and resets the row.
     */
    @Test
    public void detailDownloadNeedsLoginQueuesAndCancels() {
        OfflineMapItemDb stored = storeMap(9701, "queue", OfflineMapDownloadStatus.NotDownloaded, null);
        OfflineMapDetailFragment fragment = openDetail(9701);
        assertEquals(View.VISIBLE, fragment.downloadButton.getVisibility());
        // a full-size button under the picture, not squeezed by the screen's host
        assertTrue(fragment.downloadButton.getWidth() > 100 && fragment.downloadButton.getHeight() > 20);
        DownloadManager dm = OfflineMaps.getDownloadManager();
        int queuedBefore = shadowOf(dm).getRequestCount();

        fragment.downloadButton.performClick();
        Intent login = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(queuedBefore, shadowOf(dm).getRequestCount());

        com.veldanix.wikilocandroid.data.model.UserDb user = new com.veldanix.wikilocandroid.data.model.UserDb();
        user.setId(97);
        user.setName("Ana Pérez");
        com.veldanix.wikilocandroid.data.model.LoggedUserDb logged = new com.veldanix.wikilocandroid.data.model.LoggedUserDb();
        logged.setIdDummy(1);
        logged.setToken("token-97");
        logged.setUser(user);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(logged));
        try {
            // the device's download manager app, enabled
            android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
            downloads.packageName = "com.android.providers.downloads";
            downloads.applicationInfo = new android.content.pm.ApplicationInfo();
            downloads.applicationInfo.packageName = downloads.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
            for (String dir : MapFileUtils.getExternalMapDirs()) {
                new File(dir).mkdirs();
                org.robolectric.shadows.ShadowStatFs.registerStats(dir, 100_000, 50_000, 50_000);
            }
            fragment.downloadButton.performClick();
            assertEquals(queuedBefore + 1, shadowOf(dm).getRequestCount());
            assertEquals(OfflineMapDownloadStatus.Downloading, stored.getStatus());
            long id = stored.getIdDownloadManager();
            assertTrue(id > 0);
            DownloadManager.Request request = shadowOf(dm).getRequest(id);
            ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
            assertEquals("http://127.0.0.1/maps/queue?uid=Ana+P%C3%A9rez", shadow.getUri().toString());
            assertTrue(shadow.getDestination().getPath().endsWith(stored.tempFileName()));
            idle();
            assertEquals(View.VISIBLE, fragment.cancelButton.getVisibility());

            String progress = fragment.weightView.getText().toString();
            assertTrue(progress, progress.matches("\\d+% of \\S+ MB.*"));
            // the bar shows, as wide as its percent of its row (at least 2 of 100)
            View bar = fragment.progressView;
            int row = ((View) bar.getParent()).getWidth();
            assertTrue(bar.getWidth() + " of " + row, bar.getHeight() > 1 && bar.getWidth() > 1 && bar.getWidth() < row);

            // cancel asks first; the dialog's OK cancels the queued download
            fragment.cancelButton.performClick();
            confirm(fragment, com.veldanix.wikilocandroid.R.string.offlineMapDetail_areYouSureCancelDownload);
            assertEquals(OfflineMapDownloadStatus.NotDownloaded, stored.getStatus());
            assertEquals(-1L, stored.getIdDownloadManager());
            assertEquals(queuedBefore, shadowOf(dm).getRequestCount());
        } finally {
            realm.executeTransaction(r -> r.where(com.veldanix.wikilocandroid.data.model.LoggedUserDb.class).findAll().deleteAllFromRealm());
        }
    }

    /** Paused and failed codes from polling set the row's state, and the list row shows why it waits. */
    @Test
    public void pausedAndFailedCodesDriveRowStateAndText() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        TextView name = new TextView(context);
        TextView detail = new TextView(context);
        View progress = new View(context);
        progress.setLayoutParams(new LinearLayout.LayoutParams(0, 10, 1f));
        ImageView icon = new ImageView(context);
        OfflineMapItemDb map = new OfflineMapItemDb();
        map.setMapId(-9601);
        map.setNom("Paused");
        map.setSize(5_242_880L);

        map.setPercentDownloaded(0.004f);
        OfflineMaps.bindMapItemView(map, name, detail, progress, icon);
        assertEquals(2f, ((LinearLayout.LayoutParams) progress.getLayoutParams()).weight, 0f);
        assertEquals(View.VISIBLE, progress.getVisibility());

        String[] waits = {"downloadMap_statusWaitingWifi", "downloadMap_statusWaitingInternet", "downloadMap_statusWaitingServer", "downloadMap_statusPaused"};
        float[] codes = {-3f, -2f, -1f, -5f};
        for (int i = 0; i < codes.length; i++) {
            map.setPercentDownloaded(codes[i]);
            assertEquals(OfflineMapDownloadStatus.Downloading, map.getStatus());
            assertEquals((int) codes[i], map.getPausedReason());
            OfflineMaps.bindMapItemView(map, name, detail, progress, icon);
            String wait = context.getString(context.getResources().getIdentifier(waits[i], "string", context.getPackageName()));
            assertTrue(detail.getText().toString(), detail.getText().toString().endsWith("(" + wait.toLowerCase() + ")"));
        }
        // a paused download that may only use Wi-Fi reads as waiting for Wi-Fi
        map.setDownloadUsingWifiOnly(true);
        OfflineMaps.bindMapItemView(map, name, detail, progress, icon);
        assertTrue(detail.getText().toString().endsWith("(" + context.getString(context.getResources().getIdentifier(waits[0], "string", context.getPackageName())).toLowerCase() + ")"));

        map.setIdDownloadManager(42);
        map.setPercentDownloaded(-11f);
        assertEquals(OfflineMapDownloadStatus.ErrorDownloading, map.getStatus());
        assertEquals(-1L, map.getIdDownloadManager());
        assertEquals(0, map.getPausedReason());
        OfflineMaps.bindMapItemView(map, name, detail, progress, icon);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals("5.00 MB", detail.getText().toString());
    }

    /** A Wi-Fi-only download still reads as waiting for Wi-Fi after the list refresh merges the server's copy of its map. */
    @Test
    public void aWifiOnlyDownloadStillWaitsForWifiAfterTheListRefresh() {
        OfflineMapItemDb row = storeMap(9611, "wifi", OfflineMapDownloadStatus.NotDownloaded, null);
        DownloadManager dm = OfflineMaps.getDownloadManager();
        long id = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/wifi")));
        realm.executeTransaction(new StartDownloadTransaction(row, id, true));
        // the server's answer for the same map, stored as the maps list refresh does
        OfflineMapItemDb fromServer = new OfflineMapItemDb();
        fromServer.setMapId(9611);
        fromServer.setNomFile("wifi");
        realm.executeTransaction(new app.sync2.DbUpdateTransaction(java.util.Collections.singletonList(fromServer), 3));
        request(dm, id).setStatus(DownloadManager.STATUS_PENDING);
        OfflineMaps.updateDownloadPercents(realm);

        android.content.Context context = RuntimeEnvironment.getApplication();
        TextView detail = new TextView(context);
        View progress = new View(context);
        progress.setLayoutParams(new LinearLayout.LayoutParams(0, 10, 1f));
        OfflineMaps.bindMapItemView(row, new TextView(context), detail, progress, null);
        String wifi = context.getString(com.veldanix.wikilocandroid.R.string.downloadMap_statusWaitingWifi).toLowerCase();
        assertTrue(detail.getText().toString(), detail.getText().toString().endsWith("(" + wifi + ")"));
    }

    /** A finished download of a new version takes the final name and removes the old version's file. */
    @Test
    public void finishedDownloadReplacesOldVersion() throws IOException {
        String dir = MapFileUtils.getExternalMapDirs()[0];
        File old = file(dir, "alps_veldanix-200101.map");
        OfflineMapItemDb row = storeMap(9301, "alps", OfflineMapDownloadStatus.NewVersionExists, old.getPath());
        DownloadManager dm = OfflineMaps.getDownloadManager();
        long id = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/alps")));
        realm.executeTransaction(new StartDownloadTransaction(row, id, false));
        assertEquals(OfflineMapDownloadStatus.Downloading, row.getStatus());
        file(dir, row.tempFileName());
        request(dm, id).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        OfflineMaps.updateDownloadPercents(realm);

        File saved = new File(dir, row.getFileNameComplete());
        assertEquals(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, row.getStatus());
        assertEquals(saved.getPath(), row.getSavedPath());
        assertTrue(saved.exists());
        assertFalse(new File(dir, row.tempFileName()).exists());
        assertFalse(old.exists());
    }

    /** A local file is matched to the catalogue's map of the same name: same version up to date, other version outdated. */
    @Test
    public void catalogueMapTakesStateOfMatchingLocalFile() {
        OfflineMapItemDb probe = new OfflineMapItemDb();
        probe.setNomFile("pyr");
        probe.setDataVersio(1_700_000_000_000L);
        String current = probe.getFileNameComplete();
        storeMap(-9401, current, OfflineMapDownloadStatus.LocalFile, "/sd/offlineMaps/" + current);
        storeMap(-9402, "pyrnorth_veldanix-200101.map", OfflineMapDownloadStatus.LocalFile, "/sd/offlineMaps/pyrnorth_veldanix-200101.map");

        OfflineMapItemDb fromServer = new OfflineMapItemDb();
        fromServer.setMapId(9401);
        fromServer.setNomFile("pyr");
        fromServer.setDataVersio(1_700_000_000_000L);
        realm.executeTransaction(r -> {
            fromServer.setStatus(OfflineMapDownloadStatus.NotDownloaded);
            assertTrue(OfflineMaps.reconcileDownloadState(fromServer, realm));
        });
        assertEquals(OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, fromServer.getStatus());
        assertEquals("/sd/offlineMaps/" + current, fromServer.getSavedPath());

        OfflineMapItemDb newer = new OfflineMapItemDb();
        newer.setMapId(9402);
        newer.setNomFile("pyrnorth");
        newer.setDataVersio(1_700_000_000_000L);
        realm.executeTransaction(r -> {
            newer.setStatus(OfflineMapDownloadStatus.NotDownloaded);
            OfflineMaps.reconcileDownloadState(newer, realm);
        });
        assertEquals(OfflineMapDownloadStatus.NewVersionExists, newer.getStatus());
    }

    /** A mapsforge map file over this box: its header and one empty sub-file, as MapFile reads them. */
    private static File mapsforgeFile(String dir, String name, int... microDegrees) throws IOException {
        new File(dir).mkdirs();
        File f = new File(dir, name);
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new FileOutputStream(f))) {
            out.writeBytes("mapsforge binary OSM");
            out.writeInt(72); // the rest of the header
            out.writeInt(3);
            out.writeLong(24 + 72 + 5);
            out.writeLong(1_700_000_000_000L);
            for (int d : microDegrees) out.writeInt(d); // min lat, min lon, max lat, max lon
            out.writeShort(256);
            out.writeByte(8);
            out.writeBytes("Mercator");
            out.writeByte(0); // no optional fields
            out.writeInt(0); // no POI tags, no way tags
            out.write(new byte[]{1, 5, 3, 19}); // one sub-file: base, min and max zoom
            out.writeLong(24 + 72);
            out.writeLong(5);
            out.write(new byte[5]);
        }
        return f;
    }

    private static android.widget.TextView rowNamed(androidx.recyclerview.widget.RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(com.veldanix.wikilocandroid.R.id.txtName);
            if (text != null && name.contentEquals(text.getText()) && text.isShown() && text.getWidth() > 1 && text.getHeight() > 1) return text;
        }
        return null;
    }

    /** A GPS fix here, 10 s after the last one. */
    private static void fix(double latitude, double longitude) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(4f);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        app.recording.LocationRecorder.INSTANCE.onLocationReceived(here);
        idle();
    }

    /**
     * From the launcher: at Montseny, the record tab's change-map button opens the chooser,
     * which lists the downloaded Montseny; picking it draws its file on the record tab's map, and
     * the chooser opened again from that map gets its centre, zoom and bounds and lists Montseny.
     */
    @Test
    public void downloadedMapPickedFromTheRecordTabIsDrawnThere() throws Exception {
        File file = mapsforgeFile(MapFileUtils.getExternalMapDirs()[0], "montseny_veldanix-231114.map", 41_700_000, 2_200_000, 41_900_000, 2_500_000);
        OfflineMapItemDb montseny = storeMap(9801, "montseny", OfflineMapDownloadStatus.AlredyDownloadedAndUptodate, file.getPath());
        realm.executeTransaction(r -> {
            montseny.setNom("Montseny");
            montseny.setCoords("2.2 41.7,2.5 41.7,2.5 41.9,2.2 41.9");
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        fix(41.80, 2.30);
        ActivityController<com.veldanix.wikilocandroid.view.activities.MainActivity> main = Robolectric.buildActivity(com.veldanix.wikilocandroid.view.activities.MainActivity.class).setup();
        com.veldanix.wikilocandroid.view.maps.MapViewFragment map = null;
        for (View tab : main.get().findViewById(com.veldanix.wikilocandroid.R.id.barNavigation).getTouchables()) {
            tab.performClick();
            idle();
            app.tabs.RecordingTab recording = TestSession.findFragment(app.tabs.RecordingTab.class, main.get().getSupportFragmentManager().getFragments());
            if (recording != null && recording.recordingFragment != null && recording.recordingFragment.getView() != null && recording.recordingFragment.getView().isShown()) {
                map = recording.recordingFragment.getMapFragment();
                break;
            }
        }
        assertNotNull(map);
        for (int pass = 0; pass < 2; pass++) {
            assertTrue(map.changeMapButton.isShown());
            map.changeMapButton.performClick();
            Intent chooser = shadowOf(main.get()).getNextStartedActivity();
            main.pause();
            ActivityController<SelectMapActivity> select = Robolectric.buildActivity(SelectMapActivity.class, chooser).setup();
            idle();
            android.widget.TextView row = rowNamed(select.get().recyclerView, "Montseny");
            assertNotNull("chooser lists Montseny, pass " + pass, row);
            if (pass == 1) {
                com.google.android.gms.maps.model.LatLng at = chooser.getParcelableExtra("extraCoordinate");
                assertEquals(41.80, at.latitude, 1e-3);
                assertEquals(2.30, at.longitude, 1e-3);
                com.google.android.gms.maps.model.LatLngBounds box = chooser.getParcelableExtra("extraBBox");
                assertTrue(box.toString(), box.contains(at) && box.northeast.longitude > box.southwest.longitude);
                assertTrue(chooser.getFloatExtra("extraZoom", 0f) >= 4.5f);
                break;
            }
            ((View) row.getParent().getParent()).performClick();
            assertTrue(select.get().isFinishing());
            select.pause();
            main.resume();
            idle();
            com.veldanix.wikilocandroid.view.maps.MapsforgeMapComponent drawn = (com.veldanix.wikilocandroid.view.maps.MapsforgeMapComponent) map.getCurrentMap();
            assertEquals(file.getPath(), drawn.getMapFilePath());
            assertTrue(drawn.mapView.getLayerManager().getLayers().size() >= 1);
            assertTrue(drawn.isShown() && drawn.getWidth() > 1 && drawn.getHeight() > 1);
            // back on the record tab, the map follows the user's next fix to Montseny
            fix(41.80, 2.30);
            TestSession.waitFor("the map at the user", () -> Math.abs(drawn.getCameraPosition().target.latitude - 41.80) < 1e-3);
        }
        MapPreferences.getInstance().setMapType(MapPreferences.defaultMap);
    }
}
