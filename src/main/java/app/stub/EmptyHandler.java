package app.stub;

import callbacks.CallbackResult;
import callbacks.ResultHandler;

import java.util.Objects;

public final class EmptyHandler implements ResultHandler {
    /**
     * Single shared instance; the class keeps no state, so one handler serves all callers.
     */
    public static final EmptyHandler INSTANCE = new EmptyHandler();

    // Always fails: a null result is rejected, any other result ends in a NullPointerException.
    @Override
    public final void accept(CallbackResult result) {
        Objects.requireNonNull(result);
        throw null;
    }
}
