/*
 * Continuation base for lambdas that exposes its arity as a FunctionBase; without a completion it
 * prints as a lambda, otherwise it uses the inherited toString.
 */
package continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class ContinuationLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String {
        if (completion == null) return Reflection.renderLambdaToString(this)
        else return super.toString()
    }
}
