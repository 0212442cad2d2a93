/*
 * Emits the string returned by StartupCallable.INSTALL_ID_CHECK after a millisecond delay on the
 * computation scheduler; any error becomes a string from ApiResultMapper.mapper3, and the callable
 * runs on the io scheduler.
 */
package analytics

import app.callbacks2.ApiResultMapper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

interface TimedStringProvider {
    fun delayedValue(delay: Long) : Single<String>

    class DefaultTimedStringProvider : TimedStringProvider {
        // Delay is in milliseconds
        override fun delayedValue(delay: Long): Single<String> = Single.fromCallable { StartupCallable.INSTALL_ID_CHECK.call() as String }
            .delay(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
            .onErrorReturn { error -> ApiResultMapper.mapper3.apply(error) as String }
            .subscribeOn(Schedulers.io())
    }
}
