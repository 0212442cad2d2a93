/*
 * Reports errors from StatsAdapter's navigation-state subscription through
 * AndroidUtils.reportException, passing true.
 */
package recordingstats;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class ShowErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object o) throws Exception {
        AndroidUtils.reportException((Throwable) o, true);
    }
}
