package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.veldanix.wikilocandroid.TestSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import app.recording.RecordingManager;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.ProductDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Live tracking share: the recording screen's live dialog, the share of the live link, then the live sends. */
@RunWith(RobolectricTestRunner.class)
public class LivetrackingDialogActivityTest {

    @Before
    public void startServer() throws Exception {
        TestSession.startServerAndFreshRecorder();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** As LivetrackingDialogListener opens it from the recording screen's live button. */
    private static LivetrackingDialogActivity open(int activityType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivetrackingDialogActivity.class);
        intent.putExtra("extraActivity", activityType);
        intent.putExtra("extrabYPASS", false);
        return Robolectric.buildActivity(LivetrackingDialogActivity.class, intent).setup().get();
    }

    /** A GPS fix metres north of the start, then seconds of the main looper's clock. */
    private static void fixThenWait(double metresNorth, long seconds) {
        SaveTrailActivityTest.fix(41.0 + metresNorth / 111_195.0);
        SaveTrailActivityTest.later(seconds);
    }

    /** The live sends the server received: "live CURSOR POINTS" each. */
    private static List<String> liveSends() {
        return StubServer.backend().received.stream().filter(r -> r.startsWith("live ")).collect(Collectors.toList());
    }

    @Test
    public void sharingStartsTheLiveRecordingAndSendsItsLink() throws Exception {
        LoggedUserDb logged = TestSession.logIn();
        // the device is online (its network validated), as live tracking needs
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        // the user holds the navigation pack (set here, as the store would have after a purchase)
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                ProductDb pack = new ProductDb();
                pack.setKey("NavPackAndroid");
                r.where(LoggedUserDb.class).findFirst().getProducts().add(pack);
            });
        }
        LivetrackingDialogActivity dialog = open(2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btShare).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btBuy).getVisibility());
        dialog.findViewById(R.id.btShare).performClick();
        assertTrue(dialog.isFinishing());
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ShareLivetrackingDialogActivity.class.getName(), next.getComponent().getClassName());

        // the share sheet is the only way left (no QR for a live link), so it opens by itself
        ShareLivetrackingDialogActivity share = Robolectric.buildActivity(ShareLivetrackingDialogActivity.class, next).setup().get();
        waitFor("the share sheet", share::isFinishing);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertTrue(RecordingManager.getInstance().isRecording());
        String liveUid;
        try (Realm realm = Realm.getDefaultInstance()) {
            liveUid = realm.where(LiveInfoDb.class).findFirst().getLiveUid();
        }
        assertEquals(share.getString(R.string.liveTracking_textShareLink) + " " + StubServer.baseUrl() + "/live/"
                + logged.getUser().getId() + "/" + liveUid, send.getStringExtra(Intent.EXTRA_TEXT));

        // the session sends what was recorded each interval (60 s, then the server's 30 s), each time only the new points
        fixThenWait(0, 10);
        fixThenWait(20, 10);
        fixThenWait(40, 40);
        waitFor("the first live send", () -> !liveSends().isEmpty());
        waitFor("its answer stored", () -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(LiveInfoDb.class).findFirst().getLiveLastUpdateTime() > 0;
            }
        });
        fixThenWait(60, 10);
        fixThenWait(80, 20);
        waitFor("the second live send", () -> liveSends().size() > 1);
        assertEquals(List.of("live 0 3", "live 3 2"), liveSends());
        // the live dialog tells when the last location was sent
        LivetrackingDialogActivity again = open(2);
        String sentAt;
        try (Realm realm = Realm.getDefaultInstance()) {
            sentAt = realm.where(LiveInfoDb.class).findFirst().liveLastUpdateTimeString();
        }
        TextView info2 = again.findViewById(R.id.txtInfo2);
        waitFor("the last send shown", () -> info2.getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.liveTracking_lastLocationSentAt, sentAt), info2.getText().toString());
        RecordingManager.getInstance().stopRecording(true);
    }

    @Test
    public void withoutNavPackNorLiveRecordingItOffersThePurchase() throws Exception {
        TestSession.logIn();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(ProductDb.class).findAll().deleteAllFromRealm());
        }
        LivetrackingDialogActivity dialog = open(2);
        assertEquals(View.GONE, dialog.findViewById(R.id.btShare).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btBuy).getVisibility());
        dialog.findViewById(R.id.btBuy).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), next.getComponent().getClassName());
    }
}
