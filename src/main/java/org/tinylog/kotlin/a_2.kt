package org.tinylog.kotlin

import org.tinylog.format.AdvancedMessageFormatter
import org.tinylog.provider.LoggingProvider

/**
 * Logger for a fixed set of tags.
 *
 * The tags are filtered by their minimum level only once, at instantiation, so that logging
 * only iterates over the tags that are enabled for the level.
 */
class a_2(tags: Set<String>) {

    private val a = 2
    private val b: LoggingProvider
    private val c: HashSet<String>
    private val d: HashSet<String>
    private val e: HashSet<String>
    private val f: HashSet<String>
    private val g: HashSet<String>
    private val h: Boolean
    private val i: Boolean

    init {
        AdvancedMessageFormatter(org.tinylog.configuration.a_2.b(), org.tinylog.configuration.a_2.d())
        b = sp.a_2.a
        // Each set holds only the tags enabled for that level. The sets are built once, so they
        // stay fixed for this logger's lifetime.
        c = b(tags, lp.a_2.TRACE) as HashSet<String>
        d = b(tags, lp.a_2.DEBUG) as HashSet<String>
        e = b(tags, lp.a_2.INFO) as HashSet<String>
        f = b(tags, lp.a_2.WARN) as HashSet<String>
        g = b(tags, lp.a_2.ERROR) as HashSet<String>
        c.isEmpty()
        d.isEmpty()
        // Only INFO and ERROR get flags because only those levels have logging methods here.
        h = e.isNotEmpty()
        f.isEmpty()
        i = g.isNotEmpty()
    }

    fun a(exception: Throwable) {
        if (i) {
            for (tag in g) {
                b.a(a, tag, lp.a_2.ERROR, exception, null, null)
            }
        }
    }

    fun b(tags: Set<String>, level: lp.a_2): Set<String> {
        val filteredTags = ArrayList<String>()
        for (tag in tags) {
            val minimumLevel = b.b(tag)
            // A tag is kept when the level returned by b.b has an ordinal no greater than the
            // requested level's.
            if (minimumLevel.ordinal <= level.ordinal) {
                filteredTags.add(tag)
            }
        }
        return ij.q_2.g3(filteredTags)
    }


    fun c(message: String) {
        if (h) {
            for (tag in e) {
                b.a(a, tag, lp.a_2.INFO, null, null, message)
            }
        }
    }

    /**
     * A new Supplier wrapper is made for each enabled tag.
     */
    fun d(messageSupplier: tj.a_2<String?>) {
        if (h) {
            for (tag in e) {
                b.a(
                    a, tag, lp.a_2.INFO, null, null,
                    messageSupplier.asSupplier()
                )
            }
        }
    }
}
