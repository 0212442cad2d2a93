/*
 * Handles an RxJava error by printing its stack trace and reporting it through
 * AndroidUtils.reportException with the flag true; the argument must be a Throwable.
 */
package ui.views;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    @Override public final void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        throwable.printStackTrace();
        AndroidUtils.reportException(throwable, true);
    }
}
