package app.billing;

import com.android.billingclient.api.BillingResult;
import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter;
import com.veldanix.wikilocandroid.data.billing.SkuDetailsResultDescription;
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes;
import com.veldanix.wikilocandroid.data.billing.model.BillingTaskFailureException;

import ei.v_2;

import ij.s_2;

import java.util.List;

import uj.i_2;

/**
 * Turns one SKU details callback into a single success or error on the emitter. The result is
 * logged under operationName first.
 */
public final class SkuDetailsResultHandler {

    public final BillingClientRxAdapter adapter;

    public final String operationName;

    public final v_2 emitter;

    public SkuDetailsResultHandler(final BillingClientRxAdapter adapter, final String operationName, final v_2 emitter) {
        this.adapter = adapter;
        this.operationName = operationName;
        this.emitter = emitter;
    }

    /**
     * OK emits the list, or s_2.e when the list is null. ITEM_UNAVAILABLE also emits s_2.e instead
     * of an error. Success emissions are skipped once the emitter is disposed. Any other code is
     * sent through emitter.c as BillingTaskFailureException.
     */
    public final void onResult(final BillingResult result, final List list) {
        final BillingClientRxAdapter adapter = this.adapter;
        final String operationName = this.operationName;
        final v_2 emitter = this.emitter;
        i_2.f(adapter, "this$0");
        i_2.f(operationName, "$opName");
        i_2.f(emitter, "$emitter");
        i_2.f(result, "result");
        adapter.logOperationResult(operationName, result, new SkuDetailsResultDescription(list));
        final BillingResponseCodes code = BillingResponseCodes.Companion.fromResponseCode(result.a);
        switch (code) {
            case OK:
                if (!emitter.isDisposed()) {
                    emitter.b(list == null ? s_2.e : list);
                }
                break;
            case ITEM_UNAVAILABLE:
                if (!emitter.isDisposed()) {
                    emitter.b(s_2.e);
                }
                break;
            default: {
                final String debugMessage = result.b;
                i_2.e(debugMessage, "result.debugMessage");
                emitter.c(new BillingTaskFailureException(operationName, code, debugMessage));
                break;
            }
        }
    }

}
