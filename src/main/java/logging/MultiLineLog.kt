package logging

import logscope.LogScope

/**
 * Logs the lines the block collects as one entry.
 */
fun ErrorLogger.multiLineLog(block: LogScope.() -> Unit) {
    val scope = LogScope()
    scope.block()
    log(scope.lines.joinToString("\n"))
}
