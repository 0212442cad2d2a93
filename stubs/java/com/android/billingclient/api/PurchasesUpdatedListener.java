// Stand-in for Google Play Billing, which cannot run here: the listener of purchase flows'
// outcomes.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
