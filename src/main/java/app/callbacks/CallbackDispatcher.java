/*
 * Bundles many small callbacks into one class: each instance holds two captured objects and an
 * integer that picks the branch to run inside whichever interface method the caller invokes. The
 * same integer means different things in different methods. For example, case 1 in accept handles
 * a failed content report, while case 1 in apply checks for pending transport events. Each branch
 * casts f$0 and f$1 to the types it expects, so an instance works only with the method and id it
 * was built for. The branches cover photo zoom overlays, report and profile errors, avatar
 * refresh, offline map errors, trail upload status rows, login and logout, user paging, trail
 * search results and dropped-event bookkeeping.
 */
package app.callbacks;

import app.callbacks.Uploader;

import android.accounts.Account;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks4.ActivityHolder;
import app.callbacks4.BaseActivity;

import pages.Page;

import app.events.UploadsViewModel;

import app.bounds.GeoUtils;

import logging.ErrorLogger;

import app.logout.LogoutHandler;
import app.logout.RealmQueryProvider;

import app.maps.ui.TrailAdapter;

import app.snackbar.SnackbarHelper;

import app.misc.AppInitializer;
import app.misc.AvatarChanger;
import app.misc.ImageLoader;
import app.misc.MapMoveErrorTransaction;
import app.misc.TrailListSaver;

import app.notification.NotificationSettings;

import mediaviewer.ImageMediaFragment;

import app.oblarel.RealmHelper;

import app.recording.RecordingManager;

import app.remote.ApiPage;

import app.report.ReportAction;
import app.report.ViewState;

import app.sync2.LoggedUserProvider;

import app.trail3.UploadState;

import app.ui.SignupLoginChooserFragment;
import app.ui.TrailDetailFragment;

import app.realm.UploadScheduler;

import app.userdetail.UserDetailFragment;

import app.util.AppUtils;

import app.callbacks2.EventsDao;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.NewAvatarLocation;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.legacy.legacyCode.DBRoutes;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.GoogleOAuthFlow;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser;
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;
import com.veldanix.wikilocandroid.view.views.GestureAwareViewPager;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.maps.model.LatLngBounds;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.drawee.backends.pipeline.Fresco;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.Observable;

import com.google.android.gms.tasks.OnFailureListener;


import kotlin.Unit;

import io.realm.Realm;

import java.util.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.relex.photodraweeview.PhotoDraweeView;

import kotlin.jvm.functions.Function0;

import com.google.android.datatransport.runtime.TransportContext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;


// Each callback picks its behaviour by $r8$classId.
public final class CallbackDispatcher implements SynchronizationGuard.CriticalSection, EventsDao.Callback, io.reactivex.functions.Function, OnFailureListener, io.reactivex.functions.Action, io.reactivex.functions.Consumer {
    /**
     * Branch selector read by accept, apply and run. The onFailure and execute methods ignore it
     * and always run their single body. Any id that no case matches falls to that method's default
     * branch.
     */
    public final int $r8$classId;
    /**
     * First captured object. Its type depends on the branch, and a mismatch surfaces as a
     * ClassCastException at the cast.
     */
    public final Object f$0;
    /**
     * Second captured object, cast per branch the same way as f$0.
     */
    public final Object f$1;

    @Override // g8.OnFailureListener
    public void onFailure(Exception exc) {
        // The callback is assumed to be an ActivityHolder, because the cast below reads its
        // activity field directly.
        VeldanixURLParser.ParseCallback parseCallback = (VeldanixURLParser.ParseCallback) this.f$0;
        Uri uri = (Uri) this.f$1;
        new VeldanixURLParser.DynamicLinkRetrievalException(new StringBuilder("the URI: ").append(uri.toString())
                .append(" was not recognized as a Firebase Dynamic Link").toString());
        // Whatever the failure, the scanner is resumed so the user can try another code.
        QrScannerActivity qrScannerActivity = ((ActivityHolder) parseCallback).activity;
        // The exception built above is neither thrown nor passed on, so this call is the only
        // effect a caller sees.
        qrScannerActivity.resumeScanning();
    }

