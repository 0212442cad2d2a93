package app.state;

/**
 * The state of one operation on an item: in progress, done, or failed with an error.
 */
public abstract class OperationState<T> {
    public final T item;

    OperationState(T item) {
        this.item = item;
    }

    public static final class InProgress<T> extends OperationState<T> {
        public InProgress(T item) {
            super(item);
        }
    }

    public static final class Success<T> extends OperationState<T> {
        public Success(T item) {
            super(item);
        }
    }

    public static final class Error<T> extends OperationState<T> {
        public final Throwable error;

        public Error(T item, Throwable error) {
            super(item);
            this.error = error;
        }
    }
}
