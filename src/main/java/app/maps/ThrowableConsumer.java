/*
 * Reports each error it receives through AndroidUtils.reportException with the flag set to true;
 * an argument that is not a Throwable fails the cast.
 */
package app.maps;

import com.veldanix.wikilocandroid.utils.AndroidUtils;
import io.reactivex.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    @Override
    public final void accept(Object obj) throws Exception {
        AndroidUtils.reportException((Throwable) obj, true);
    }
}
