/*
 * Launches a purchase flow for one activity from a BillingFlowParams and blocks for up to five
 * seconds while the request is answered. run() reads the adapter's billingClient and tests the
 * params against a fixed order of client flags, stopping at the first mismatch with a preset
 * BillingResult. If every check passes, it fills a Bundle of extras, submits a request through
 * billingClient.l, and on response code 0 starts ProxyBillingActivity with the returned
 * BUY_INTENT. Each failure is passed to billingClient.i. The final result is logged through the
 * adapter and mapped either to a normal return or to one of three exception types.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.g_2;
import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter;
import com.veldanix.wikilocandroid.data.billing.model.BillingClientNotReadyException;
import com.veldanix.wikilocandroid.data.billing.model.BillingFeatureNotSupportedException;
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes;
import com.veldanix.wikilocandroid.data.billing.model.BillingTaskFailureException;

import d3.r_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import q7.s_2;
import q7.u_2;

import uj.i_2;

import ii.a_2;

/**
 * Holds the four inputs for one launch; run() is the a_2 entry point and takes no arguments, so
 * everything it needs comes from these fields.
 */
public final class BillingFlowTask implements a_2 {

    /**
     * Supplies billingClient and logOperationResult; if its billingClient is null, run() throws
     * BillingClientNotReadyException without logging.
     */
    public final BillingClientRxAdapter adapter;

    public final Activity activity;

    /**
     * Supplies the sku details (g) and product params (f); its fields a, b, d, e and h gate the
     * second flag check and also feed the extras bundle.
     */
    public final BillingFlowParams billingParams;

    /**
     * Label passed to logOperationResult and into every exception thrown by run().
     */
    public final String operationName;

    public BillingFlowTask(final BillingClientRxAdapter adapter, final Activity activity, final BillingFlowParams billingParams, final String operationName) {
        this.adapter = adapter;
        this.activity = activity;
        this.billingParams = billingParams;
        this.operationName = operationName;
    }

