package app.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.billing.BillingComponents;
import app.billing.BillingSource;
import app.premium.Offer;
import app.di3.ServiceLocatorHolder;
import app.premium.Product;
import app.premium.PremiumFeature;
import app.navigate.NavigateTrailRepository;
import app.trails.TrailListUtils;
import app.ui.TrailDetailFragment;
import app.sync2.LoggedUserProvider;
import app.oblarel.RealmHelper;
import app.userdetail.UserDetailFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.veldanix.wikilocandroid.AccountSession;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes;
import com.veldanix.wikilocandroid.data.billing.model.BillingTaskFailureException;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.ProductDb;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PremiumFeaturesViewPager;
import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.StubData;

import io.realm.Realm;

import purchases.UserPurchases;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The paywall (PaywallActivity and its view model, BillingManager over the billing client)
 * for a logged user. The billing stand-in answers unpaid; only this test's own calls put products
 * and a purchase in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallViewModelTest {

    private static final String THREE_MONTHS = "pr3m_au_181";
    private static final String ONE_YEAR = "pr1y_au_181";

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
        // the stored data outlives a test: the next test's user is unpaid again
        RealmHelper.runTransaction(r -> LoggedUserProvider.getLoggedUser(r).getProducts().clear());
    }

    private static void offerPlans() throws Exception {
        BillingClient.addSkuDetailsForTest(new SkuDetails("{\"productId\":\"" + THREE_MONTHS
                + "\",\"type\":\"subs\",\"price\":\"8,99\",\"price_amount_micros\":8990000,\"subscriptionPeriod\":\"P3M\"}"));
        BillingClient.addSkuDetailsForTest(new SkuDetails("{\"productId\":\"" + ONE_YEAR
                + "\",\"type\":\"subs\",\"price\":\"24,99\",\"price_amount_micros\":24990000,\"subscriptionPeriod\":\"P1Y\"}"));
    }

    /** The paywall as a logged user opens it, billing connected as MainActivity's process lifecycle does. */
    private static PaywallActivity openPaywall() {
        // a device with Play services, whose version the billing failure events read
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        ((BillingComponents) KoinJavaComponent.get(BillingComponents.class)).getService().onStart(ProcessLifecycleOwner.get());
        return Robolectric.buildActivity(PaywallActivity.class).setup().get();
    }

    private static Offer awaitOffer(PaywallActivity activity) {
        PaywallState state = TestSession.await(activity.viewModel.getStates()
                .filter(s -> s instanceof PaywallState.PurchaseReady));
        return ((PaywallState.PurchaseReady) state).getPurchase();
    }

    private static boolean premium() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return LoggedUserProvider.hasPremiumFeatures(realm);
        }
    }

    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The colour a plan button's background shows now. */
    private static int shown(android.view.View button) {
        return ((android.graphics.drawable.GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void anUnpaidUserIsOfferedThePlansAndTheStoreSellsNothing() throws Exception {
        TestSession.logIn();
        assertFalse(premium());
        offerPlans();
        PaywallActivity activity = openPaywall();

        Offer offer = awaitOffer(activity);
        assertNull(offer.getActiveSubscriptionSku());
        assertTrue(offer.getOfferSubscriptionTrial());
        assertEquals(2, offer.getInventory().size());
        for (Product p : offer.getInventory()) {
            assertTrue(p.isAvailable());
        }
        idle();
        assertTrue(activity.findViewById(R.id.paywall_checkoutButton).isEnabled());
        assertTrue(activity.threeMonthsButton.isEnabled());
        // the year is chosen first; tapping "3 months" marks it in the chosen plan's colour
        assertTrue(activity.oneYearButton.isSelected());
        int chosen = shown(activity.oneYearButton);
        int unchosen = shown(activity.threeMonthsButton);
        assertTrue(chosen != unchosen);
        activity.threeMonthsButton.performClick();
        assertEquals(chosen, shown(activity.threeMonthsButton));
        assertEquals(unchosen, shown(activity.oneYearButton));

        // checkout: the store cannot sell (billing unavailable), the paywall stays and nothing is unlocked
        activity.findViewById(R.id.paywall_checkoutButton).performClick();
        idle();
        PaywallState afterCheckout = activity.viewModel.stateSubject.getValue();
        assertTrue(afterCheckout instanceof PaywallState.Processing);
        assertFalse(((PaywallState.Processing) afterCheckout).getProcessing());
        PaywallError error = activity.viewModel.errorSubject.getValue();
        assertTrue(error instanceof PaywallError.CheckoutError);
        assertEquals(BillingResponseCodes.BILLING_UNAVAILABLE, ((BillingTaskFailureException) error.getCause()).getResponseCode());
        assertFalse(activity.isFinishing());
        List<Purchase> bought = TestSession.await(activity.viewModel.getBillingManager().queryPurchases().toObservable());
        assertTrue(bought.isEmpty());
        assertFalse(premium());
    }

    @Test
    public void aStorePurchaseIsTheActivePlanAndClosesThePaywall() throws Exception {
        TestSession.logIn();
        offerPlans();
        Purchase purchase = new Purchase("{\"productId\":\"" + THREE_MONTHS
                + "\",\"purchaseToken\":\"tok-3m\",\"purchaseState\":1,\"acknowledged\":false}", "sig");
        BillingClient.addPurchaseForTest(purchase);
        PaywallActivity activity = openPaywall();

        // the bought plan is active and not for sale again: only a change to the other plan
        Offer offer = awaitOffer(activity);
        assertEquals(THREE_MONTHS, offer.getActiveSubscriptionSku());
        assertFalse(offer.getOfferSubscriptionTrial());
        for (Product p : offer.getInventory()) {
            assertEquals(!p.getSku().equals(THREE_MONTHS), p.isAvailable());
        }
        idle();
        assertFalse(activity.threeMonthsButton.isEnabled());
        assertTrue(activity.oneYearButton.isEnabled());

        // the store reports the purchase made (the stand-in's result has no public constructor, as
        // the library's): it is acknowledged and the paywall closes
        Constructor<BillingResult> ok = BillingResult.class.getDeclaredConstructor(int.class, String.class);
        ok.setAccessible(true);
        PurchasesUpdatedListener store = (PurchasesUpdatedListener) KoinJavaComponent.get(BillingSource.class);
        store.onPurchasesUpdated(ok.newInstance(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        idle();
        assertTrue(activity.isFinishing());
        List<Purchase> bought = TestSession.await(activity.viewModel.getBillingManager().queryPurchases().toObservable());
        assertTrue(bought.get(0).isAcknowledged());
    }

    @Test
    public void aChangeOfPeriodReplacesTheActiveYearlyPurchase() throws Exception {
        TestSession.logIn();
        offerPlans();
        BillingClient.addPurchaseForTest(new Purchase("{\"productId\":\"" + ONE_YEAR
                + "\",\"purchaseToken\":\"tok-1y\",\"purchaseState\":1}", "sig"));
        // from the launcher: the profile tab, its settings, My products (the yearly Premium bought on Android)
        MainActivity main = AccountSession.INSTANCE.openProfileTab();
        RealmHelper.runTransaction(r -> {
            ProductDb premium = new ProductDb();
            premium.setKey("Premium");
            premium.setName("Premium");
            premium.setPlatform("AND");
            LoggedUserProvider.getLoggedUser(r).getProducts().add(premium);
        });
        UserDetailFragment profile = TestSession.findFragment(UserDetailFragment.class, main.getSupportFragmentManager().getFragments());
        profile.settingsButton.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class, opened).setup().get();
        settings.findViewById(R.id.spMyProducts).performClick();
        opened = shadowOf(settings).getNextStartedActivity();
        PurchasesActivity products = Robolectric.buildActivity(PurchasesActivity.class, opened).setup().get();
        TestSession.waitFor("the purchase row", () -> products.recyclerView.findViewHolderForAdapterPosition(0) != null);

        // change period: the paywall picks 3 months and disables the active yearly plan
        android.widget.TextView change = products.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.purchases_item_btChange);
        assertTrue(change.isShown() && change.getWidth() > 1 && change.getText().length() > 0);
        change.performClick();
        opened = shadowOf(products).getNextStartedActivity();
        PaywallActivity activity = Robolectric.buildActivity(PaywallActivity.class, opened).setup().get();
        assertEquals(ONE_YEAR, awaitOffer(activity).getActiveSubscriptionSku());
        idle();
        assertTrue(activity.threeMonthsButton.isSelected());
        assertFalse(activity.oneYearButton.isEnabled());

        // Continue: the store is asked for 3 months in place of the yearly purchase
        activity.findViewById(R.id.paywall_checkoutButton).performClick();
        idle();
        String[] flow = BillingClient.lastFlowForTest();
        assertEquals(THREE_MONTHS, flow[0]);
        assertEquals("tok-1y", flow[1]);
    }

    /** MainActivity opened on a link to another user's trail, and the trail detail it shows once followable. */
    private static TrailDetailFragment openOthersTrail(MainActivity[] main, String guideName) throws Exception {
        String[] guide = StubData.user(guideName);
        long trailId = StubData.trail(guide[1], "Pass crossing");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.baseUrl() + "/veldanix/view.do?id=" + trailId))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        main[0] = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        TrailDetailFragment[] detail = new TrailDetailFragment[1];
        TestSession.settle(() -> {
            detail[0] = TestSession.findFragment(TrailDetailFragment.class, main[0].getSupportFragmentManager().getFragments());
            return detail[0] != null && detail[0].getView() != null && detail[0].navigateButton.isEnabled();
        });
        while (shadowOf(main[0]).getNextStartedActivity() != null) {
            // screens the start itself opened (onboarding)
        }
        return detail[0];
    }

    @Test
    public void followingAnotherUsersTrailWithoutANavPackOpensTheNavigationPaywall() throws Exception {
        TestSession.logIn();
        MainActivity[] main = new MainActivity[1];
        TrailDetailFragment detail = openOthersTrail(main, "guide15a");

        // the unpaid user may not follow it: the paywall opens on the navigation feature, nothing is saved or followed
        detail.navigateButton.performClick();
        TestSession.settle(() -> false);
        Intent started = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), started.getComponent().getClassName());
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, started).setup().get();
        assertEquals(PremiumFeature.NAVIGATION,
                ((PremiumFeaturesViewPager) paywall.findViewById(R.id.paywall_premiumFeaturesViewPager)).getInitialPage());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(NavigateTrailRepository.getInstance().findFirstTrail(realm));
        }
        assertFalse(TrailListUtils.isInList(detail.trail, TrailListDb.Type.saved));
    }

    @Test
    public void aNavPackLetsTheUserFollowAnotherUsersTrail() throws Exception {
        TestSession.logIn();
        try (Realm realm = Realm.getDefaultInstance()) {
            ProductDb navPack = new ProductDb();
            navPack.setKey("NavPackAndroid");
            realm.executeTransaction(r -> LoggedUserProvider.getLoggedUser(realm).getProducts().add(navPack));
        }
        MainActivity[] main = new MainActivity[1];
        TrailDetailFragment detail = openOthersTrail(main, "guide15b");

        detail.navigateButton.performClick();
        TestSession.settle(() -> main[0].navigationBar.getSelectedTabIndex() == 1);
        assertNull("no paywall", shadowOf(main[0]).getNextStartedActivity());
        assertEquals("followed: the map tab", 1, main[0].navigationBar.getSelectedTabIndex());
        try (Realm realm = Realm.getDefaultInstance()) {
            // the next test's user is unpaid again
            realm.executeTransaction(r -> LoggedUserProvider.getLoggedUser(realm).getProducts().clear());
        }
    }

    /** The purchases screen's view model: the logged user's products, and whether an upgrade is offered. */
    private static UserPurchases purchases() {
        ServiceLocatorHolder model = KoinJavaComponent.get(ServiceLocatorHolder.class);
        return TestSession.await(model.purchases().toObservable());
    }

    @Test
    public void premiumFeaturesFollowTheUsersUnexpiredProducts() throws Exception {
        TestSession.logIn();
        assertFalse(premium());
        assertTrue(purchases().getPurchases().isEmpty());
        try (Realm realm = Realm.getDefaultInstance()) {
            LoggedUserDb logged = LoggedUserProvider.getLoggedUser(realm);
            ProductDb navPack = new ProductDb();
            navPack.setKey("NavPackAndroid");
            realm.executeTransaction(r -> logged.getProducts().add(navPack));
            ProductDb product = logged.getProducts().get(0);
            // the lifetime Android navigation pack is a nav pack, not premium: an upgrade is offered
            assertTrue(logged.hasSomeNavPack());
            assertFalse(premium());
            assertTrue(purchases().getCanUpdateFromLifetimeToPremium());

            realm.executeTransaction(r -> product.setKey("Premium"));
            assertTrue(premium());
            assertFalse(purchases().getCanUpdateFromLifetimeToPremium());

            // an expired product grants nothing
            realm.executeTransaction(r -> product.setExpired(true));
            assertFalse(premium());
            assertFalse(logged.hasSomeNavPack());
        }
    }
}
