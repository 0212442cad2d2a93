/*
 * RxJava error handler that reports each throwable, wrapped in a RuntimeException, unless
 * ConnectionUtils classifies it as a network error or a bad request.
 */
package app.recording;

import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer<Throwable> {
    @Override
    public void accept(Throwable err) throws Exception {
        if (!ConnectionUtils.isNetworkError(err) && !ConnectionUtils.isBadRequest(err)) {
            AndroidUtils.reportException(new RuntimeException(err), true);
        }
    }
}
