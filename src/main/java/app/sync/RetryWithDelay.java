package app.sync;

import java.util.concurrent.TimeUnit;

import reactivestreams.Publisher;

import rx.Flowable;
import rx.functions.Function;
import rx.internal.Checks;
import rx.internal.FunctionAdapters;
import rx.operators.EmptyFlowable;
import rx.operators.RangeFlowable;
import rx.operators.ZipFlowable;

import timing.DelayFunction;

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
        Flowable errors = (Flowable) obj;
        int unusedBufferSize = Flowable.BUFFER_SIZE;
        // A negative count is rejected before any stream is built.
        if (count < 0) {
            throw new IllegalArgumentException("count >= 0 required but it was " + count);
        }
        Flowable attempts;
        // A count of 0 gives an empty attempt stream, so zip ends without pairing any error.
        if (count == 0) {
            attempts = EmptyFlowable.INSTANCE;
        } else if (count == 1) {
            attempts = Flowable.just(0);
        } else {
            // The range runs from 0 to count - 1; this guards that end against int overflow.
            if ((long) 0 + (count - 1) > 2147483647L) {
                throw new IllegalArgumentException("Integer overflow");
            }
            attempts = new RangeFlowable(count);
        }
        RetryLimiter retryLimiter = new RetryLimiter(count);
        // Zip pairs the nth error with attempt n, e.g. 0, 1, 2 for count 3. RetryLimiter checks
        // each pair, and DelayFunction delays what passes.
        FunctionAdapters.ArrayBiFunction zipper = new FunctionAdapters.ArrayBiFunction<>(retryLimiter);
        int bufferSize = Flowable.BUFFER_SIZE;
        Publisher[] sources = {errors, attempts};
        Checks.verifyPositive(bufferSize, "bufferSize");
        return new ZipFlowable<>(sources, zipper, bufferSize).flatMap(new DelayFunction(delay, timeUnit), bufferSize, bufferSize);
    }

    public RetryWithDelay() {
    }
}
