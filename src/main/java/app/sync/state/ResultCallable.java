/*
 * Runs one of two deferred lookups chosen by kind. Kind 0 returns the sync state manager's JSON
 * state. Any other kind calls AdvertisingIdClient.getAdvertisingIdInfo with the account source's
 * account field.
 */
package app.sync.state;

import app.credentials.CredentialsProvider;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;

public final class ResultCallable implements Callable<Object> {
    public final int kind;
    public final Object target;

    @Override
    public final Object call() throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException, InterruptedException, ExecutionException {
        // target must match kind: kind 0 with a non-SyncStateManager target, or another kind with
        // a non-AccountSource target, fails with ClassCastException.
        switch (kind) {
            case 0:
                SyncStateManager owner = (SyncStateManager) target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                return owner.stateJson();
            default:
                CredentialsProvider.AccountSource owner2 = (CredentialsProvider.AccountSource) target;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                // This is a blocking call, and the Play services, IO and interruption exceptions
                // in the throws clause propagate out of call to whoever runs it.
                return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(owner2.account);
        }
    }

    public ResultCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
