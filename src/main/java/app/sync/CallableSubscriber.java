package app.sync;

import rx.SingleEmitter;
import rx.SingleOnSubscribe;
import rx.single.CreateSingle;

import app.functions.Function0;

/**
 * Runs the callable on subscribe and emits its result once.
 */
public final class CallableSubscriber implements SingleOnSubscribe {
    public final Function0 callable;

    public CallableSubscriber(Function0 function0) {
        this.callable = function0;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        // Any Throwable, Errors included, goes to onError instead of escaping subscribe.
        try {
            ((CreateSingle.Emitter) emitter).onSuccess(this.callable.invoke());
        } catch (Throwable error) {
            ((CreateSingle.Emitter) emitter).onError(error);
        }
    }
}