    @Override // ii.Consumer
    public void accept(Object obj) {
        int i10 = this.$r8$classId;
        boolean booleanValue = false;
        switch (i10) {
            case 0:
                ImageMediaFragment photoFragment = (ImageMediaFragment) this.f$0;
                PhotoDraweeView photoDraweeView = (PhotoDraweeView) this.f$1;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                Intrinsics.checkNotNullParameter(photoDraweeView, "$photoView");
                ImageMediaFragment.MediaViewerListener listener = photoFragment.getListener();
                if (listener != null) {
                    // The comparison is strict, so a scale of exactly 1.0 counts as not zoomed. At
                    // 1.0 the listener receives true; at 2.5 it receives false.
                    if (photoDraweeView.getScale() > 1.0f) {
                        booleanValue = true;
                    }
                    // The overlay is visible only while the photo is not zoomed.
                    listener.onVisibilityChanged(!booleanValue);
                    return;
                }
                // With no listener attached, the zoom state is simply not reported.
                return;
            case 1:
                ReportUserGeneratedContentViewModel reportViewModel = (ReportUserGeneratedContentViewModel) this.f$0;
                String reportMessage = (String) this.f$1;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(reportViewModel, "this$0");
                Intrinsics.checkNotNullParameter(reportMessage, "$reportMessage");
                ErrorLogger errorLogger = reportViewModel.getExceptionLogger();
                ReportAction reportAction = reportViewModel.getContentType();
                Long contentId = reportViewModel.getContentId();
                // The failure is logged with the content type, id and message before the view
                // state changes, so the log entry exists even if a subscriber to the relay throws.
                errorLogger.logError(new ReportUserGeneratedContentViewModel.ReportUserGeneratedContentFailure(reportAction, contentId, reportMessage, error));
                com.jakewharton.rxrelay2.BehaviorRelay<ViewState> viewState = reportViewModel.getPendingEvents();
                Intrinsics.checkNotNullExpressionValue(error, "error");
                // Pushing Failure into the relay is what lets the screen leave its pending state
                // and show the error.
                viewState.accept(new ViewState.Failure(error));
                return;
            case 2:
                Fragment fragment = (UserDetailFragment) this.f$0;
                View view = (View) this.f$1;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // A missing trail list gets its own translated message in a snackbar anchored to
                // the given view. Every other throwable goes to the generic error display bound to
                // the hosting activity.
                if (th2 instanceof UserDetailViewModel.TrailListNotFoundException) {
                    String F0 = fragment.getString(R.string.common_error_trailListNotAvailable);
                    Intrinsics.checkNotNullExpressionValue(F0, "getString(R.string.commo…or_trailListNotAvailable)");
                    SnackbarHelper.INSTANCE.showError(F0, view);
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(th2, "throwable");
                app.snackbar.ErrorLogger.showError(th2, fragment.getActivity(), 0, null);
                return;
            case 3:
                AvatarChanger avatarChanger = (AvatarChanger) this.f$0;
                Function0 onAvatarChanged = (Function0) this.f$1;
                NewAvatarLocation location = (NewAvatarLocation) obj;
                Intrinsics.checkNotNullParameter(avatarChanger, "this$0");
                // The progress indicator is dismissed before the cache work, so it closes even if
                // the later steps throw.
                avatarChanger.getActivity().dismissProgress();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // The URL from the new location is parsed once for the eviction. The same string
                // is then passed again to the loader.
                Uri uri = Uri.parse(location.getAvatarMasterUrl());
                Objects.requireNonNull(imagePipeline);
                // Evict the old avatar from the memory and disk caches, so the reload below cannot
                // return a stale image stored under the same URL.
                imagePipeline.evictFromCache(uri);
                ImageLoader.loadImage(avatarChanger.getAvatarView(), location.getAvatarMasterUrl(), false);
                // The completion callback is optional and runs only after the new image load has
                // been requested.
                if (onAvatarChanged != null) {
                    onAvatarChanged.invoke();
                }
                return;
            case 4:
                BaseActivity baseActivity = (BaseActivity) this.f$0;
                OfflineMapItemDb offlineMapItemDb = (OfflineMapItemDb) this.f$1;
                Throwable throwable = (Throwable) obj;
                // The error and the offline map item are handed to a transaction on the activity's
                // Realm, so any database changes it makes are applied atomically.
                baseActivity.getRealm().executeTransaction(new MapMoveErrorTransaction(offlineMapItemDb, throwable, baseActivity));
                return;
            case 5:
                TrailAdapter.TrailViewHolder viewHolder = (TrailAdapter.TrailViewHolder) this.f$0;
                Resources resources = (Resources) this.f$1;
                UploadState uploadState = (UploadState) obj;
                // Branch for an upload state change: it repaints one trail card from its
                // UploadState.
                Objects.requireNonNull(viewHolder);
                // Each severity sets the background, text and text colour of the card's status
                // row. The card has no status icon or action button, so those are not set.
                switch (uploadState.getSeverity()) {
                    case ERROR:
                        viewHolder.statusContainer.setBackgroundResource(R.drawable.touchable_background_white_trail_highlight_error);
                        // The title resource may be null. In that case the previous text stays on
                        // the card while the background and colour still change.
                        Integer errorMessage = uploadState.getTitleRes();
                        if (errorMessage != null) {
                            viewHolder.statusView.setText(errorMessage.intValue());
                        }
                        viewHolder.statusView.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.colorWhite, null));
                        break;
                    case WARNING:
                        viewHolder.statusContainer.setBackgroundResource(R.drawable.touchable_background_white_trail_highlight_warning);
                        Integer warningMessage = uploadState.getTitleRes();
                        if (warningMessage != null) {
                            viewHolder.statusView.setText(warningMessage.intValue());
                        }
                        viewHolder.statusView.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.wkl_primary_black, null));
                        break;
                    case INFO:
                        Integer infoMessage = uploadState.getTitleRes();
                        if (infoMessage != null) {
                            // For a picture upload the title is a format string filled with two
                            // counts. With 3 of 10 pictures uploaded, it receives 3 and 10 in that
                            // order.
                            if (uploadState instanceof UploadState.UploadingPicturesState) {
                                UploadState.UploadingPicturesState progress = (UploadState.UploadingPicturesState) uploadState;
                                viewHolder.statusView.setText(resources.getString(infoMessage.intValue(), Integer.valueOf(progress.getUploadedCount()),
                                        Integer.valueOf(progress.getTotalCount())));
                            } else {
                                viewHolder.statusView.setText(infoMessage.intValue());
                            }
                        }
                        // The text colour is set even when there is no message, matching the ERROR
                        // branch.
                        viewHolder.statusView.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.colorWhite, null));
                        // A state with no message drops the info highlight in favour of the plain
                        // background.
                        if (infoMessage == null) {
                            viewHolder.statusContainer.setBackgroundResource(R.drawable.touchable_background_white_trail);
                        } else {
                            viewHolder.statusContainer.setBackgroundResource(R.drawable.touchable_background_white_trail_highlight_info);
                        }
                        break;
                    // Any other severity leaves the status row untouched, though the animation
                    // below is still updated.
                    default:
                        break;
                }
                // The animation plays only while the upload is running. Every other state makes
                // it INVISIBLE rather than GONE, so it keeps its layout space.
                if (!uploadState.isLoading()) {
                    viewHolder.uploadAnimation.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.uploadAnimation.setVisibility(View.VISIBLE);
                    viewHolder.uploadAnimation.playAnimation();
                }
                return;
            default:
                // Default branch, reached by any id other than 0 to 5: it finishes a successful
                // sign-in from the chooser fragment.
                SignupLoginChooserFragment loginFragment = (SignupLoginChooserFragment) this.f$0;
                Runnable onSuccess = (Runnable) this.f$1;
                // Loading is hidden only when the host is a BaseActivity. The logged-in check always
                // runs before the success callback.
                if (loginFragment.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) loginFragment.getActivity()).dismissProgress();
                }
                loginFragment.handleLoggedIn();
                // The success runnable is invoked unconditionally and is not null-checked, so a
                // null runnable throws here after the login has been handled.
                onSuccess.run();
                return;
        }
    }

    @Override // EventsDao.Callback, ii.Function
    public Object apply(Object obj) {
        Object call;
        int i10 = this.$r8$classId;
        switch (i10) {
            case 1:
                // Ids that no case matches, including 0, fall to the trail detail branch at the
                // end.
                com.google.android.datatransport.runtime.scheduling.persistence.EventStore eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.EventStore) this.f$0;
                TransportContext transportContext = (TransportContext) this.f$1;
                // Only the existence of an event for the context matters, not how many there are.
                return eventStore.hasPendingEventsFor(transportContext);
            case 2:
                UserRepository userRepository = (UserRepository) this.f$0;
                Page pagedResult = (Page) this.f$1;
                ApiPage apiPage = (ApiPage) obj;
                Intrinsics.checkNotNullParameter(userRepository, "this$0");
                Intrinsics.checkNotNullParameter(pagedResult, "$previousPage");
                Intrinsics.checkNotNullParameter(apiPage, "apiPage");
                // The users from the API page are stored first, and the returned list is what the
                // new page carries.
                List users = userRepository.saveUsers(apiPage);
                int totalItems = apiPage.getTotalItems();
                // The new page keeps the offset of the previous page but takes its total from the
                // API. With a previous offset of 20 and an API total of 57, the result is offset
                // 20, total 57, plus the saved users.
                return new Page(pagedResult.getOffset(), totalItems, users);
            case 3:
                AppInitializer appInitializer = (AppInitializer) this.f$0;
                Realm realm = (Realm) this.f$1;
                TrailListDb trailListDb = (TrailListDb) obj;
                Intrinsics.checkNotNullParameter(appInitializer, "this$0");
                Intrinsics.checkNotNullParameter(realm, "$realm");
                Intrinsics.checkNotNullParameter(trailListDb, "searchResults");
                // The results are written inside a transaction before the bounds are computed, so
                // they are stored even when no bounds come back.
                AppUtils.runInTransaction(realm, new TrailListSaver(realm, trailListDb));
                LatLngBounds boundsOf = GeoUtils.boundsForTrails(trailListDb.getTrails());
                // A null bounds result leaves the shared bounds subject as it was.
                if (boundsOf != null) {
                    RecordingManager recordingManager = RecordingManager.getInstance();
                    // Only publish the bounds when none have been set yet
                    if (recordingManager.getBoundsSubject().getValue() == null) {
                        recordingManager.getBoundsSubject().accept(boundsOf);
                    }
                }
                // Unit is returned because this branch is used as a mapping step whose value
                // carries no data.
                return Unit.INSTANCE;
            default:
                final TrailDetailFragment trailDetailFragment = (TrailDetailFragment) this.f$0;
                final TrailDb trailDb = (TrailDb) this.f$1;
                Optional optional = (Optional) obj;
                Objects.requireNonNull(trailDetailFragment);
                // A present Optional turns the stream into an error carrying the monthly download
                // quota warning. Its content is not read, only its presence.
                if (optional.isPresent()) {
                    call = Observable.error(new AndroidUtils.FakeError(trailDetailFragment.getString(R.string.trailDetail_monthlyDownloadQuotaWarning)));
                } else {
                    // With nothing present, the trail is emitted unchanged so the chain continues
                    // with it.
                    call = Observable.just(trailDb);
                }
                return call;
        }
    }

    @Override // SynchronizationGuard.CriticalSection
    public Object execute() {
        Uploader uploader = (Uploader) this.f$0;
        Map<String, Integer> map = (Map<String, Integer>) this.f$1;
        Objects.requireNonNull(uploader);
        // Each entry maps a log source key to a count of dropped events. A count of 3 under one
        // key records 3 drops for that key. An empty map records nothing.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // Every entry is recorded with the same invalid-payload reason, whatever caused the
            // drop.
            uploader.recordLogEventDropped(entry.getValue().intValue(), Uploader.DropReason.INVALID_PAYLOD, entry.getKey());
        }
        // Null is returned because the critical section produces no value for its caller.
        return null;
    }

    /**
     * Stores the arguments as given, with no checks. A wrong type or id shows up only when a
     * method casts or branches.
     */
    public CallbackDispatcher(Object obj, Object obj2, int i10) {
        this.$r8$classId = i10;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override // ii.Action
    public void run() {
        switch (this.$r8$classId) {
            case 0:
                UploadsViewModel uploadsViewModel = (UploadsViewModel) this.f$0;
                NotificationSettings notificationSettings = (NotificationSettings) this.f$1;
                Intrinsics.checkNotNullParameter(uploadsViewModel, "this$0");
                Intrinsics.checkNotNullParameter(notificationSettings, "$mutatedSettings");
                // The shared request counter is decremented atomically, and the new value is
                // published before the settings. With two requests in flight, subscribers see 1,
                // then the updated settings.
                uploadsViewModel.getCounterSubject().accept(Integer.valueOf(uploadsViewModel.getRequestCounter().decrementAndGet()));
                // The settings captured when the request was made are published as the current
                // data.
                uploadsViewModel.getDataSubject().accept(notificationSettings);
                return;
            // Default branch, reached by any id other than 0: it clears all local state for a
            // logout.
            default:
                FragmentActivity activity = (FragmentActivity) this.f$0;
                LogoutHandler logoutHandler = (LogoutHandler) this.f$1;
                Intrinsics.checkNotNullParameter(activity, "$context");
                Intrinsics.checkNotNullParameter(logoutHandler, "this$0");
                // Sign out of Google with the app's client id
                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(new GoogleOAuthFlow(activity).getClientId())
                        .requestEmail()
                        .build();
                GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
                // The sign-out call returns a Task, and the steps below run without waiting for
                // it.
                signInClient.signOut();
                LoggedUserProvider.detachLoggedUser(null);
                // Every Realm object is deleted inside one transaction after the logged user is
                // detached.
                RealmHelper.runTransaction(realm -> realm.deleteAll());
                DBRoutes.deleteLegacyDb(activity);
                // The default Realm instance is closed on both the failure and the success path. A
                // failure is rethrown after that.
                try (Realm defaultInstance = Realm.getDefaultInstance()) {
                    RealmQueryProvider realmQueryProvider = new RealmQueryProvider(defaultInstance);
                    ((UploadScheduler) org.koin.java.KoinJavaComponent.get(UploadScheduler.class, null, realmQueryProvider)).getWorkManager().cancelAllWork();
                }
                // All WorkManager work for this context is cancelled as well, which also removes
                // the offline maps sync that is scheduled again below.
                WorkManager.getInstance(activity).cancelAllWork();
                // Only this one preference key is removed. The write is applied asynchronously.
                AppDependencies.INSTANCE.getSharedPreferences().edit().remove("send_to_gps").apply();
                // The offline maps sync, cancelled above with all other work, is scheduled again.
                com.veldanix.wikilocandroid.data.OfflineMapsProvider.scheduleOfflineMapsSync(false);
                return;
        }
    }
}
