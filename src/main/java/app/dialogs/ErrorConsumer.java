/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer for errors: accept casts each item
 * to Throwable and hands it to the stored function. Both kind branches do the same work, so the
 * kind value changes nothing here.
 */
package app.dialogs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Function1 onError;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.onError;
                Throwable error = (Throwable) obj;
                // Fails with a Kotlin null-parameter exception if no function was supplied.
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(error);
                return;
            default:
                Function1 callback = this.onError;
                Throwable error2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(error2);
                return;
        }
    }

    public ErrorConsumer(Function1 function1, int kind) {
        this.kind = kind;
        this.onError = function1;
    }
}
