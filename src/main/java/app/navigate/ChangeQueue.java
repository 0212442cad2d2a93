/*
 * Lazily creates one shared queue of Change values on top of StateHolder. Each Change pairs a
 * change type with a text message. The create factory always marks a change as willBeRemoved, so
 * the other types need the constructor.
 */
package app.navigate;

import viewmodel.StateHolder;

public final class ChangeQueue extends StateHolder<ChangeQueue.Change> {

    public static ChangeQueue instance;

    /**
     * The static field is public and can be assigned directly, so this returns whatever it holds
     * and builds a new queue only when it is null.
     */
    public static ChangeQueue getInstance() {
        if (instance == null) {
            instance = new ChangeQueue();
        }
        return instance;
    }

    @Override
    public int backpressureMode() {
        return 10;
    }

    public static final class Change {
        public enum ChangeType {
            willBeRemoved,
            hasBeenAdded,
            directionUpdated
        }

        public ChangeType type;
        public String message;

        public Change(ChangeType type) {
            this.type = type;
        }

        public static Change create(String message) {
            Change ret = new Change(ChangeType.willBeRemoved);
            // Only the message is set here, while the type stays fixed by the line above.
            ret.message = message;
            return ret;
        }

        @Override
        public String toString() {
            return type.toString() + ": " + message;
        }
    }
}
