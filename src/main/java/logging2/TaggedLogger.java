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

    /**
     * Tag subsets are computed per level at construction, but only the INFO subset is kept. Later
     * changes to provider levels are not picked up.
     */
    public TaggedLogger(Set<String> set) {
        filterByLevel(set, LogLevel.TRACE);
        filterByLevel(set, LogLevel.DEBUG);
        this.infoTags = filterByLevel(set, LogLevel.INFO);
        filterByLevel(set, LogLevel.WARN);
        filterByLevel(set, LogLevel.ERROR);
        this.infoEnabled = !this.infoTags.isEmpty();
    }

    /**
     * Keeps each tag whose own minimum level allows the given level. A null tag is passed to the
     * provider as is.
     */
    public static Set<String> filterByLevel(Set<String> set, LogLevel logLevel) {
        HashSet hashSet = new HashSet();
        for (String str : set) {
            if (provider.getMinimumLevel(str).ordinal() <= logLevel.ordinal()) {
                hashSet.add(str);
            }
        }
        return Collections.unmodifiableSet(hashSet);
    }

    /**
     * Logs the same message once for every tag enabled at INFO. No tag enabled means nothing is
     * logged.
     */
    public final void info(Object... args) {
        if (this.infoEnabled) {
            for (String tag : this.infoTags) {
                // The 2 is the caller depth handed to the provider, so adding another call layer
                // in between would shift it. The pattern has eight placeholders for args.
                provider.log(2, tag, org.tinylog.Level.INFO, null, formatter, "{},{},{},{},{},{},{},{}", args);
            }
        }
    }

}
