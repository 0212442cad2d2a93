package geo;

import format.KoinUtil;

import io.reactivex.functions.Function;

public final class LongFormatter implements Function<Long, CharSequence> {
    @Override
    public final CharSequence apply(Long minutes) throws Exception {
        return KoinUtil.formatLong(minutes, true);
    }
}
