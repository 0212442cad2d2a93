/*
 * Builds a new TaggedLogger for a tag set and serves as the computeIfAbsent factory.
 */
package app.logging

import java.util.function.Function
import org.tinylog.kotlin.TaggedLogger

object TagSetMapper : Function<Set<String?>, TaggedLogger> {
    override fun apply(tag: Set<String?>) = TaggedLogger(tag)
}
