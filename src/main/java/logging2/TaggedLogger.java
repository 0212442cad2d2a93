/*
 * Logs INFO messages once for each of its tags that the provider enables at INFO. That subset of
 * tags is fixed when the logger is constructed.
 */
package logging2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.tinylog.provider.ProviderRegistry;

import org.tinylog.format.AdvancedMessageFormatter;
import org.tinylog.provider.LoggingProvider;

public final class TaggedLogger {
    public static final AdvancedMessageFormatter formatter = new AdvancedMessageFormatter(
            org.tinylog.configuration.Configuration.getLocale(), org.tinylog.configuration.Configuration.isEscapingEnabled());
    public static final LoggingProvider provider = ProviderRegistry.getLoggingProvider();
    public final Set<String> infoTags;
    public final boolean infoEnabled;

    public TaggedLogger(Set<String> tags) {
        filterByLevel(tags, LogLevel.TRACE);
        filterByLevel(tags, LogLevel.DEBUG);
        // Keeps the tags whose minimum level is at or below INFO; for example, tags {a, b} with a
        // at DEBUG and b at WARN give {a}.
        this.infoTags = filterByLevel(tags, LogLevel.INFO);
        filterByLevel(tags, LogLevel.WARN);
        filterByLevel(tags, LogLevel.ERROR);
        // An empty tag set turns info into a no-op.
        this.infoEnabled = !this.infoTags.isEmpty();
    }

    public static Set<String> filterByLevel(Set<String> tags, LogLevel logLevel) {
        HashSet enabledTags = new HashSet();
        for (String tag : tags) {
            if (provider.getMinimumLevel(tag).ordinal() <= logLevel.ordinal()) {
                enabledTags.add(tag);
            }
        }
        return Collections.unmodifiableSet(enabledTags);
    }

    public final void info(Object... args) {
        if (this.infoEnabled) {
            for (String tag : this.infoTags) {
                // Each enabled tag gets its own log call, and args fill the eight comma-separated
                // placeholders in order.
                provider.log(2, tag, org.tinylog.Level.INFO, null, formatter, "{},{},{},{},{},{},{},{}", args);
            }
        }
    }

}
