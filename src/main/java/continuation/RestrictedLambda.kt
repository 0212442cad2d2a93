/*
 * Restricted continuation that is also a FunctionBase with arity fixed at 2; it prints as a lambda
 * while no completion is attached and otherwise uses the inherited toString.
 */
package continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class RestrictedLambda(completion: Continuation<Any?>?) :
        RestrictedContinuationImpl(completion), FunctionBase<Any?> {

    final override val arity: Int = 2

    final override fun toString(): String {
        if (completion == null) return Reflection.renderLambdaToString(this)
        else return super.toString()
    }
}
