package com.veldanix.wikilocandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.dialogs2.VeldanixDialogFragment;
import app.ui.TrailDetailFragment;
import app.ui.TrailsListFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.StubData;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * From the launcher: Explore, another user's trail, Navigate. The paywall shows what the
 * billing stand-in answers, connected by the process lifecycle that the manifest's start-up runs;
 * the store's products are this test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallFromNavigateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void clearStore() {
        BillingClient.clearForTest();
    }

    private static PaywallActivity tapNavigate(MainActivity main, TrailDetailFragment detail) {
        detail.navigateButton.performClick();
        TestSession.settle(() -> false);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), started.getComponent().getClassName());
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, started).setup().get();
        TestSession.settle(() -> !paywall.getSupportFragmentManager().getFragments().isEmpty()
                || paywall.findViewById(R.id.paywall_checkoutButton).isEnabled());
        return paywall;
    }

    @Test
    public void navigateOnAnotherUsersTrailShowsTheStoresAnswerOnThePaywall() throws Exception {
        TestSession.logIn();
        String[] guide = StubData.user("guide24");
        StubData.trail(guide[1], "Gorge traverse");
        MainActivity main = (MainActivity) StartApp.openApp(MainActivity.class.getName());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start itself opened (onboarding)
        }
        TrailsListFragment[] explore = new TrailsListFragment[1];
        TestSession.settle(() -> {
            explore[0] = TestSession.findFragment(TrailsListFragment.class, main.getSupportFragmentManager().getFragments());
            return explore[0] != null && explore[0].trailsRecycler.findViewHolderForAdapterPosition(0) != null;
        });
        explore[0].trailsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        TrailDetailFragment[] detail = new TrailDetailFragment[1];
        TestSession.settle(() -> {
            detail[0] = TestSession.findFragment(TrailDetailFragment.class, main.getSupportFragmentManager().getFragments());
            return detail[0] != null && detail[0].getView() != null && detail[0].navigateButton.isEnabled();
        });
        assertEquals("Gorge traverse", detail[0].titleText.getText().toString());

        // the store offers nothing: the paywall says so in its dialog
        PaywallActivity empty = tapNavigate(main, detail[0]);
        VeldanixDialogFragment dialog = TestSession.findFragment(VeldanixDialogFragment.class, empty.getSupportFragmentManager().getFragments());
        assertNotNull("the paywall's dialog", dialog);
        assertTrue(StartApp.texts(dialog.requireView()).contains(empty.getString(R.string.error_operationCannotBePerfomed)));
        // and the plans beneath it show no words for the missing products
        assertFalse(StartApp.texts(empty.getWindow().getDecorView()).toString().contains("null"));

        // the store offers the two plans: the paywall shows them with their prices, and the year's
        // 2,50 a month against 3,33 saves 25%
        BillingClient.addSkuDetailsForTest(new SkuDetails("{\"productId\":\"pr3m_au_181\",\"type\":\"subs\",\"price\":\"9,99 €\","
                + "\"price_amount_micros\":9990000,\"subscriptionPeriod\":\"P3M\"}"));
        BillingClient.addSkuDetailsForTest(new SkuDetails("{\"productId\":\"pr1y_au_181\",\"type\":\"subs\",\"price\":\"29,99 €\","
                + "\"price_amount_micros\":29990000,\"subscriptionPeriod\":\"P1Y\"}"));
        PaywallActivity plans = tapNavigate(main, detail[0]);
        assertTrue(plans.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(plans.findViewById(R.id.paywall_checkoutButton).isEnabled());
        List<String> shown = StartApp.texts(plans.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of(plans.getString(R.string.premiumDialog_numMonths, "3"), "9,99 €",
                plans.getString(R.string.premiumDialog_oneYear), "29,99 €",
                plans.getString(R.string.premiumDialog_saveMoney, 25))));
    }
}
