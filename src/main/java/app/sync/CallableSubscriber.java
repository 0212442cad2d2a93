/*
 * Adapts a Kotlin no-argument function into an RxJava Single subscribe callback: the function runs
 * on subscription, its result becomes the success value and anything it throws goes to onError.
 */
package app.sync;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.functions.Function0;

public final class CallableSubscriber implements SingleOnSubscribe {
    public final Function0 callable;

    public CallableSubscriber(Function0 function0) {
        this.callable = function0;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        try {
            emitter.onSuccess(this.callable.invoke());
        } catch (Throwable error) {
            emitter.onError(error);
        }
    }
}
