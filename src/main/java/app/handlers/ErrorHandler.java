package app.handlers;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.smartlock.SmartLockCallback;
import app.smartlock.SmartLockHelper;

import io.reactivex.functions.Consumer;

/**
 * An error consumer. Kind 29: the Smart Lock credential request failed; the failure is reported
 * and the helper's callback hears of it as a retrieval error, so the screen falls back to its
 * initial state.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final Object target;
    public final int kind;

    public ErrorHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        SmartLockHelper helper = (SmartLockHelper) this.target;
        AndroidUtils.reportException(error, true);
        SmartLockCallback callback = helper.callback;
        if (callback != null) {
            callback.onCredentialsError(SmartLockHelper.ErrorType.CONFLICT_RETRIEVING_CREDENTIALS,
                    new Status(CommonStatusCodes.ERROR, error.getMessage()));
        }
    }
}
