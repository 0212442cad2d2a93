/*
 * Declares a single-method interface for functions taking no arguments and returning R.
 */
package app.functions

import kotlin.Function as BaseFunction

fun interface Function0<R> : BaseFunction<R> {
    fun invoke(): R
}
