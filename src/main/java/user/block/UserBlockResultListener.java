/*
 * Calls a confirmation callback when a fragment result reports that the user confirmed a block or
 * an unblock.
 */
package user.block;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.functions.Function0;

public final class UserBlockResultListener implements FragmentResultListener {
    public final int kind;
    public final Function0 onConfirmed;

    public UserBlockResultListener(Function0 onConfirmed, int kind) {
        this.kind = kind;
        this.onConfirmed = onConfirmed;
    }

    // kind 0 answers the block confirmation, any other value the unblock confirmation
    @Override public final void onFragmentResult(String requestKey, Bundle bundle) {
        switch (kind) {
            case 0: {
                // Both the request key and the confirmed flag must match; a bundle without the
                // flag reads as false, so the callback does not run.
                if ("request_confirm_block".equals(requestKey)
                    && bundle.getBoolean("result_block_confirmed")
                ) {
                    this.onConfirmed.invoke();
                }
                return;
            }
            default: {
                // Every kind other than 0 waits for the unblock key and flag, so a block result is
                // ignored here.
                if ("request_confirm_unblock".equals(requestKey)
                    && bundle.getBoolean("result_unblock_confirmed")
                ) {
                    this.onConfirmed.invoke();
                }
                return;
            }
        }
    }
}
