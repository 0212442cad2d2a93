package app.functions

import app.functional.BaseFunction

/**
 * A function with no arguments that returns R; invoke() runs it.
 */
interface Function0<R> : BaseFunction<R> {
    fun invoke(): R
}
