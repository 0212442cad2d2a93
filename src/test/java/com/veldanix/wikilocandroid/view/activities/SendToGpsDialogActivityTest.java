package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.veldanix.wikilocandroid.TestSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.logout.LogoutHandler;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The send-to-GPS chooser as the trail detail opens it; file export, Garmin and Suunto. */
@RunWith(RobolectricTestRunner.class)
public class SendToGpsDialogActivityTest {

    private static final double[][] POINTS = {{41.0, 2.0}, {41.001, 2.001}, {41.002, 2.003}, {41.004, 2.004}};

    private LoggedUserDb logged;
    /** The walker's trail on the server (one per server: it refuses the same track twice). */
    private static long serverTrailId;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void logIn() throws Exception {
        logged = TestSession.logIn();
    }

    private long serverTrail() throws Exception {
        if (serverTrailId == 0) {
            serverTrailId = StubData.trail(logged.getToken(), "Ridge loop");
        }
        return serverTrailId;
    }

    /** As SendToGpsResultHandler opens the chooser for the trail detail's trail. */
    private static SendToGpsDialogActivity openChooser(String trailUuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendToGpsDialogActivity.class);
        intent.setAction("sendToGps.CHOOSER");
        intent.putExtra("trailId", trailUuid);
        return Robolectric.buildActivity(SendToGpsDialogActivity.class, intent).setup().get();
    }

    /** An uploaded trail (the server's id) as the trail detail holds it; returns its uuid. */
    private static String storeUploadedTrail(long id, long authorId) {
        String uuid = UUID.randomUUID().toString();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                UserDb author = new UserDb();
                author.setId(authorId);
                author.setName("author" + authorId);
                TrailDb t = new TrailDb();
                t.setUuid(uuid);
                t.setId(id);
                t.setName("Ridge loop");
                t.setAuthor(r.copyToRealmOrUpdate(author));
                r.copyToRealmOrUpdate(t);
            });
        }
        return uuid;
    }

    @Test
    public void theFileButtonWritesTheTrailAsGpxAndHandsItsPathBack() throws Exception {
        String uuid;
        try (Realm realm = Realm.getDefaultInstance()) {
            uuid = TestSession.importGpx(realm, TestSession.gpx("Coastal walk", POINTS)).getTrail().getUuid();
        }
        SendToGpsDialogActivity activity = openChooser(uuid);
        // a trail not uploaded yet can only go out as a file
        assertEquals(View.GONE, activity.findViewById(R.id.sendToGarmin).getVisibility());
        activity.findViewById(R.id.sendAsFile).performClick();
        waitFor("the file export", activity::isFinishing);

        // the trail detail shares the file at this path (result 1 of its request 3)
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("extraGpxPath");
        assertNotNull(path);
        String gpx = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        assertTrue(gpx, gpx.contains("<name><![CDATA[Coastal walk]]></name>"));
        assertEquals(POINTS.length, gpx.split("<trkpt ").length - 1);
        assertTrue(gpx, gpx.contains("<trkpt lat=\"41.002\" lon=\"2.003\">"));
        assertTrue(gpx, gpx.contains("<trkpt lat=\"41.004\" lon=\"2.004\">"));
    }

    @Test
    public void garminGetsTheTrailFromTheServerAndAnUnlinkedAccountShowsTheFailure() throws Exception {
        long id = serverTrail();
        SendToGpsDialogActivity activity = openChooser(storeUploadedTrail(id, logged.getUser().getId()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sendToGarmin).getVisibility());
        activity.findViewById(R.id.sendToGarmin).performClick();
        waitFor("the Garmin failure message", () -> activity.findViewById(R.id.failureMessage) != null);

        assertTrue(StubServer.backend().received.contains("garmin " + id + " by " + logged.getUser().getId()));
        assertEquals(activity.getString(R.string.sendToGps_garmin_failureMsg),
                ((TextView) activity.findViewById(R.id.failureMessage)).getText().toString());
    }

    @Test
    public void suuntoOnAnUnlinkedAccountOpensTheSuuntoLink() throws Exception {
        long id = serverTrail();
        SendToGpsDialogActivity activity = openChooser(storeUploadedTrail(id, logged.getUser().getId()));
        activity.findViewById(R.id.sendToSuunto).performClick();
        waitFor("the Suunto screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertTrue(StubServer.backend().received.contains("suunto " + id + " by " + logged.getUser().getId()));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SuuntoAuthWebViewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1338, next.requestCode);
    }

    @Test
    public void anotherUsersTrailWithoutNavPackAsksForPremiumInsteadOfSending() throws Exception {
        long id = 9001;
        SendToGpsDialogActivity activity = openChooser(storeUploadedTrail(id, 424242));
        activity.findViewById(R.id.sendToGarmin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaywallActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1337, next.requestCode);
        assertTrue(StubServer.backend().received.stream().noneMatch(r -> r.startsWith("garmin " + id)));
    }

    @Test
    public void withNobodyLoggedInAnotherUsersTrailAsksToLogInForPremiumInsteadOfSending() throws Exception {
        // the user logs out as the account screen does
        boolean[] loggedOut = {false};
        new LogoutHandler(Robolectric.buildActivity(FragmentActivity.class).setup().get()).logout(() -> loggedOut[0] = true);
        waitFor("the logout", () -> loggedOut[0]);

        long id = 9002;
        SendToGpsDialogActivity activity = openChooser(storeUploadedTrail(id, 424242));
        activity.findViewById(R.id.sendToGarmin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the premium screen needs an account, so its launcher opens the log-in chooser first
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignupLoginChooserActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1337, next.requestCode);

        // back in the chooser, the file asks for it too
        activity.findViewById(R.id.sendAsFile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignupLoginChooserActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1337, next.requestCode);
        assertTrue(StubServer.backend().received.stream().noneMatch(r -> r.startsWith("garmin " + id)));
    }

    @Test
    public void theSuuntoLinkPageStillHasTheTokenWhenTheUserComesBackToIt() throws Exception {
        SendToGpsDialogActivity activity = openChooser(storeUploadedTrail(serverTrail(), logged.getUser().getId()));
        activity.findViewById(R.id.sendToSuunto).performClick();
        waitFor("the Suunto screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ActivityController<SuuntoAuthWebViewActivity> suunto = Robolectric.buildActivity(SuuntoAuthWebViewActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();

        // the user switches to another app for a moment and comes back
        suunto.pause().stop().restart().start().resume();

        String cookie = CookieManager.getInstance().getCookie("https://www.trailsite.example/app/suuntoLink.do");
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("suuntoToken=\"Bearer " + logged.getToken() + "\""));
    }
}
