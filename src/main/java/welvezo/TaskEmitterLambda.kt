package welvezo

import com.google.android.gms.tasks.Task
import ei.v_2

class TaskEmitterLambda(val task: Task<Any?>) : Function1<v_2<Any?>, Unit> {

    override fun invoke(emitter: v_2<Any?>) {
        // Nothing is emitted here; the emitter is fed from the task's completion listener.
        task.addOnCompleteListener(EmitterListener(emitter))
    }
}
