package hi;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subclasses implement F, which takes a consumer of the connection's Disposable.
 */
public abstract class a_2<T> extends Flowable<T> {
    public abstract void F(Consumer<? super Disposable> action);
}
