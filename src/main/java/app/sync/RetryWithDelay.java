package app.sync;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Pairs each error with an attempt number, fails once the retry count is used up and
 * otherwise delays the next attempt.
 */
public final class RetryWithDelay implements Function {
    /**
     * With these values there are up to 3 attempts, each delayed by 500 milliseconds.
     */
    public final int $retryCount = 3;
    public final long $retryDelay = 500;
    public final TimeUnit $timeUnit = TimeUnit.MILLISECONDS;

    @Override
    public final Object apply(Object obj) {
        int count = this.$retryCount;
        long delay = this.$retryDelay;
        TimeUnit timeUnit = this.$timeUnit;
        Flowable<Throwable> errors = (Flowable<Throwable>) obj;
        // The attempts run from 0 to count, so the error that follows the last retry still reaches
        // RetryLimiter and is passed on instead of the stream ending silently.
        Flowable<Integer> attempts = Flowable.range(0, count + 1);
        RetryLimiter retryLimiter = new RetryLimiter(count);
        // Zip pairs the nth error with attempt n, e.g. 0, 1, 2, 3 for count 3. RetryLimiter checks
        // each pair, and each pair that passes retries after the delay.
        return errors.zipWith(attempts, retryLimiter)
                .flatMap(attempt -> Flowable.timer(delay, timeUnit));
    }

    public RetryWithDelay() {
    }
}
