/*
 * Holds one of several small callbacks in a single class: the constructor captures a receiver
 * (target), a value (argument) and a selector (kind), and each interface method casts those two
 * objects to the types its branch expects. In accept and apply, kind picks the branch, and the
 * same number means different things in each method. onPhotoClicked, handle and execute ignore
 * kind. The branches cover load results, upload and deep-link errors, login errors, favourite
 * refreshes, list updates, pending purchases, new-trail subscriptions, event fan-out and
 * pending-event checks. A target or argument of the wrong type for the method and kind fails with
 * a ClassCastException at the cast.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

import app.actions.MediaViewerFragment;

import app.activity.feed.ContentItem;

import app.callbacks2.LoadTask;

import app.callbacks3.ActionDispatcher;

import app.callbacks4.BaseActivity;
import app.callbacks4.SwitchableCallback;

import app.favorites2.TrailListDataSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


import app.misc.AvatarChanger;
import app.misc.PurchaseProcessor;

import app.remote.SubscribeUserNewTrailsCall;
import app.remote.UnsubscribeUserNewTrailsCall;
import app.remote.UserRepository2;

import app.runnables.Functions;

import app.ui.SignupLoginChooserFragment;

import app.waypoint.WaypointDetailFragment;

import billing.subscription.CheckoutState;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.Purchase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.views.fullscreenImage.MediaGalleryView;

import app.snackbar.ErrorLogger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Objects;

import paging.state.LoadResult;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import retrofit2.HttpException;

import com.google.android.datatransport.runtime.TransportContext;

import userfollow.ChangesetHandler;
import userfollow.UserAcceptRunnable;

import app.trail.TrailViewModel;

public final class ActionHandler implements SynchronizationGuard.CriticalSection, EventHandler, Function, MediaGalleryView.Listener, Consumer {

    /**
     * Selects the branch in accept and apply. For example, 2 is the deep-link error path in accept
     * but the favourite refresh in apply.
     */
    public final int kind;
    /**
     * Receiver of the callback. Its required type depends on the method called and on kind.
     */
    public final Object target;
    /**
     * Value captured with the callback. Its type also depends on method and kind, and some
     * branches reject null through the Intrinsics checks.
     */
    public final Object argument;

    public ActionHandler(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onPhotoClicked(int initialPosition) {
        // Here target must be the WaypointDetailFragment and argument the WayPointDb whose photo
        // was tapped.
        WaypointDetailFragment fragment = (WaypointDetailFragment) this.target;
        WayPointDb item = (WayPointDb) this.argument;
        ((TrailViewModel) fragment.translationLiveData.getValue()).selectPhoto(initialPosition);
        TrailDb trailDb = item.getTrail();
        Intrinsics.checkNotNullParameter(trailDb, "trail");
        MediaViewerFragment.Factory factory = MediaViewerFragment.FACTORY;
        // The trail comes from the waypoint itself. A null trail stops here at the check above,
        // before any fragment is created.
        fragment.pushChildFragment(MediaViewerFragment.Factory.newInstanceWithDefaults(trailDb, item, initialPosition, false, 48), false, true);
    }

    @Override
    public void accept(Object t) {
        // Kinds 0, 1 and 2 have their own cases. Every other value, including 3 and up, takes the
        // default signup/login error path.
        switch (this.kind) {
            case 0:
                app.functions.Function2 onResult = (app.functions.Function2) this.target;
                Function1 onError = (Function1) this.argument;
                LoadResult result = (LoadResult) t;
                Intrinsics.checkNotNullParameter(onError, "$onError");
                // A fresh Value reports true, and Cached or Failure reports false with whatever
                // value they carry. Failure then also passes its error to onError. onResult may be
                // null, but onError may not. A LoadResult of any other subtype triggers no
                // callback.
                if (result instanceof LoadResult.Value) {
                    if (onResult != null) {
                        onResult.invoke(Boolean.TRUE, ((LoadResult.Value) result).getValue());
                    }
                } else if (result instanceof LoadResult.Cached) {
                    if (onResult != null) {
                        onResult.invoke(Boolean.FALSE, ((LoadResult.Cached) result).getValue());
                    }
                } else if (result instanceof LoadResult.Failure) {
                    if (onResult != null) {
                        onResult.invoke(Boolean.FALSE, ((LoadResult.Failure) result).getValue());
                    }
                    onError.invoke(((LoadResult.Failure) result).getError());
                }
                return;
            case 1:
                AvatarChanger avatarChanger = (AvatarChanger) this.target;
                Function0 onUploadFailure = (Function0) this.argument;
                Throwable throwable = (Throwable) t;
                Intrinsics.checkNotNullParameter(avatarChanger, "this$0");
                // Progress is dismissed before the error is shown, so the error is not hidden
                // behind the progress indicator.
                avatarChanger.getActivity().dismissProgress();
                Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                ErrorLogger.showError(throwable, avatarChanger.getActivity(), 0, null);
                // argument is the upload's failure callback; it runs after progress is dismissed
                // and the error is shown. It may be null.
                if (onUploadFailure != null) {
                    onUploadFailure.invoke();
                }
                return;
            case 2:
                BaseActivity activity = (MainActivity) this.target;
                ContentItem deeplinkContentItem = (ContentItem) this.argument;
                Throwable error = (Throwable) t;
                Objects.requireNonNull(activity);
                // The id is logged to Crashlytics before the exception is reported, so the log
                // line goes with that report. For example, id 42 logs "deeplink trailId: 42".
                String message = "deeplink trailId: " + deeplinkContentItem.getId();
                FirebaseCrashlytics.getInstance().log(message);
                AndroidUtils.reportException(error, true);
                ErrorLogger.showErrorInActivity(error, activity);
                activity.dismissProgress();
                return;
            default:
                Fragment fragment = (SignupLoginChooserFragment) this.target;
                Runnable action = (Runnable) this.argument;
                Throwable failure = (Throwable) t;
                String[] excludedPackages = SignupLoginChooserFragment.excludedPackages;
                // Progress is dismissed only when the host is a BaseActivity. A detached
                // fragment's null activity fails the instanceof and skips this step.
                if (fragment.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) fragment.getActivity()).dismissProgress();
                }
                // No error is shown for an HTTP 412 response
                if (!(failure instanceof HttpException) || ((HttpException) failure).code() != 412) {
                    ErrorLogger.showErrorInActivity(failure, fragment.getActivity());
                }
                // The captured action runs after every failure, including the silent 412 case.
                action.run();
                return;
        }
    }

    @Override
    public Object apply(Object t) {
        int kind = this.kind;
        // Kinds 2, 3 and 4 are named below. Every other kind, including 0 and 1, takes the
        // pending-purchase branch.
        if (kind == 2) {
            TrailListDataSource.DefaultTrailListDataSource dataSource = (TrailListDataSource.DefaultTrailListDataSource) this.target;
            TrailDb trail = (TrailDb) this.argument;
            Boolean isTrailFavorite = (Boolean) t;
            Intrinsics.checkNotNullParameter(dataSource, "this$0");
            Intrinsics.checkNotNullParameter(trail, "$trail");
            Intrinsics.checkNotNullParameter(isTrailFavorite, "isTrailFavorite");
            // The stored trail's favourite flag follows the refreshed value.
            long trailId = trail.getId();
            boolean favorite = isTrailFavorite;
            return Completable.fromAction(() -> {
                // Try-with-resources closes the Realm instance after the transaction. If no stored
                // trail has that id, nothing is written and the Completable still completes.
                try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
                    realm.executeTransaction(r -> {
                        TrailDb stored = r.where(TrailDb.class).equalTo("id", trailId).findFirst();
                        if (stored != null) {
                            stored.setFavorite(favorite);
                        }
                    });
                }
            });
        } else if (kind == 3) {
            app.trail.list.TrailListDataSource.TrailListDataSourceImpl listDataSource = (app.trail.list.TrailListDataSource.TrailListDataSourceImpl) this.target;
            TrailListDb newOrUpdatedList = (TrailListDb) this.argument;
            TrailDb listTrail = (TrailDb) t;
            Intrinsics.checkNotNullParameter(listDataSource, "this$0");
            Intrinsics.checkNotNullParameter(newOrUpdatedList, "$newOrUpdatedList");
            Intrinsics.checkNotNullParameter(listTrail, "trail");
            // Returns the repository's addTrail result for this trail and list, with its flag set
            // to true.
            return listDataSource.trailListRepository.addTrail(listTrail, newOrUpdatedList, true);
        } else if (kind != 4) {
            PurchaseProcessor purchaseProcessor = (PurchaseProcessor) this.target;
            Purchase purchase = (Purchase) this.argument;
            CheckoutState state = (CheckoutState) t;
            Intrinsics.checkNotNullParameter(purchaseProcessor, "this$0");
            Intrinsics.checkNotNullParameter(purchase, "$purchase");
            Intrinsics.checkNotNullParameter(state, "state");
            // With no active purchase user, attribution and acknowledgement run together through
            // mergeArray, which completes only when both do and fails if either fails. Otherwise
            // the purchase is only acknowledged. Each path runs its own completion callback.
            if (state.getActivePurchaseUser() == null) {
                purchaseProcessor.getAnalytics().log("pending purchase can be attributed to the logged in user");
                Completable attribution = purchaseProcessor.getPurchaseManager().attributeToUser(purchase);
                Completable acknowledgement = purchaseProcessor.getPurchaseManager().acknowledge(purchase);
                return Completable.mergeArray(attribution, acknowledgement).doOnComplete(new ActionDispatcher(purchaseProcessor, 3));
            }
            purchaseProcessor.getAnalytics().log("pending purchase belongs to a Trekbase user; acknowledge it");
            return purchaseProcessor.getPurchaseManager().acknowledge(purchase).doOnComplete(new SwitchableCallback(purchaseProcessor, 4));
        } else {
            UserDb user = (UserDb) this.target;
            ChangesetHandler followManager = (ChangesetHandler) this.argument;
            Boolean loggedAndValidated = (Boolean) t;
            Intrinsics.checkNotNullParameter(user, "$user");
            Intrinsics.checkNotNullParameter(followManager, "this$0");
            Intrinsics.checkNotNullParameter(loggedAndValidated, "loggedAndValidated");
            // Three outcomes follow. A subscribed user is unsubscribed, and an unsubscribed user
            // is subscribed only when notifications are enabled. If notifications are disabled, or
            // the user is not logged and validated, a local action runs and the user is emitted
            // unchanged.
            if (loggedAndValidated.booleanValue()) {
                // Both the unsubscribe and subscribe paths publish the current user to
                // followResults before returning their request chain. Unsubscribing is followed
                // by a reload of the same id.
                if (user.isNotifyingNewTrails()) {
                    followManager.followResults.accept(new LoadResult.Value<>(user));
                    UserRepository repository = followManager.getUserRepository();
                    long id = user.getId();
                    UserRepository2 userApiAdapter = repository.getUserApiAdapter();
                    Objects.requireNonNull(userApiAdapter);
                    // ignoreElement drops the call's value, so the returned chain emits the user
                    // fetched afresh by the same id only after the call completes.
                    Maybe request = userApiAdapter.applyPolicy(true, true, false, true, new UnsubscribeUserNewTrailsCall(userApiAdapter, id));
                    return request.ignoreElement().andThen(repository.fetchUser(id));
                } else if (followManager.getNotificationManagerCompat().areNotificationsEnabled()) {
                    followManager.followResults.accept(new LoadResult.Value<>(user));
                    UserRepository repository = followManager.getUserRepository();
                    long id = user.getId();
                    UserRepository2 userApiAdapter = repository.getUserApiAdapter();
                    Objects.requireNonNull(userApiAdapter);
                    Maybe request = userApiAdapter.applyPolicy(true, true, false, true, new SubscribeUserNewTrailsCall(userApiAdapter, id));
                    return request.ignoreElement().andThen(repository.fetchUser(id));
                } else {
                    // No request is sent here. LoadTask runs and the same user object is emitted.
                    return Completable.fromAction(new LoadTask(followManager, user, 0)).toSingleDefault(user);
                }
            } else {
                return Completable.fromAction(new UserAcceptRunnable(followManager, user)).toSingleDefault(user);
            }
        }
    }

    @Override
    public void handle(Event polyEvent) {
        // The event goes to target first and then to argument. If the first handler throws, the
        // second never receives it.
        final EventHandler firstHandler = (EventHandler) this.target;
        final EventHandler secondHandler = (EventHandler) this.argument;

        firstHandler.handle(polyEvent);
        secondHandler.handle(polyEvent);
    }

    /**
     * target must be the EventStore and argument the TransportContext whose pending events are
     * checked.
     */
    @Override
    public Object execute() {
        // The result is the store's answer as an Object, since execute returns Object.
        return ((EventStore) this.target).hasPendingEventsFor((TransportContext) this.argument);
    }
}
