/*
 * Filters messages by comparing LogLevel order against a mutable threshold and passes the ones
 * that get through to the subclass's write.
 */
package logging

abstract class Logger2(
    var level: LogLevel
) {
    // Writes only messages at or above the configured level
    fun log(lvl: LogLevel, msg: String) {
        if (level <= lvl) write(lvl, msg)
    }
    fun debug(msg: String) = log(LogLevel.DEBUG, msg)
    fun info(msg: String) = log(LogLevel.INFO, msg)
    fun isEnabled(lvl: LogLevel): Boolean = level <= lvl
    abstract fun write(level: LogLevel, msg: String)
    /**
     * Checks first, so msg is invoked only when the level is enabled.
     */
    fun logLazy(lvl: LogLevel, msg: () -> String) {
        if (isEnabled(lvl)) log(lvl,msg())
    }
}
