package app.functions

import kotlin.Function as BaseFunction

/**
 * A function of one argument returning R; invoke applies it to p1.
 */
fun interface Function1<P1, R> : BaseFunction<R> {
    fun invoke(p1: P1): R
}
