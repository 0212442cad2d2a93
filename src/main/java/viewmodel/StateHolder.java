/*
 * Base class for observable single-value state. Each holder owns a Relay made by createSubject
 * during field initialization, seeded with initialValue when it is non-null and left empty
 * otherwise. push sends a value into the relay, and observeLatest exposes it as a Flowable
 * delivered on the Android main thread. That Flowable keeps only the latest value unless
 * backpressureMode returns nonzero, in which case it buffers.
 */
package viewmodel;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public abstract class StateHolder<E> {

    /**
     * Because this initializer runs inside the base constructor, a subclass override of
     * createSubject runs before the subclass's own fields are set.
     */
    public final Relay<E> subject = createSubject();

    public E initialValue() {
        return null;
    }

    public Relay<E> createSubject() {
        return currentOrEmpty();
    }

    /**
     *
     * @return a subject that either holds the initial value, or is empty
     */
    public BehaviorRelay<E> currentOrEmpty() {
        E initialValue = initialValue();
        if (initialValue == null) {
            return BehaviorRelay.create();
        }
        return BehaviorRelay.createDefault(initialValue);
    }

    public int backpressureMode() {
        return 0;
    }

    public final Flowable<E> observeLatest() {
        if (backpressureMode() == 0) {
            return subject.toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return subject.toFlowable(BackpressureStrategy.BUFFER)
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public final void push(E e) {
        subject.accept(e);
    }
}
