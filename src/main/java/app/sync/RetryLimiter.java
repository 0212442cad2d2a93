package app.sync;

import io.reactivex.functions.BiFunction;

/**
 * Passes the retry count through while it is below the limit and rethrows the error once it is reached.
 */
public final class RetryLimiter implements BiFunction {
    public final int $maxRetries;

    public RetryLimiter(int i) {
        this.$maxRetries = i;
    }

    @Override
    public final Object apply(Object error, Object retryCount) {
        Throwable throwable = (Throwable) error;
        Integer count = (Integer) retryCount;
        // With a limit of 3, counts 0, 1 and 2 pass. Count 3 rethrows the original error and ends
        // the stream.
        if (count.intValue() < this.$maxRetries) {
            return count;
        }
        // sneakyThrow never returns. The outer throw only lets this statement type-check.
        throw sneakyThrow(throwable);
    }

    // Throws a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
