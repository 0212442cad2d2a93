package org.tinylog.kotlin

import org.tinylog.Level
import org.tinylog.configuration.Configuration
import org.tinylog.format.AdvancedMessageFormatter
import org.tinylog.provider.LoggingProvider
import org.tinylog.provider.ProviderRegistry

/**
 * Logger for a fixed set of tags.
 *
 * The tags are filtered by their minimum level only once, at instantiation, so that logging
 * only iterates over the tags that are enabled for the level.
 */
class TaggedLogger(tags: Set<String?>) {

    private val stackTraceDepth = 2
    private val provider: LoggingProvider
    private val traceTags: HashSet<String?>
    private val debugTags: HashSet<String?>
    private val infoTags: HashSet<String?>
    private val warnTags: HashSet<String?>
    private val errorTags: HashSet<String?>
    private val infoEnabled: Boolean
    private val errorEnabled: Boolean

    init {
        AdvancedMessageFormatter(Configuration.getLocale(), Configuration.isEscapingEnabled())
        provider = ProviderRegistry.getLoggingProvider()
        // Each set holds only the tags enabled for that level. The sets are built once, so they
        // stay fixed for this logger's lifetime.
        traceTags = tagsForLevel(tags, Level.TRACE) as HashSet<String?>
        debugTags = tagsForLevel(tags, Level.DEBUG) as HashSet<String?>
        infoTags = tagsForLevel(tags, Level.INFO) as HashSet<String?>
        warnTags = tagsForLevel(tags, Level.WARN) as HashSet<String?>
        errorTags = tagsForLevel(tags, Level.ERROR) as HashSet<String?>
        // Only INFO and ERROR get flags because only those levels have logging methods here.
        infoEnabled = infoTags.isNotEmpty()
        errorEnabled = errorTags.isNotEmpty()
    }

    fun error(exception: Throwable) {
        if (errorEnabled) {
            for (tag in errorTags) {
                provider.log(stackTraceDepth, tag, Level.ERROR, exception, null, null)
            }
        }
    }

    fun tagsForLevel(tags: Set<String?>, level: Level): Set<String?> {
        val filteredTags = ArrayList<String?>()
        for (tag in tags) {
            val minimumLevel = provider.getMinimumLevel(tag)
            // A tag is kept when the level returned by provider.getMinimumLevel has an ordinal no
            // greater than the requested level's.
            if (minimumLevel.ordinal <= level.ordinal) {
                filteredTags.add(tag)
            }
        }
        return filteredTags.toHashSet()
    }


    fun info(message: String) {
        if (infoEnabled) {
            for (tag in infoTags) {
                provider.log(stackTraceDepth, tag, Level.INFO, null, null, message)
            }
        }
    }

    /**
     * A new Supplier wrapper is made for each enabled tag.
     */
    fun info(messageSupplier: () -> String?) {
        if (infoEnabled) {
            for (tag in infoTags) {
                provider.log(
                    stackTraceDepth, tag, Level.INFO, null, null,
                    messageSupplier.asSupplier()
                )
            }
        }
    }
}
