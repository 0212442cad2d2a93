/*
 * Bridges a sku-details query callback to an RxJava Single. The handler is built with the adapter,
 * an operation label and the SingleEmitter. onResult logs the outcome through the adapter and then
 * completes the emitter with a list or an error, chosen by the mapped response code.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter;
import com.veldanix.wikilocandroid.data.billing.SkuDetailsResultDescription;
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes;
import com.veldanix.wikilocandroid.data.billing.model.BillingTaskFailureException;

import io.reactivex.rxjava3.core.SingleEmitter;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the three values onResult needs, so the callback itself carries no other state.
 */
public final class SkuDetailsResultHandler {

    /**
     * Used only for logOperationResult.
     */
    public final BillingClientRxAdapter adapter;

    /**
     * Label used in the log entry and in any BillingTaskFailureException.
     */
    public final String operationName;

    /**
     * Receives either a list, possibly empty, or a BillingTaskFailureException from onResult.
     */
    public final SingleEmitter emitter;

    public SkuDetailsResultHandler(final BillingClientRxAdapter adapter, final String operationName, final SingleEmitter emitter) {
        this.adapter = adapter;
        this.operationName = operationName;
        this.emitter = emitter;
    }

    /**
     * OK emits the list, or the empty list when the list is null. ITEM_UNAVAILABLE also emits the
     * empty list instead of an error. Success emissions are skipped once the emitter is disposed.
     * Any other code is sent through emitter.onError as BillingTaskFailureException.
     */
    public final void onResult(final BillingResult result, final List list) {
        final BillingClientRxAdapter adapter = this.adapter;
        final String operationName = this.operationName;
        final SingleEmitter emitter = this.emitter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(operationName, "$opName");
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        Intrinsics.checkNotNullParameter(result, "result");
        // Logging comes first and runs for every code, with the raw list, which may be null,
        // wrapped in SkuDetailsResultDescription.
        adapter.logOperationResult(operationName, result, new SkuDetailsResultDescription(list));
        // The raw response code is seen only through its BillingResponseCodes mapping from here
        // on.
        final BillingResponseCodes code = BillingResponseCodes.fromCode(result.getResponseCode());
        switch (code) {
            case OK:
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(list == null ? CollectionsKt.emptyList() : list);
                }
                break;
            case ITEM_UNAVAILABLE:
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(CollectionsKt.emptyList());
                }
                break;
            default: {
                // The debug message must be non-null to build the exception; the next line checks
                // it before use.
                final String debugMessage = result.getDebugMessage();
                Intrinsics.checkNotNullExpressionValue(debugMessage, "result.debugMessage");
                emitter.onError(new BillingTaskFailureException(operationName, code, debugMessage));
                break;
            }
        }
    }

}
