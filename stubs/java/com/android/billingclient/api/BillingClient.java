// Stand-in for Google Play Billing, which cannot run here: there is no Play Store to connect to.
// The connection succeeds; the store answers that this account has bought nothing (no purchases,
// no history) and offers no products; a purchase flow cannot start (BILLING_UNAVAILABLE, told to
// the purchases listener too, as the library does), so nothing is ever bought. Only a test's own
// call (addPurchaseForTest, addSkuDetailsForTest) puts a purchase or a product in the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The store's purchases by token and products by SKU id: empty unless a test adds some. */
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static final Map<String, SkuDetails> skuDetails = new LinkedHashMap<>();

    /** For tests only: the store reports this purchase from now on. */
    public static synchronized void addPurchaseForTest(Purchase purchase) {
        purchases.put(purchase.getPurchaseToken(), purchase);
    }

    /** For tests only: the store offers this product from now on. */
    public static synchronized void addSkuDetailsForTest(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    /** For tests only: the store forgets every purchase and product a test added. */
    public static synchronized void clearForTest() {
        purchases.clear();
        skuDetails.clear();
        lastFlow = null;
    }

    /** The last purchase flow the app asked for (it still cannot start). */
    private static BillingFlowParams lastFlow;

    /** For tests only: the last flow's SKU and the token of the purchase it replaces (null: none); null when no flow was asked for. */
    public static synchronized String[] lastFlowForTest() {
        BillingFlowParams.SubscriptionUpdateParams update = lastFlow == null ? null : lastFlow.subscriptionUpdateParams;
        return lastFlow == null ? null : new String[] {lastFlow.skuDetails.getSku(), update == null ? null : update.oldSkuPurchaseToken};
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        synchronized (BillingClient.class) {
            lastFlow = params;
        }
        BillingResult result = ready
                ? result(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play Billing is not available here: no purchase flow can start.")
                : notReady();
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
        return result;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(notReady(), new ArrayList<>());
            return;
        }
        List<Purchase> answer = new ArrayList<>();
        synchronized (BillingClient.class) {
            answer.addAll(purchases.values());
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), answer);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!ready) {
            listener.onPurchaseHistoryResponse(notReady(), null);
            return;
        }
        List<PurchaseHistoryRecord> answer = new ArrayList<>();
        try {
            synchronized (BillingClient.class) {
                for (Purchase purchase : purchases.values()) {
                    answer.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), null));
                }
            }
        } catch (JSONException e) {
            listener.onPurchaseHistoryResponse(result(BillingResponseCode.ERROR, e.getMessage()), null);
            return;
        }
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), answer);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(notReady(), null);
            return;
        }
        List<SkuDetails> answer = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                SkuDetails details = skuDetails.get(sku);
                if (details != null && details.getType().equals(params.getSkuType())) {
                    answer.add(details);
                }
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), answer);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            listener.onAcknowledgePurchaseResponse(notReady());
            return;
        }
        BillingResult answer;
        synchronized (BillingClient.class) {
            Purchase purchase = purchases.get(params.getPurchaseToken());
            if (purchase == null) {
                answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token.");
            } else {
                try {
                    purchases.put(params.getPurchaseToken(), purchase.acknowledged());
                    answer = result(BillingResponseCode.OK, "");
                } catch (JSONException e) {
                    answer = result(BillingResponseCode.ERROR, e.getMessage());
                }
            }
        }
        listener.onAcknowledgePurchaseResponse(answer);
    }

    /** No store means no message to show: the listener hears that no action is needed. */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        if (!ready) {
            return notReady();
        }
        listener.onInAppMessageResponse(new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED, null));
        return result(BillingResponseCode.OK, "");
    }
}
