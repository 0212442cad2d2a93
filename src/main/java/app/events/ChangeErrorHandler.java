package app.events;

import app.notification.IdentifiedNotificationEvent;
import app.notification.NotificationChannel2;

import ej.c_2;
import ii.e;
import uj.i_2;

/**
 * Handles a failed notification-setting change for one uploads item.
 */
public final class ChangeErrorHandler implements e {

    public final UploadsViewModel owner;
    public final IdentifiedNotificationEvent changedEvent;
    public final NotificationChannel2 channel;
    public final boolean isInsert;

    public ChangeErrorHandler(UploadsViewModel owner, IdentifiedNotificationEvent changedEvent,
                              NotificationChannel2 channel, boolean isInsert) {
        this.owner = owner;
        this.changedEvent = changedEvent;
        this.channel = channel;
        this.isInsert = isInsert;
    }

    @Override
    public final void accept(Object o) {
        UploadsViewModel owner = this.owner;
        IdentifiedNotificationEvent changedEvent = this.changedEvent;
        NotificationChannel2 channel = this.channel;
        boolean isInsert = this.isInsert;
        Throwable error = (Throwable) o;
        i_2.f(owner, "this$0");
        i_2.f(changedEvent, "$changedEvent");
        i_2.f(channel, "$channel");
        // Sets the setting back to the opposite of the attempted change, so the shown state
        // matches the stored one.
        owner.setNotificationEnabled(changedEvent, channel, !isInsert);
        // One request finished, so the in-flight counter drops and its new value is published.
        owner.counterSubject.accept(owner.requestCounter.decrementAndGet());
        c_2<UploadsViewModel.UploadsResult> eventSubject = owner.stateSubject;
        i_2.e(error, "error");
        // The item error carries the event, channel and cause for the view.
        eventSubject.d(new UploadsViewModel.UploadsResult.ItemError(changedEvent, channel, error));
    }
}
