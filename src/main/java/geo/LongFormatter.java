/*
 * Formats a count of minutes as text through DurationFormat.formatLong, with the flag passed as
 * true.
 */
package geo;

import format.DurationFormat;

import io.reactivex.functions.Function;

public final class LongFormatter implements Function<Long, CharSequence> {
    @Override
    public final CharSequence apply(Long minutes) throws Exception {
        return DurationFormat.formatLong(minutes, true);
    }
}
