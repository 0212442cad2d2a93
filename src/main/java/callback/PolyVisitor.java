package callback;

import com.google.firebase.events.Event;

/**
 * Callback that receives events one at a time through handle.
 */
public interface PolyVisitor<T> {
    interface PolyHandler<T> {
        void handle(Event<T> point);
    }
}