    /**
     * Results come out only as a normal return or a thrown exception; the labelled launchFlow
     * block lets each failure skip the remaining steps and fall through to the shared mapping at
     * the end.
     */
    @Override
    public final void run() {
        BillingClientRxAdapter adapter = this.adapter;
        Activity activity = this.activity;
        BillingFlowParams billingParams = this.billingParams;
        String operationName = this.operationName;
        i_2.f(adapter, "this$0");
        i_2.f(activity, "$activity");
        i_2.f(billingParams, "$params");
        i_2.f(operationName, "$opName");
        b_2 billingClient = adapter.billingClient;
        if (billingClient != null) {
            BillingResult result;
            launchFlow: {
                // When g() returns false, no request is made and g_2.l becomes the result.
                if (!billingClient.g()) {
                    result = g_2.l;
                    billingClient.i(result);
                } else {
                    ArrayList skuDetailsList = new ArrayList<>();
                    // Copied into a fresh list, so the size checks and the index loop below all
                    // run over the same sku details.
                    skuDetailsList.addAll(billingParams.g);
                    u_2 productDetailsParamsList = billingParams.f;
                    Iterator iterator = skuDetailsList.iterator();
                    SkuDetails firstSkuDetails = (SkuDetails) (iterator.hasNext() ? iterator.next() : null);
                    s_2 productParamsIterator = (s_2) productDetailsParamsList.listIterator(0);
                    c_2 firstProductParams = (c_2) (productParamsIterator.hasNext() ? productParamsIterator.next()
                            : null);
                    // At least one SkuDetails is required: with an empty list firstSkuDetails is
                    // null, and requireNonNull throws NullPointerException, which is not caught
                    // here. The first entry supplies the sku and type for the request; the rest go
                    // to additionalSkus.
                    Objects.requireNonNull(firstSkuDetails);
                    String sku = firstSkuDetails.d();
                    String skuType = firstSkuDetails.e();
                    // The checks run in a fixed order and the first match wins; a "subs" sku fails
                    // here unless flag h is set.
                    if (skuType.equals("subs") && !billingClient.h) {
                        int billingHelperConstant = q7.i_2.a;
                        result = g_2.n;
                        billingClient.i(result);
                    } else if ((!billingParams.h && billingParams.b == null && billingParams.d == null
                            && billingParams.e == 0 && !billingParams.a ? 0 : 1) != 0 && !billingClient.j) {
                        int billingHelperConstant = q7.i_2.a;
                        result = g_2.h;
                        billingClient.i(result);
                    } else if (skuDetailsList.size() > 1 && !billingClient.p) {
                        int billingHelperConstant = q7.i_2.a;
                        result = g_2.p;
                        billingClient.i(result);
                    } else if (!productDetailsParamsList.isEmpty() && !billingClient.q) {
                        int billingHelperConstant = q7.i_2.a;
                        result = g_2.r;
                        billingClient.i(result);
                    } else {
                        // Flag s requires j, because only the j path builds the bundle that later
                        // carries enableAlternativeBilling.
                        boolean alternativeBillingEnabled = billingClient.s;
                        if (alternativeBillingEnabled && !billingClient.j) {
                            int billingHelperConstant = q7.i_2.a;
                            result = g_2.t;
                            billingClient.i(result);
                        } else {
                            Future future;
                            // With j set, r_2 carries apiVersion, params and the bundle; without
                            // it, d3.u_2 gets only sku and type, so none of the extras below are
                            // sent.
                            if (billingClient.j) {
                                boolean supportsPendingPurchases = billingClient.k;
                                boolean pendingPurchasesEnabled = billingClient.r;
                                String libraryVersion = billingClient.b;
                                int billingHelperConstant = q7.i_2.a;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                // A prorationMode of 0 is left out of the bundle.
                                int prorationMode = billingParams.e;
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                }
                                if (!TextUtils.isEmpty(billingParams.b)) {
                                    bundle.putString("accountId", billingParams.b);
                                }
                                if (!TextUtils.isEmpty(billingParams.d)) {
                                    bundle.putString("obfuscatedProfileId", billingParams.d);
                                }
                                if (billingParams.h) {
                                    bundle.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    List skusToReplace = Arrays.asList(new String[]{null});
                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(skusToReplace));
                                }
                                if (!TextUtils.isEmpty(billingParams.c)) {
                                    bundle.putString("oldSkuPurchaseToken", billingParams.c);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                // enablePendingPurchases is added only when both k and r are set.
                                if (supportsPendingPurchases && pendingPurchasesEnabled) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBillingEnabled) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                List productParams;
                                if (!skuDetailsList.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    int hasOfferType = 0;
                                    boolean hasSerializedDocid = false;
                                    // Apart from skuDetailsTokens, which skips empty values, every
                                    // list gets one entry per SkuDetails, empty strings and 0
                                    // included, so index i refers to sku i. The has* flags only
                                    // decide whether a list is sent at all. For two skus where
                                    // only the second has offer_id "x", SKU_OFFER_ID_LIST is ["",
                                    // "x"].
                                    for (SkuDetails skuDetails : (ArrayList<SkuDetails>) skuDetailsList) {
                                        if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"));
                                        }
                                        String offerIdToken = skuDetails.b.optString("offerIdToken");
                                        // If "offerIdToken" is empty, the value under
                                        // "offer_id_token" is used instead.
                                        if (offerIdToken.isEmpty()) {
                                            offerIdToken = skuDetails.b.optString("offer_id_token");
                                        }
                                        String offerId = skuDetails.b.optString("offer_id");
                                        int offerType = skuDetails.b.optInt("offer_type");
                                        String serializedDocid = skuDetails.b.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        // hasOfferType is an int used as a flag: the |= with 1 or
                                        // 0 leaves it at 1 once any offer_type is non-zero.
                                        hasOfferType |= offerType != 0 ? 1 : 0;
                                        hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                                        serializedDocids.add(serializedDocid);
                                    }
                                    productParams = productDetailsParamsList;
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (hasOfferIdToken) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType != 0) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasSerializedDocid) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    // The first sku travels as the request's own sku, so only
                                    // entries from index 1 are listed. With three skus,
                                    // additionalSkus holds the second and third, and
                                    // additionalSkuTypes holds their types in the same order.
                                    if (skuDetailsList.size() > 1) {
                                        int skusCapacity = skuDetailsList.size() - 1;
                                        ArrayList<String> additionalSkus = new ArrayList<>(skusCapacity);
                                        int typesCapacity = skuDetailsList.size() - 1;
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(typesCapacity);
                                        for (int index = 1; index < skuDetailsList.size(); index++) {
                                            additionalSkus.add(((SkuDetails) skuDetailsList.get(index)).d());
                                            additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(index)).e());
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    productParams = productDetailsParamsList;
                                    int skusCapacity = productParams.size() - 1;
                                    ArrayList<String> additionalSkus = new ArrayList<>(skusCapacity);
                                    int typesCapacity = productParams.size() - 1;
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(typesCapacity);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    if (productParams.size() > 0) {
                                        c_2 productParamsEntry = (c_2) productParams.get(0);
                                        throw null;
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                // Any offer-id-token list in the bundle needs flag n; without it,
                                // g_2.q is reported before any request is made.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.n) {
                                    result = g_2.q;
                                    billingClient.i(result);
                                    break launchFlow;
                                }
                                int hasSkuPackageName;
                                // hasSkuPackageName records whether skuPackageName was sent, and
                                // it feeds the API version choice below.
                                if (!TextUtils.isEmpty(firstSkuDetails.f())) {
                                    bundle.putString("skuPackageName", firstSkuDetails.f());
                                    hasSkuPackageName = 1;
                                } else {
                                    if (firstProductParams != null) {
                                        throw null;
                                    }
                                    hasSkuPackageName = 0;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // A PROXY_PACKAGE extra on the activity's own launch intent is
                                // forwarded as proxyPackage; a null intent or an empty extra adds
                                // nothing.
                                Intent intent = activity.getIntent();
                                if (intent == null) {
                                    int helperConstant = q7.i_2.a;
                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        // The version is looked up through the package manager of
                                        // billingClient.e.
                                        bundle.putString("proxyPackageVersion",
                                                billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException exception) {
                                        // A missing proxy package does not stop the launch; the
                                        // version is sent as "package not found".
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // Billing API version used for the buy intent request
                                int apiVersion;
                                // The first matching rule sets the version. If q is set and the
                                // product list is non-empty, it is 17; otherwise o with a sku
                                // package name gives 15; otherwise k gives 9; otherwise it is 7
                                // when params.h is set, else 6. For example, o and k both set with
                                // skuPackageName present gives 15.
                                if (billingClient.q && !productParams.isEmpty()) {
                                    apiVersion = 17;
                                } else if (billingClient.o && hasSkuPackageName != 0) {
                                    apiVersion = 15;
                                } else if (billingClient.k) {
                                    apiVersion = 9;
                                } else {
                                    apiVersion = billingParams.h ? 7 : 6;
                                }
                                // 5000L goes along with the task, and the same 5000 ms bound is
                                // applied again by future.get below.
                                future = billingClient.l(new r_2(billingClient, apiVersion, sku, skuType, billingParams, bundle), 5000L, null, billingClient.c);
                            } else {
                                future = billingClient.l(new d3.u_2(billingClient, sku, skuType), 5000L, null, billingClient.c);
                            }
                            try {
                                // Blocks the calling thread for up to 5000 ms. A timeout or
                                // cancellation maps to g_2.m; any other exception, including
                                // interruption or a failure inside the task, maps to g_2.l.
                                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = q7.i_2.a(response);
                                String debugMessage = q7.i_2.e(response);
                                // A non-zero code from the response is passed on unchanged in a
                                // new BillingResult, together with its debug message.
                                if (responseCode != 0) {
                                    int billingHelperConstant = q7.i_2.a;
                                    result = new BillingResult();
                                    result.a = responseCode;
                                    result.b = debugMessage;
                                    billingClient.i(result);
                                    break launchFlow;
                                }
                                // The PendingIntent is not started here; it is handed to
                                // ProxyBillingActivity, which is launched from the caller's
                                // activity.
                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                            } catch (TimeoutException | CancellationException exception) {
                                int billingHelperConstant = q7.i_2.a;
                                result = g_2.m;
                                billingClient.i(result);
                                break launchFlow;
                            } catch (Exception exception) {
                                int billingHelperConstant = q7.i_2.a;
                                result = g_2.l;
                                billingClient.i(result);
                                break launchFlow;
                            }
                            // Reached only after startActivity returns; g_2.k is then logged and
                            // mapped like any other result.
                            result = g_2.k;
                        }
                    }
                }
            }
            if (result != null) {
                adapter.logOperationResult(operationName, result, null);
                // OK returns normally, and FEATURE_NOT_SUPPORTED throws
                // BillingFeatureNotSupportedException. SERVICE_TIMEOUT and SERVICE_DISCONNECTED
                // throw BillingClientNotReadyException without the message. Every other code
                // throws BillingTaskFailureException with operationName and the debug message.
                BillingResponseCodes code = BillingResponseCodes.Companion.fromResponseCode(result.a);
                switch (code) {
                    case OK:
                        return;
                    case FEATURE_NOT_SUPPORTED: {
                        String debugMessage = result.b;
                        i_2.e(debugMessage, "result.debugMessage");
                        throw new BillingFeatureNotSupportedException(operationName, code, debugMessage);
                    }
                    case SERVICE_TIMEOUT:
                    case SERVICE_DISCONNECTED:
                        throw new BillingClientNotReadyException();
                    default: {
                        String debugMessage = result.b;
                        i_2.e(debugMessage, "result.debugMessage");
                        throw new BillingTaskFailureException(operationName, code, debugMessage);
                    }
                }
            }
        }
        // Reached when billingClient is null, and also if result were null; nothing is logged on
        // this path.
        throw new BillingClientNotReadyException();
    }
}
