package logging

/**
 * An ErrorLogger that puts its tag in front of every line it passes on to the given logger.
 */
class TaggedLogger(private val tag: String, private val logger: ErrorLogger) : ErrorLogger {
    override fun log(text: String) = logger.log("[$tag] $text")

    override fun setUserId(userId: Long) = logger.setUserId(userId)

    override fun logError(throwable: Throwable) = logger.logError(throwable)

    override fun logRaw(message: String?) = logger.logRaw(message)
}
