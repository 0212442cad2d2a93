/*
 * Reports errors from a row's value stream, bound in StatsAdapter's view holders, through
 * AndroidUtils.reportException with true.
 */
package recordingstats;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class StatErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object o) throws Exception {
        AndroidUtils.reportException((Throwable) o, true);
    }
}
