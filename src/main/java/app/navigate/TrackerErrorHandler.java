/*
 * Error consumer for the location subscription in NavigationTracker; it passes each Throwable to
 * AndroidUtils.reportException.
 */
package app.navigate;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class TrackerErrorHandler implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object o) throws Exception {
        Throwable t = (Throwable) o;
        AndroidUtils.reportException(t, true);
    }
}
