package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.veldanix.wikilocandroid.TestSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.recording.RecordingManager;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.ProductDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;

import io.realm.Realm;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 17, live tracking share: the recording screen's live dialog, then the share of the live link. */
@RunWith(RobolectricTestRunner.class)
public class LivetrackingDialogActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** As LivetrackingDialogListener opens it from the recording screen's live button. */
    private static LivetrackingDialogActivity open(int activityType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivetrackingDialogActivity.class);
        intent.putExtra("extraActivity", activityType);
        intent.putExtra("extrabYPASS", false);
        return Robolectric.buildActivity(LivetrackingDialogActivity.class, intent).setup().get();
    }

    @Test
    public void sharingStartsTheLiveRecordingAndSendsItsLink() throws Exception {
        LoggedUserDb logged = TestSession.logIn();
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
