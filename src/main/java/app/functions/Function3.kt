package app.functions

import kotlin.Function as BaseFunction

/**
 * A function of three arguments returning R; invoke applies it to p1, p2, p3.
 */
fun interface Function3<P1, P2, P3, R> : BaseFunction<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
