package logger

/**
 * Logs the lines and traces of one category through an appender, under a tag.
 */
class TraceLogger(private val appender: LogcatAppender, private val category: String, private val tag: String) {

    fun log(message: String) {
        appender.append(tag, "[$category] $message")
    }

    /** A trace is an exception that is recorded, not thrown. */
    fun trace(trace: Throwable) {
        appender.append(tag, "[$category] ${trace.message}", trace)
    }
}
