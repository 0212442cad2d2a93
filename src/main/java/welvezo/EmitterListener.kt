/*
 * Completes a SingleEmitter from a finished Task: its result goes to onSuccess, and anything
 * asRequired throws goes to onError.
 */
package welvezo

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.SingleEmitter

class EmitterListener<T>(val emitter: SingleEmitter<T>) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        try {
            emitter.onSuccess(CompatHelpers.asRequired(task)!!)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
