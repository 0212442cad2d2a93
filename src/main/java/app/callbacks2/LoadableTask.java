package app.callbacks2;

/**
 * A load that a critical section runs and whose result it returns.
 */
public interface LoadableTask<T> {
    T load();
}
