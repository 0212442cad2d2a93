/*
 * Caches one tinylog TaggedLogger per tag and reports whether a LogLevel passes the provider's
 * minimum level. The init block seeds the cache with the untagged logger under the key {null}.
 * getLogger returns that logger for null or empty tags and builds others once, through
 * TagSetMapper and ConcurrentHashMap.computeIfAbsent.
 */
package app.logging

import java.util.concurrent.ConcurrentHashMap
import logging2.LogLevel
import org.tinylog.provider.ProviderRegistry
import org.tinylog.configuration.Configuration
import org.tinylog.format.AdvancedMessageFormatter
import org.tinylog.kotlin.TaggedLogger
import org.tinylog.provider.LoggingProvider

object TinylogLoggers {

    private val provider: LoggingProvider
    private val untaggedLogger: TaggedLogger
    private val loggers: ConcurrentHashMap<Set<String?>, TaggedLogger>

    init {
        // reads the locale and escaping settings from the configuration
        AdvancedMessageFormatter(Configuration.getLocale(), Configuration.isEscapingEnabled())

        // This must come before the isEnabled calls below, because they read provider.
        provider = ProviderRegistry.getLoggingProvider()

        // evaluates each level against the minimum level; the results are not kept
        isEnabled(LogLevel.TRACE)
        isEnabled(LogLevel.DEBUG)
        isEnabled(LogLevel.INFO)
        isEnabled(LogLevel.WARN)
        isEnabled(LogLevel.ERROR)

        untaggedLogger = TaggedLogger(setOf(null))
        loggers = ConcurrentHashMap()
        loggers.put(setOf(null), untaggedLogger)
    }

    fun getLogger(tag: String?): TaggedLogger = if (tag.isNullOrEmpty()) {
        untaggedLogger
    } else {
        // The key is a one-element set, for example "gps" becomes {"gps"}, so each tag shares one
        // logger.
        loggers.computeIfAbsent(arrayOf(tag).map { if (it.isNullOrEmpty()) null else it }.toSet(), TagSetMapper)
    }

    /**
     * A level is enabled when its ordinal is at least the ordinal of the minimum level for the
     * null tag.
     */
    fun isEnabled(level: LogLevel): Boolean = provider.getMinimumLevel(null).ordinal <= level.ordinal

}
