package app.users;

import app.state.OperationState;
import com.jakewharton.rxrelay2.PublishRelay;
import com.veldanix.wikilocandroid.data.model.UserDb;

/**
 * Publishes the outcome of an action on a user: the users it completed or failed for, their
 * states, and the events for the screen.
 */
public class UserActionViewModel extends androidx.lifecycle.ViewModel {
    public final PublishRelay<UserDb> completedUsers = PublishRelay.create();
    public final PublishRelay<UserDb> failedUsers = PublishRelay.create();
    public final PublishRelay<OperationState<UserDb>> successes = PublishRelay.create();
    public final PublishRelay<OperationState<UserDb>> errors = PublishRelay.create();
    public final PublishRelay<Event> events = PublishRelay.create();

    public abstract static class Event {
        public static final class Completed extends Event {
            public static final Completed INSTANCE = new Completed();

            private Completed() {
            }
        }
    }
}
