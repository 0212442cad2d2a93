package holder;

import kotlin.Lazy;

/**
 * A Lazy that is already initialised: hands out the value it was given, such as the caller's own
 * Realm, so a store built with it uses that instance.
 */
public final class RealmHolder<T> implements Lazy<T> {
    private final T value;

    public RealmHolder(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
