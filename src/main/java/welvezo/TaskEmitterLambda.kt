/*
 * Each call registers an EmitterListener, so the emitter receives the task's outcome once it
 * completes.
 */
package welvezo

import com.google.android.gms.tasks.Task
import io.reactivex.SingleEmitter

class TaskEmitterLambda(val task: Task<Any?>) : Function1<SingleEmitter<Any?>, Unit> {

    override fun invoke(emitter: SingleEmitter<Any?>) {
        task.addOnCompleteListener(EmitterListener(emitter))
    }
}
