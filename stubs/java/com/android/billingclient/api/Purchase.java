// Stand-in for Google Play Billing, which cannot run here: a purchase, read from the JSON the
// store would send. The stand-in's client holds none (unpaid) unless a test adds one
// (BillingClient.addPurchaseForTest).
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray productIds = parsedJson.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                skus.add(productIds.optString(i));
            }
        } else if (parsedJson.has("productId")) {
            skus.add(parsedJson.optString("productId"));
        }
        return skus;
    }

    public long getPurchaseTime() {
        return parsedJson.optLong("purchaseTime");
    }

    /** The store's JSON says 4 for a pending purchase; any other state is a completed one. */
    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", PurchaseState.PURCHASED) == 4
                ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }

    public boolean isAutoRenewing() {
        return parsedJson.optBoolean("autoRenewing");
    }

    /** The same purchase as the store reports it once acknowledged. */
    Purchase acknowledged() throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        json.put("acknowledged", true);
        return new Purchase(json.toString(), signature);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
