package welvezo

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import ei.v_2

/**
 * Exceptions from reading the result, or from b, are routed to onError instead of leaving
 * onComplete.
 */
class EmitterListener<T>(val emitter: v_2<T>) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        try {
            emitter.b(CompatHelpers.asRequired(task))
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
