/*
 * Defers CompatHelpers.asRequired on the held task until invoked, returning its result or
 * throwing.
 */
package welvezo

import com.google.android.gms.tasks.Task

class AsRequiredFunction(private val task: Task<*>) : Any(), Function0<Any?> {

    override fun invoke(): Any? {
        return CompatHelpers.asRequired(task)
    }
}
