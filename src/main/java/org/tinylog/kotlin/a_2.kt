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

    private val a = 2
    private val b: LoggingProvider
    private val c: HashSet<String?>
    private val d: HashSet<String?>
    private val e: HashSet<String?>
    private val f: HashSet<String?>
    private val g: HashSet<String?>
    private val h: Boolean
    private val i: Boolean

    init {
        AdvancedMessageFormatter(Configuration.getLocale(), Configuration.isEscapingEnabled())
        b = ProviderRegistry.getLoggingProvider()
        // Each set holds only the tags enabled for that level. The sets are built once, so they
        // stay fixed for this logger's lifetime.
        c = b(tags, Level.TRACE) as HashSet<String?>
        d = b(tags, Level.DEBUG) as HashSet<String?>
        e = b(tags, Level.INFO) as HashSet<String?>
        f = b(tags, Level.WARN) as HashSet<String?>
        g = b(tags, Level.ERROR) as HashSet<String?>
        c.isEmpty()
        d.isEmpty()
        // Only INFO and ERROR get flags because only those levels have logging methods here.
        h = e.isNotEmpty()
        f.isEmpty()
        i = g.isNotEmpty()
    }

    fun error(exception: Throwable) {
        if (i) {
            for (tag in g) {
                b.log(a, tag, Level.ERROR, exception, null, null)
            }
        }
    }

    fun b(tags: Set<String?>, level: Level): Set<String?> {
        val filteredTags = ArrayList<String?>()
        for (tag in tags) {
            val minimumLevel = b.getMinimumLevel(tag)
            // A tag is kept when the level returned by b.b has an ordinal no greater than the
            // requested level's.
            if (minimumLevel.ordinal <= level.ordinal) {
                filteredTags.add(tag)
            }
        }
        return filteredTags.toHashSet()
    }


    fun info(message: String) {
        if (h) {
            for (tag in e) {
                b.log(a, tag, Level.INFO, null, null, message)
            }
        }
    }

    /**
     * A new Supplier wrapper is made for each enabled tag.
     */
    fun info(messageSupplier: () -> String?) {
        if (h) {
            for (tag in e) {
                b.log(
                    a, tag, Level.INFO, null, null,
                    messageSupplier.asSupplier()
                )
            }
        }
    }
}
