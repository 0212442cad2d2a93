package messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Topic subscriptions of Firebase Messaging that are still to be sent: the store keeps them in
 * order and a sync sends them one after another.
 */
public class TopicsSubscriber {

    /** A subscription to, or an unsubscription from, one topic. */
    public static final class TopicOperation {
        public final String topic;
        public final boolean subscribe;

        public TopicOperation(String topic, boolean subscribe) {
            this.topic = topic;
            this.subscribe = subscribe;
        }
    }

    /** The operations not sent yet, oldest first. */
    public static final class TopicsStore {
        private final ArrayDeque<TopicOperation> operations = new ArrayDeque<>();

        public synchronized TopicOperation getNextTopicOperation() {
            return operations.peek();
        }

        synchronized void removeTopicOperation(TopicOperation operation) {
            operations.remove(operation);
        }
    }

    public final TopicsStore store = new TopicsStore();
    /** Set from the moment a sync is scheduled until it has run; read under this object's lock. */
    public boolean syncScheduledOrRunning;
    private final FirebaseMessaging firebaseMessaging;
    private final ScheduledExecutorService syncExecutor;

    public TopicsSubscriber(FirebaseMessaging firebaseMessaging, ScheduledExecutorService syncExecutor) {
        this.firebaseMessaging = firebaseMessaging;
        this.syncExecutor = syncExecutor;
    }

    /** Schedules a sync of the stored operations after the given number of seconds. */
    public void syncWithDelaySecondsInternal(long delaySeconds) {
        synchronized (this) {
            syncScheduledOrRunning = true;
        }
        syncExecutor.schedule(this::syncTopics, delaySeconds, TimeUnit.SECONDS);
    }

    /** Sends the stored operations in order; one that fails stays stored for the next sync. */
    private void syncTopics() {
        try {
            TopicOperation operation;
            while ((operation = store.getNextTopicOperation()) != null) {
                Task<Void> task = operation.subscribe
                        ? firebaseMessaging.subscribeToTopic(operation.topic)
                        : firebaseMessaging.unsubscribeFromTopic(operation.topic);
                try {
                    Tasks.await(task);
                } catch (ExecutionException | InterruptedException e) {
                    return;
                }
                store.removeTopicOperation(operation);
            }
        } finally {
            synchronized (this) {
                syncScheduledOrRunning = false;
            }
        }
    }
}
