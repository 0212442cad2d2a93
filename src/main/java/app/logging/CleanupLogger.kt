package app.logging

import org.tinylog.Logger
import org.tinylog.TaggedLogger

/**
 * The log of the database cleanup (orphan trails, lists and upload states), written under the
 * "orphans" tag, which the diagnostics e-mail attaches.
 */
object CleanupLogger {
    private val logger: TaggedLogger = Logger.tag("orphans")

    /** The same log, for the errors met while cleaning. */
    @JvmField
    val errorLog: TaggedLogger = logger

    @JvmStatic
    fun log(message: String) {
        logger.info(message as Any)
    }
}
