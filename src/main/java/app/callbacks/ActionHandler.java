package app.callbacks;

import androidx.fragment.app.Fragment;

import app.actions.MediaViewerFragment;

import app.activity.feed.ContentItem;

import app.callbacks2.LoadTask;

import app.callbacks3.ActionDispatcher;

import app.callbacks4.BaseActivity;
import app.callbacks4.SwitchableCallback;

import app.db.update.UserLoadCall;
import app.db.update.UserReloadCall;

import app.favorites2.TrailListDataSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.lists.TrailListSource;

import app.misc.AvatarChanger;
import app.misc.PurchaseProcessor;

import app.remote.SubscribeUserNewTrailsCall;
import app.remote.UnsubscribeUserNewTrailsCall;
import app.remote.UserApiAdapter;
import app.remote.UserRepository2;

import app.runnables.Functions;

import app.ui.SignupLoginChooserFragment;

import app.waypoint.WaypointDetailFragment;

import billing.subscription.CheckoutState;

import callback.PolyEvent;
import callback.PolyVisitor;

import calls.CallAdapter;
import calls.ChainedCall;
import calls.LazyCall;

import chains.Chain;
import chains.CompletableMerge;
import chains.SingleWrapper;

import kotlin.jvm.internal.Intrinsics;

import common.Globals;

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

import functional.Consumer2;
import functional.Function2;

import java.util.Objects;

import paging.state.LoadResult;

import reactive.Call;
import io.reactivex.Completable;

import retrofit2.HttpException;

import sync.Client;

import com.google.android.datatransport.runtime.TransportContext;

import userfollow.UserAcceptRunnable;
import userfollow.UserFollowManager;

import viewmodel.TrailViewModel;

/**
 * One callback type shared by several call sites. kind picks the behaviour and fixes how target
 * and argument are cast, so an instance must be built with the pair its kind expects or the casts
 * throw ClassCastException.
 */
