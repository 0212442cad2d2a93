/*
 * Declares a single-method interface for two-argument functions returning R; invoke applies it.
 */
package app.functions

import kotlin.Function as BaseFunction

fun interface Function2<P1, P2, R> : BaseFunction<R> {
    fun invoke(p1: P1, p2: P2): R
}
