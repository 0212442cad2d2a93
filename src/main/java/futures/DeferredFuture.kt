/*
 * Adapts a coroutine Job to a Guava ListenableFuture. A completion handler on the job moves its
 * outcome into a private SettableFuture, and every future method delegates to that SettableFuture,
 * so cancelling this future does not cancel the job.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import androidx.work.impl.utils.futures.SettableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

class DeferredFuture<R>(private val source: Job): ListenableFuture<R> {
    private val deferred = SettableFuture.create<R>()

    init {
        // A CancellationException cancels the future; any other failure is unwrapped one level to
        // its cause, when it has one, and set as the future's exception.
        source.invokeOnCompletion {
            if(it == null)
                require(deferred.isDone)
            else if(it is CancellationException)
                deferred.cancel(true)
            else
                deferred.setException(it.cause ?: it)
        }
    }

    override fun isCancelled(): Boolean {
        return deferred.isCancelled
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return deferred.cancel(mayInterruptIfRunning)
    }

    override fun get(): R {
        return deferred.get()
    }

    override fun get(timeout: Long, unit: TimeUnit?): R {
        return deferred.get(timeout, unit)
    }

    override fun isDone(): Boolean {
        return deferred.isDone
    }

    override fun addListener(listener: Runnable?, executor: Executor?) {
        deferred.addListener(listener, executor)
    }
}