public final class ActionHandler implements Client.Listener, PolyVisitor.PolyHandler, Function2, MediaGalleryView.Listener, Consumer2 {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionHandler(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * This path ignores kind: target is always the WaypointDetailFragment and argument the
     * WayPointDb whose trail the media viewer opens.
     */
    @Override
    public void onPhotoClicked(int initialPosition) {
        WaypointDetailFragment fragment = (WaypointDetailFragment) this.target;
        WayPointDb item = (WayPointDb) this.argument;
        ((TrailViewModel) fragment.translationLiveData.getValue()).selectPhoto(initialPosition);
        TrailDb trailDb = item.getTrail();
        Intrinsics.checkNotNullParameter(trailDb, "trail");
        MediaViewerFragment.Factory factory = MediaViewerFragment.FACTORY;
        fragment.pushChildFragment(MediaViewerFragment.Factory.newInstanceWithDefaults(trailDb, item, initialPosition, false, 48), false, true);
    }

    @Override
    public void accept(Object t) {
        // Kind 0 maps a load result, 1 handles an avatar upload error and 2 a deeplink error.
        // Every other kind takes the signup/login chooser error path.
        switch (this.kind) {
            case 0:
                app.functions.Function2 onResult = (app.functions.Function2) this.target;
                Function1 onError = (Function1) this.argument;
                LoadResult result = (LoadResult) t;
                Intrinsics.checkNotNullParameter(onError, "$onError");
                // Value reports true; Cached and Failure report false with their value. Only
                // Failure calls onError, after onResult. onResult may be null, but onError is
                // invoked without a null check. Any other LoadResult subtype is ignored.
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
                Function0 onUploadSuccess = (Function0) this.argument;
                Throwable throwable = (Throwable) t;
                Intrinsics.checkNotNullParameter(avatarChanger, "this$0");
                avatarChanger.activity.dismissProgress();
                Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                ErrorLogger.showError(throwable, avatarChanger.activity, 0, null);
                // onUploadSuccess still runs on this error path, after progress is dismissed and
                // the error is shown. It may be null.
                if (onUploadSuccess != null) {
                    onUploadSuccess.invoke();
                }
                return;
            case 2:
                BaseActivity activity = (MainActivity) this.target;
                ContentItem deeplinkContentItem = (ContentItem) this.argument;
                Throwable error = (Throwable) t;
                int defaultValue = MainActivity.defaultValue;
                Objects.requireNonNull(activity);
                // The trail id is logged before the exception is reported, so the log line is
                // recorded ahead of the report.
                String message = "deeplink trailId: " + deeplinkContentItem.trailId;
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
                // Hosts that are not a BaseActivity get no progress dismissal.
                if (fragment.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) fragment.getActivity()).dismissProgress();
                }
                // No error is shown for an HTTP 412 response
                if (!(failure instanceof HttpException) || ((HttpException) failure).code() != 412) {
                    ErrorLogger.showErrorInActivity(failure, fragment.getActivity());
                }
                // The action runs after every failure, including the 412 case that shows no error.
                action.run();
                return;
        }
    }

    @Override
    public Object apply(Object t) {
        // Kinds 2, 3 and 4 have their own branches. Every other kind, including 0 and 1, falls
        // through to the purchase branch.
        int kind = this.kind;
        if (kind == 2) {
            TrailListDataSource.DefaultTrailListDataSource dataSource = (TrailListDataSource.DefaultTrailListDataSource) this.target;
            TrailDb trail = (TrailDb) this.argument;
            Boolean isTrailFavorite = (Boolean) t;
            Intrinsics.checkNotNullParameter(dataSource, "this$0");
            Intrinsics.checkNotNullParameter(trail, "$trail");
            Intrinsics.checkNotNullParameter(isTrailFavorite, "isTrailFavorite");
            return new SingleWrapper<>(dataSource.trails.setFavorite(trail.getId(), isTrailFavorite));
        } else if (kind == 3) {
            TrailListSource.TrailListDataSourceImpl listDataSource = (TrailListSource.TrailListDataSourceImpl) this.target;
            TrailListDb newOrUpdatedList = (TrailListDb) this.argument;
            TrailDb listTrail = (TrailDb) t;
            Intrinsics.checkNotNullParameter(listDataSource, "this$0");
            Intrinsics.checkNotNullParameter(newOrUpdatedList, "$newOrUpdatedList");
            Intrinsics.checkNotNullParameter(listTrail, "trail");
            return listDataSource.trailListRepository.addTrail(listTrail, newOrUpdatedList, true);
        } else if (kind != 4) {
            PurchaseProcessor purchaseProcessor = (PurchaseProcessor) this.target;
            Purchase purchase = (Purchase) this.argument;
            CheckoutState state = (CheckoutState) t;
            Intrinsics.checkNotNullParameter(purchaseProcessor, "this$0");
            Intrinsics.checkNotNullParameter(purchase, "$purchase");
            Intrinsics.checkNotNullParameter(state, "state");
            // With no purchase user recorded, the purchase is attributed to the logged-in user and
            // acknowledged, both merged into one Completable. Otherwise it is only acknowledged.
            if (state.getActivePurchaseUser() == null) {
                purchaseProcessor.analytics.log("pending purchase can be attributed to the logged in user");
                Completable attribution = purchaseProcessor.getPurchaseManager().attributeToUser(purchase);
                Completable acknowledgement = purchaseProcessor.getPurchaseManager().acknowledge(purchase);
                return new CompletableMerge(attribution, acknowledgement).i(new ActionDispatcher(purchaseProcessor, 3));
            }
            purchaseProcessor.analytics.log("pending purchase belongs to a Trekbase user; acknowledge it");
            return purchaseProcessor.getPurchaseManager().acknowledge(purchase).i(new SwitchableCallback(purchaseProcessor, 4));
        } else {
            UserDb user = (UserDb) this.target;
            UserFollowManager followManager = (UserFollowManager) this.argument;
            Boolean loggedAndValidated = (Boolean) t;
            Intrinsics.checkNotNullParameter(user, "$user");
            Intrinsics.checkNotNullParameter(followManager, "this$0");
            Intrinsics.checkNotNullParameter(loggedAndValidated, "loggedAndValidated");
            // A user who is not logged in and validated sends no request; UserAcceptRunnable runs
            // lazily instead.
            if (loggedAndValidated.booleanValue()) {
                // Both the unsubscribe and subscribe paths publish the current user to
                // resultConsumer before returning their request chain. Unsubscribing is followed
                // by a reload of the same id.
                if (user.isNotifyingNewTrails()) {
                    followManager.resultConsumer.accept(new LoadResult.Value<>(user));
                    UserRepository repository = followManager.getRepository();
                    long id = user.getId();
                    UserApiAdapter userApiAdapter = repository.userApiAdapter;
                    Objects.requireNonNull(userApiAdapter);
                    Call request = UserRepository2.request(userApiAdapter, false, false, false, false, new UnsubscribeUserNewTrailsCall(userApiAdapter, id), 15, null);
                    return new ChainedCall<>(new Chain<>(new CallAdapter<>(request), new UserReloadCall(repository, id)));
                } else if (followManager.userPolicy.isEnabled()) {
                    followManager.resultConsumer.accept(new LoadResult.Value<>(user));
                    UserRepository repository = followManager.getRepository();
                    long id = user.getId();
                    UserApiAdapter userApiAdapter = repository.userApiAdapter;
                    Objects.requireNonNull(userApiAdapter);
                    Call request = UserRepository2.request(userApiAdapter, false, false, false, false, new SubscribeUserNewTrailsCall(userApiAdapter, id), 15, null);
                    return new ChainedCall<>(new Chain<>(new CallAdapter<>(request), new UserLoadCall(repository, id)));
                } else {
                    return new LazyCall<>(new LoadTask(followManager, user, 0));
                }
            } else {
                return new LazyCall<>(new UserAcceptRunnable(followManager, user));
            }
        }
    }

    /**
     * Each event goes to the first handler and then the second. If the first throws, the second is
     * not called.
     */
    @Override
    public void handle(PolyEvent polyEvent) {
        final PolyVisitor.PolyHandler firstHandler = (PolyVisitor.PolyHandler) this.target;
        final PolyVisitor.PolyHandler secondHandler = (PolyVisitor.PolyHandler) this.argument;
        final Functions functions = Globals.functions;

        firstHandler.handle(polyEvent);
        secondHandler.handle(polyEvent);
    }

    /**
     * target must be a TransportRuntime and argument the TransportContext whose pending events are
     * checked.
     */
    @Override
    public Object execute() {
        return ((TransportRuntime) this.target).store.hasPendingEvents((TransportContext) this.argument);
    }
}
