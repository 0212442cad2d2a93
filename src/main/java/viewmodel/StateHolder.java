package viewmodel;

import ei.g_2;

public abstract class StateHolder<E> {

    /**
     * Initialized during construction by calling an overridable method. Overrides run before
     * subclass fields are set, so they must not rely on those fields.
     */
    public final ej.d_2<E> subject = createSubject();

    public E initialValue() {
        return null;
    }

    public ej.d_2<E> createSubject() {
        return currentOrEmpty();
    }

    /**
     *
     * @return a subject that either holds the initial value, or is empty
     */
    public xb.b_2<E> currentOrEmpty() {
        E initialValue = initialValue();
        // A null initial value gives an empty subject, and subscribers receive nothing until the
        // first push.
        if (initialValue == null) {
            return new xb.b_2<>();
        }
        return xb.b_2.G(initialValue);
    }

    public int backpressureMode() {
        return 0;
    }

    public final g_2<E> observeLatest() {
        // 0 selects LATEST. Any other value selects BUFFER.
        if (backpressureMode() == 0) {
            return subject.D(ei.a_2.LATEST)
                    .v(fi.a_2.b());
        } else {
            return subject.D(ei.a_2.BUFFER)
                    .v(fi.a_2.b());
        }
    }

    public final void push(E e) {
        subject.accept(e);
    }
}
