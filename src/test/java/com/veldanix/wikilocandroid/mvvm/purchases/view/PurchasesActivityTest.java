package com.veldanix.wikilocandroid.mvvm.purchases.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.ProductDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;

import io.realm.Realm;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The purchases screen as the settings screen's "my products" row opens it. The server
 * answers a login with no products (nothing is paid for here); the products are this test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Intent tapMyProducts() {
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        settings.findViewById(R.id.spMyProducts).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static RecyclerView.ViewHolder firstRow(PurchasesActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && activity.recyclerView.findViewHolderForAdapterPosition(0) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity.recyclerView.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void theUsersProductsAreListedAndALifetimeNavPackOffersTheUpgrade() throws Exception {
        TestSession.logIn();
        try (Realm realm = Realm.getDefaultInstance()) {
            LoggedUserDb logged = LoggedUserProvider.getLoggedUser(realm);
            ProductDb navPack = new ProductDb();
            navPack.setKey("NavPackAndroid");
            navPack.setName("Navigation pack");
            realm.executeTransaction(r -> logged.getProducts().add(navPack));
        }

        Intent opened = tapMyProducts();
        assertEquals(PurchasesActivity.class.getName(), opened.getComponent().getClassName());
        PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class, opened).setup().get();

        RecyclerView.ViewHolder row = firstRow(activity);
        assertNotNull("no purchase listed", row);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Navigation pack", ((TextView) row.itemView.findViewById(R.id.purchases_item_txtLabel)).getText().toString());
        assertEquals(" - " + activity.getString(R.string.yourProducts_lifetime),
                ((TextView) row.itemView.findViewById(R.id.purchases_item_txtValidity)).getText().toString());
        View upgrade = row.itemView.findViewById(R.id.purchases_item_btUpgrade);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.purchases_item_btManage).getVisibility());

        upgrade.performClick();
        assertEquals(PaywallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutProductsTheRowOpensThePaywall() throws Exception {
        LoggedUserDb logged = TestSession.logIn();
        assertTrue(logged.orderedProducts().isEmpty());

        Intent opened = tapMyProducts();
        assertEquals(PaywallActivity.class.getName(), opened.getComponent().getClassName());
    }
}
