/*
 * Handles a failed notification-setting change for one event and channel. It first sets that
 * channel back to the opposite of isInsert through the view model. It then lowers the shared
 * request counter and publishes the new count. Last, it emits an ItemError result carrying the
 * event, channel and error on the state subject.
 */
package app.events;

import app.notification.IdentifiedNotificationEvent;
import app.notification.NotificationChannel2;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeErrorHandler implements Consumer {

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
        // The consumer is used as an error callback, so the incoming object is cast to Throwable;
        // any other type throws ClassCastException here.
        Throwable error = (Throwable) o;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(changedEvent, "$changedEvent");
        Intrinsics.checkNotNullParameter(channel, "$channel");
        // Passing !isInsert means a failed insert (isInsert true) leaves the channel disabled, and
        // a failed removal leaves it enabled.
        owner.setNotificationEnabled(changedEvent, channel, !isInsert);
        // decrementAndGet lowers the counter before reading it, so subscribers get the count with
        // this request already removed.
        owner.getCounterSubject().accept(owner.getRequestCounter().decrementAndGet());
        io.reactivex.subjects.PublishSubject<UploadsViewModel.UploadsResult> eventSubject = owner.getStateSubject();
        Intrinsics.checkNotNullExpressionValue(error, "error");
        eventSubject.onNext(new UploadsViewModel.UploadsResult.ItemError(changedEvent, channel, error));
    }
}
