/*
 * Error consumer for the StateListener subscription; it forwards each received Throwable to
 * AndroidUtils.reportException.
 */
package app.navigate;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class ErrorReporter implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object o) throws Exception {
        AndroidUtils.reportException((Throwable) o, true);
    }
}
