package callback;

/**
 * Callback that receives Element values one at a time through handle.
 */
public interface PolyVisitor<T> {
    interface PolyHandler<T> {
        void handle(Element<T> point);
    }
}
