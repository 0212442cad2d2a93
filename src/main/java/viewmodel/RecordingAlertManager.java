package viewmodel;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import app.recording.RecordingMessage;

/**
 * This class manages the behaviour of the alert pop-up shown during recordings.
 * Messages are shown by priority; a message that cannot be shown yet is kept as
 * pending and shown once the current one is dismissed. Waypoint messages and
 * enter messages get special handling when deciding what to show.
 */
public final class RecordingAlertManager {

    public static final class AlertEvent {
        public RecordingMessage type;
        public String message;
        public boolean fromPending;
        public boolean notifyOnly;
        /**
         * Type nothing marks an empty slot: offer() shows any message immediately over it.
         */
        public static final AlertEvent NONE = new AlertEvent(RecordingMessage.nothing, false);

        public AlertEvent(RecordingMessage type, boolean fromPending) {
            this.type = type;
            this.fromPending = fromPending;
            this.message = type.getRecordingAlertViewMessage();
        }
    }

    /**
     * this is the channel that carries the alert currently shown
     */
    public final BehaviorRelay<AlertEvent> alertSubject = BehaviorRelay.createDefault(AlertEvent.NONE);
    /**
     * if the current message has higher priority than this one, this one
     * will be set as pending, so if the user dismisses the current one
     * the user will get informed this one
     */
    public RecordingMessage pendingAlert = null;
    /**
     * the last message saved as last. It is needed for
     * not showing the same message twice in a row
     */
    public RecordingMessage lastAlert = null;

    // region Singleton implementation
    public static RecordingAlertManager instance;

    /**
     * returns a singleton instance for the alert manager
     */
    public static RecordingAlertManager getInstance() {
        if (instance == null) {
            instance = new RecordingAlertManager();
        }
        return instance;
    }
    // endregion

    /**
     * Returns the flowable to subscribe to receive the alerts: a RecordingMessage, or for a
     * notify-only event the notification text of its message.
     */
    public final Flowable<Object> alerts() {
        Flowable<AlertEvent> f = alertSubject.toFlowable(BackpressureStrategy.LATEST);
        // Each event passes through MessageMapper before delivery on the main thread.
        return f.map(new MessageMapper())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * returns the priority of the message: the higher this value, the more
     * important the message
     */
    public final int priorityOf(RecordingMessage type) {
        // Three levels: 3 high, 2 waypoint, 1 low. An unlisted value is reported and gets 0, below
        // every listed type.
        switch (type) {
            case movingWhilePaused:
            case endReached:
            case away:
            case loseTrail:
            case enter:
            case backOnTrail:
            case enterBackwards:
            case gpsLost:
                // high priority
                return 3;
            case nearWaypoint:
            case inWaypoint:
                return 2;
            case nothing:
            case seemsMissSegment:
            case seemsMissEnd:
            case missSegment:
            case missEnd:
            case directionCorrected:
            case directionChanged:
                // low priority
                return 1;
        }
        AndroidUtils.reportException(new RuntimeException("value not recognized"), true);
        return 0;
    }

    /**
     * announces this alert type as dismissed. If it is the current one,
     * the pending alert, the last alert or no alert is shown instead.
     */
    public final void dismiss(RecordingMessage type) {
        // Dismissing a type that is neither current nor pending does nothing.
        if (type == currentType()) {
            if (pendingAlert != null) {
                // The pending alert is shown as new, with fromPending false, and is then cleared.
                alertSubject.accept(new AlertEvent(pendingAlert, false));
                pendingAlert = null;
            } else if (lastAlert != null) {
                // The last alert is shown again with fromPending true, so a later offer can
                // replace it when its type is dismissable. lastAlert is not cleared, so it can
                // return after each dismiss.
                alertSubject.accept(new AlertEvent(lastAlert, true));
            } else {
                alertSubject.accept(AlertEvent.NONE);
            }
        } else if (type == pendingAlert) {
            pendingAlert = null;
        }
    }

    /**
     * Creates a new message with this type, but it may not be shown
     * immediately, depending on the show priority
     */
    public final void offer(RecordingMessage type) {

        // A repeat of the last alert is dropped even when that alert is not currently shown.
        if (type == null || type == lastAlert) {
            // do not show if the incoming message is equal to the last generated (shown) message
            return;
        }

        boolean setImmediately = false;

        // get the current event
        AlertEvent current = alertSubject.getValue();
        if (current == null) {
            current = AlertEvent.NONE;
        }

        // do we show this immediately?

        if (current == null || current.type == RecordingMessage.nothing) {
            setImmediately = true; // always show immediately if nothing is shown
        } else if ((isWaypointType(type) && isEnterType(current.type))) {
            setImmediately = true; // always show a waypoint event when current is an enter event
        } else if (isEnterType(type) && isWaypointType(current.type)) {
            setImmediately = false; // do not show an enter event when current is a waypoint event
        } else {
            // On equal priority the newcomer wins. A re-shown last alert that is dismissable gives
            // way to any message.
            setImmediately = priorityOf(type) >= priorityOf(current.type) ||
                    (current.fromPending && current.type.dismissable);
        }

        if (setImmediately) {
            alertSubject.accept(new AlertEvent(type, false));
            // Showing a new alert discards whatever was pending.
            pendingAlert = null;
        } else {
            // save the message as pending for later, unless
            // it is dismissed automatically
            if (!type.autoDismiss && type != lastAlert) {
                pendingAlert = type;
            }
        }

        // save last message if needed

        boolean saveAsLast;

        // This runs whether or not the message was shown, so a message that was held back still
        // becomes lastAlert and blocks its own repeat.
        switch (type) {
            case nothing:
            case gpsLost:
            case inWaypoint:
            case nearWaypoint:
            case movingWhilePaused:
                // do not announce these messages as last
                saveAsLast = false;
                break;
            case enter:
            case away:
            case missEnd:
            case missSegment:
            case endReached:
            case loseTrail:
            case backOnTrail:
            case seemsMissEnd:
            case enterBackwards:
            case directionChanged:
            case seemsMissSegment:
            case directionCorrected:
                saveAsLast = true;
                break;
            default:
                // An unlisted value is reported and is still saved as last.
                AndroidUtils.reportException(new RuntimeException("value not recognized"), true);
                saveAsLast = true;
        }

        if (saveAsLast) {
            lastAlert = type;
        }

    }

    public final RecordingMessage currentType() {
        // alertSubject is seeded with NONE, so it starts with a value.
        return alertSubject.getValue().type;
    }

    /**
     * backOnTrail and enterBackwards count as enter types as well as enter itself.
     */
    public final boolean isEnterType(RecordingMessage type) {
        switch (type) {
            case enter:
            case backOnTrail:
            case enterBackwards:
                return true;
            default:
                return false;
        }
    }

    private boolean isWaypointType(RecordingMessage type) {
        switch (type) {
            case nearWaypoint:
            case inWaypoint:
                return true;
            default:
                return false;
        }
    }

    public static final class MessageMapper implements Function<AlertEvent, Object> {
        @Override
        public final Object apply(AlertEvent e) throws Exception {
            // notifyOnly events deliver the type's notification message instead of the type
            // itself.
            return e.notifyOnly ? e.type.getNotificationMessage() : e.type;
        }
    }

}
