/*
 * Receives ChangesetHandler events as an RxJava Consumer and turns each into a UI action. Dialog
 * and launcher events are forwarded to the SocialActionsHost together with the captured lifecycle
 * owner, fragment manager, launcher and context. Subscription changes go to an optional callback,
 * and notification toggles are announced in a snackbar on the captured view. The constructor
 * captures every dependency once, so one instance serves a whole subscription, and events of any
 * other type fall through every branch and are ignored.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.veldanix.wikilocandroid.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import userfollow.ChangesetHandler;

public final class NotificationEventObserver implements io.reactivex.functions.Consumer {
    public final SocialActionsHost owner;
    public final LifecycleOwner lifecycleOwner;
    public final FragmentManager childFragmentManager;
    public final ChangesetHandler viewModel;
    public final ActivityResultLauncher activityResultLauncher;
    public final Context context;
    /**
     * Error handler passed on to showFollowDialog; it is null-checked on every event.
     */
    public final Function1 onError;
    /**
     * Optional two-argument callback that receives the user and the subscribed flag; null is
     * allowed and simply skips UserSubscribed events.
     */
    public final Function2 onEventCallback;
    public final View view;

    @Override
    public final void accept(Object obj) {
        SocialActionsHost owner = this.owner;
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        FragmentManager childFragmentManager = this.childFragmentManager;
        ChangesetHandler viewModel = this.viewModel;
        ActivityResultLauncher activityResultLauncher = this.activityResultLauncher;
        Context context = this.context;
        Function1 onError = this.onError;
        Function2 onEventCallback = this.onEventCallback;
        View view = this.view;
        ChangesetHandler.Event event = (ChangesetHandler.Event) obj;
        // These checks run before the event type is examined, so a missing required dependency
        // fails on any event, even one that would be ignored; onEventCallback and view are not
        // checked here.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "$lifecycleOwner");
        Intrinsics.checkNotNullParameter(childFragmentManager, "$childFragmentManager");
        Intrinsics.checkNotNullParameter(viewModel, "$viewModel");
        Intrinsics.checkNotNullParameter(activityResultLauncher, "$activityResultLauncher");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(onError, "$onError");
        // Data-carrying events are matched with instanceof, while the argument-free
        // RegisterLauncher and ShowFollowDialog events are singletons compared with areEqual
        // against their INSTANCE.
        if (event instanceof ChangesetHandler.Event.ShowDialog) {
            Intrinsics.checkNotNullExpressionValue(event, "event");
            owner.showDialog(lifecycleOwner, childFragmentManager, viewModel, (ChangesetHandler.Event.ShowDialog) event);
        } else if (Intrinsics.areEqual(event, ChangesetHandler.Event.RegisterLauncher.INSTANCE)) {
            owner.registerLauncher(activityResultLauncher, context);
        } else if (Intrinsics.areEqual(event, ChangesetHandler.Event.ShowFollowDialog.INSTANCE)) {
            owner.showFollowDialog(context, lifecycleOwner, childFragmentManager, activityResultLauncher, onError);
        } else if (event instanceof ChangesetHandler.Event.UserSubscribed) {
            if (onEventCallback != null) {
                ChangesetHandler.Event.UserSubscribed userSubscribed = (ChangesetHandler.Event.UserSubscribed) event;
                // For example, a UserSubscribed event with subscribed set to false invokes the
                // callback with that user and false.
                onEventCallback.invoke(userSubscribed.getUser(), userSubscribed.getSubscribed());
            }
        } else if (event instanceof ChangesetHandler.Event.NotificationsEnabled) {
            // The user's name fills the placeholder of the localized message, and the snackbar is
            // shown for Snackbar.LENGTH_LONG on the captured view.
            String string = context.getString(R.string.common_snackbar_newTrailNotifications_enabled, ((ChangesetHandler.Event.NotificationsEnabled) event).getUser().getName());
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…enabled, event.user.name)");
            com.google.android.material.snackbar.Snackbar.make(view, string, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
        } else if (event instanceof ChangesetHandler.Event.NotificationsDisabled) {
            // Mirrors the enabled case, using the disabled message.
            String string2 = context.getString(R.string.common_snackbar_newTrailNotifications_disabled, ((ChangesetHandler.Event.NotificationsDisabled) event).getUser().getName());
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.stri…isabled, event.user.name)");
            com.google.android.material.snackbar.Snackbar.make(view, string2, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
        }
    }

    public NotificationEventObserver(SocialActionsHost socialActionsHost, LifecycleOwner lifecycleOwner, FragmentManager fragmentManager, ChangesetHandler changesetHandler, ActivityResultLauncher activityResultLauncher, Context context, Function1 function1, Function2 function2, View view) {
        this.owner = socialActionsHost;
        this.lifecycleOwner = lifecycleOwner;
        this.childFragmentManager = fragmentManager;
        this.viewModel = changesetHandler;
        this.activityResultLauncher = activityResultLauncher;
        this.context = context;
        this.onError = function1;
        this.onEventCallback = function2;
        this.view = view;
    }
}
