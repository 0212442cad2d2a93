/*
 * Reports errors from a units description stream in StatsAdapter.UnitsViewHolder through
 * AndroidUtils.reportException with true.
 */
package recordingstats;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class UnitsErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object o) throws Exception {
        AndroidUtils.reportException((Throwable) o, true);
    }
}
