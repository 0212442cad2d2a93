package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.veldanix.wikilocandroid.TestSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.Realm;

import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Sharing an uploaded trail from the trail detail's share button, by QR and by the share sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWithQrDialogActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** An uploaded trail as the trail detail holds it (managed, with the server's id). */
    private static TrailDb storeUploadedTrail(Realm realm, long id, String name) {
        String uuid = UUID.randomUUID().toString();
        realm.executeTransaction(r -> {
            TrailDb t = new TrailDb();
            t.setUuid(uuid);
            t.setId(id);
            t.setName(name);
            r.copyToRealmOrUpdate(t);
        });
        return realm.where(TrailDb.class).equalTo("uuid", uuid).findFirst();
    }

    /** As the trail detail's share button opens the dialog for an uploaded trail. */
    private static ShareWithQrDialogActivity open(TrailDb trail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWithQrDialogActivity.class);
        ShareWithQrDialogActivity.putTrailExtras(intent, trail, false);
        ShareWithQrDialogActivity activity = Robolectric.buildActivity(ShareWithQrDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void theQrShowsTheTrailsLinkAndTheShareSheetCarriesItsUrl() throws Exception {
        LoggedUserDb logged = TestSession.logIn();
        long id = StubData.trail(logged.getToken(), "Ridge loop");
        try (Realm realm = Realm.getDefaultInstance()) {
            TrailDb trail = storeUploadedTrail(realm, id, "Ridge loop");

            ShareWithQrDialogActivity qr = open(trail);
            assertFalse("the QR button stays offered, so nothing is shared on its own", qr.isFinishing());
            qr.findViewById(R.id.btQR).performClick();
            ImageView image = qr.findViewById(R.id.imgQR);
            waitFor("the QR image", () -> image.getDrawable() != null);
            assertEquals(View.VISIBLE, qr.findViewById(R.id.lyQR).getVisibility());
            assertEquals(View.GONE, qr.findViewById(R.id.pgBar).getVisibility());
            String printable = trail.getWlLink(true);
            assertNotNull(printable);
            assertEquals(printable, decodeQr(((BitmapDrawable) image.getDrawable()).getBitmap()));

            ShareWithQrDialogActivity sheet = open(trail);
            sheet.findViewById(R.id.btOthers).performClick();
            waitFor("the share sheet", sheet::isFinishing);
            Intent chooser = shadowOf(sheet).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains(StubServer.baseUrl() + "/veldanix/view.do?id=" + id));
            assertTrue(text, text.contains("Ridge loop"));
            assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        }
    }

    @Test
    public void whenTheChosenAppCannotTakeTheShareTheButtonsComeBack() throws Exception {
        LoggedUserDb logged = TestSession.logIn();
        long id = StubData.trailAt(logged.getToken(), "Lake path", 42.3, 1.9);
        // WhatsApp is installed, but none of its screens takes the share
        android.content.pm.PackageInfo whatsApp = new android.content.pm.PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try (Realm realm = Realm.getDefaultInstance()) {
            ShareWithQrDialogActivity activity = open(storeUploadedTrail(realm, id, "Lake path"));
            activity.findViewById(R.id.btWhatsApp).performClick();
            waitFor("the share buttons back", () -> activity.findViewById(R.id.lyButtons).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.pgBar).getVisibility());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void theQrAsksALoggedOutUserToLogInFirstAndShowsOnceLoggedIn() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(LoggedUserDb.class).findAll().deleteAllFromRealm());
            TrailDb trail = storeUploadedTrail(realm, 77, "Old mill");

            ShareWithQrDialogActivity activity = open(trail);
            activity.findViewById(R.id.btQR).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(SignupLoginChooserActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(View.GONE, activity.findViewById(R.id.lyQR).getVisibility());

            // back from the login chooser with a user: the QR of the user's printable link shows
            TestSession.logIn();
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
            ImageView image = activity.findViewById(R.id.imgQR);
            waitFor("the QR image", () -> image.getDrawable() != null);
            assertEquals(trail.getWlLink(true), decodeQr(((BitmapDrawable) image.getDrawable()).getBitmap()));
        }
    }
}
