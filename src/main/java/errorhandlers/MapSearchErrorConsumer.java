package errorhandlers;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import io.reactivex.functions.Consumer;

/**
 * Reports a failed start map search without telling the user; the cache stays empty.
 */
public final class MapSearchErrorConsumer implements Consumer<Throwable> {
    public static final MapSearchErrorConsumer INSTANCE = new MapSearchErrorConsumer();

    @Override
    public void accept(Throwable error) {
        AndroidUtils.reportException(error, false);
    }
}
