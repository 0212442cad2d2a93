// Stand-in for Google Play Billing, which cannot run here: the outcome of showInAppMessages.
package com.android.billingclient.api;

public interface InAppMessageResponseListener {
    void onInAppMessageResponse(InAppMessageResult inAppMessageResult);
}
