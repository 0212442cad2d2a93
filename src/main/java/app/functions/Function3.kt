package app.functions

import app.functional.BaseFunction

/**
 * A function of three arguments returning R; c applies it to p1, p2, p3.
 */
interface Function3<P1, P2, P3, R> : BaseFunction<R> {
    fun c(p1: P1, p2: P2, p3: P3): R
}
