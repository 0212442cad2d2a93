package com.veldanix.wikilocandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldanix.wikilocandroid.view.activities.PromoDialogActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Promo: the main screen opens the logged user's promotion from the server in the promo dialog. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMainScreenShowsTheUsersPromotionAndItsButtonsCloseIt() throws Exception {
        long userId = TestSession.logIn().getUser().getId();
        StubServer.backend().addPromotion(userId, "spring", "Spring offer", "Premium for less",
                "Every map offline", "Get it", "Until 31 May");

        Activity main = StartApp.openApp("com.veldanix.wikilocandroid.view.activities.MainActivity");
        Intent[] promo = new Intent[1];
        TestSession.waitFor("the promo dialog", () -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null && promo[0] == null; i = shadowOf(main).getNextStartedActivity()) {
                promo[0] = PromoDialogActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return promo[0] != null;
        });

        PromoDialogActivity dialog = Robolectric.buildActivity(PromoDialogActivity.class, promo[0]).setup().get();
        assertEquals("Spring offer", text(dialog, R.id.promoTitle));
        assertEquals("Premium for less", text(dialog, R.id.promoSubtitle));
        assertEquals("Every map offline", text(dialog, R.id.promoDescription));
        assertEquals("Until 31 May", text(dialog, R.id.promoTerms));
        assertEquals("Get it", text(dialog, R.id.promoCallToAction));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.promoBottomSheet).getVisibility());
        dialog.findViewById(R.id.promoCallToAction).performClick();
        assertTrue("the call to action closes the dialog", dialog.isFinishing());

        PromoDialogActivity again = Robolectric.buildActivity(PromoDialogActivity.class, promo[0]).setup().get();
        again.findViewById(R.id.promoDismiss).performClick();
        assertTrue("the close button closes the dialog", again.isFinishing());
    }
}
