/*
 * Hands out one TaggedLogger per distinct tag set, caching them in a concurrent map so repeated
 * lookups share an instance. An empty tag maps to the default logger, which is stored under the
 * set holding only null. Level flags are read from the logging provider once, when the class
 * initialises.
 */
package logging2;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.tinylog.provider.ProviderRegistry;

import org.tinylog.format.AdvancedMessageFormatter;
import org.tinylog.provider.LoggingProvider;

public final class Loggers {
    private static final AdvancedMessageFormatter formatter = new AdvancedMessageFormatter(
            org.tinylog.configuration.Configuration.getLocale(), org.tinylog.configuration.Configuration.isEscapingEnabled());
    public static final LoggingProvider provider = ProviderRegistry.getLoggingProvider();
    /**
     * These need provider to be set already, which its earlier declaration guarantees. Each flag
     * is true when the global minimum level's ordinal is at or below its own level's.
     */
    private static final boolean traceEnabled = isEnabled(LogLevel.TRACE);
    private static final boolean debugEnabled = isEnabled(LogLevel.DEBUG);
    private static final boolean infoEnabled = isEnabled(LogLevel.INFO);
    private static final boolean warnEnabled = isEnabled(LogLevel.WARN);
    private static final boolean errorEnabled = isEnabled(LogLevel.ERROR);
    public static final TaggedLogger defaultLogger = new TaggedLogger(Collections.singleton(null));
    public static final ConcurrentHashMap<Set<String>, TaggedLogger> loggers;

    static {
        loggers = new ConcurrentHashMap<>();
        loggers.put(tagSet(new String[]{null}), defaultLogger);
    }

    public static TaggedLogger forTag(String tag) {
        // An empty tag returns the default logger without a map lookup; a null tag throws
        // NullPointerException here.
        if (tag.isEmpty()) {
            return defaultLogger;
        }
        Set<String> tagSet = tagSet(tag);
        TaggedLogger taggedLogger = loggers.get(tagSet);
        // If two threads race, both may build a logger, but putIfAbsent keeps only the first one
        // stored and both return it.
        if (taggedLogger == null) {
            taggedLogger = new TaggedLogger(tagSet);
            TaggedLogger stored = loggers.putIfAbsent(tagSet, taggedLogger);
            if (stored != null) {
                taggedLogger = stored;
            }
        }
        return taggedLogger;
    }

    public static Set<String> tagSet(String... tags) {
        HashSet uniqueTags = new HashSet();
        for (String tag : tags) {
            // Null and empty tags both become null, and duplicates merge; for example ("a", "",
            // "a", null) gives {"a", null}.
            if (tag == null || tag.isEmpty()) {
                uniqueTags.add(null);
            } else {
                uniqueTags.add(tag);
            }
        }
        return Collections.unmodifiableSet(uniqueTags);
    }

    public static boolean isEnabled(LogLevel logLevel) {
        // With a minimum level of INFO (ordinal 2), INFO, WARN and ERROR are enabled while TRACE
        // and DEBUG are not.
        return provider.getMinimumLevel(null).ordinal() <= logLevel.ordinal();
    }

}
