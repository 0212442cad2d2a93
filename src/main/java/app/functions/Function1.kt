package app.functions

import app.functional.BaseFunction

/**
 * A function of one argument returning R; e applies it to p1.
 */
interface Function1<P1, R> : BaseFunction<R> {
    fun e(p1: P1): R
}
