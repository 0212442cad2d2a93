/*
 * Routes one RxJava Consumer callback to one of many handler bodies, chosen by the index given at
 * construction and applied to the object given with it. Each branch casts the stored target and
 * the emitted value to the types it expects, then changes the target's fields, views or subjects.
 * Most branches handle a Throwable by showing it to the user or logging it. The others push loaded
 * data into lists, subjects or the map. The instance keeps no state of its own beyond its two
 * final fields, so several dispatchers can wrap the same target for different streams.
 */
package app.consumers;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.OfflineMapsProvider;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView;
import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel;
import com.veldanix.wikilocandroid.mvvm.talteDex.view.TalteDexActivity;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.mvvm.uploadTroubleshooting.view.UploadTroubleshootingActivity;
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;
import com.veldanix.wikilocandroid.view.activities.ShareWithQrDialogActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapDrawer;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.maps.TrailLayerCache;

import app.oblarel.RealmHelper;

import app.email.EmailIntentLauncher;
import app.email.EmailMessage;


import app.favorites.FavoriteListsDialogFragment;

import app.feature.AppFeature;

import feature.flags.FeatureFlags;

import app.social.follow.FollowType;

import app.ui.RecordingFragment;
import app.ui.ReviewsFragment;
import app.ui.TrailsListFragment;


import io.reactivex.functions.Consumer;


import io.realm.Realm;

import java.util.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;



import app.location3.LocationCheckerFactory;

import logging.ErrorLogger;

import app.logout.LogoutHandler;

import app.maps.ui.UserSelectAdapter;

import media.MediaSource;

import app.actions.InitialClapsOpener;
import app.actions.PagingController;
import app.actions.MediaViewerFragment;


import app.navigate.ChangeQueue;

import app.misc.OfflineMaps;

import onboarding.notifications.NewTrailNotificationsOnboardingFragment;

import pages.Page;

import galvanex.GalvaNexListFragment;

import selection.RadioGroupHelper;

import app.recording.GpsLog;
import app.recording.HeadingMotionListener;
import app.recording.LiveInfoRepository;
import app.recording.LocationFilter;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.recording.RecordingSession;
import app.recording.SetLiveErrorTransaction;

import app.report.ReportAction;
import app.report.ViewState;

import com.paginate.Paginate;

import app.callbacks4.BaseSearchActivity;

import app.settings.AbstractChoiceSetting;
import app.settings.ScreenLockBypassSetting;

import app.sync2.DbUpdateTransaction;

import kotlin.jvm.functions.Function1;

import app.trail.list.TrailListViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.userdetail.UserDetailFragment;

import app.userfollow.UserListFragment;

/** Merged consumer bodies; {@code caseIndex} selects which one runs on {@link #accept(Object)}. */
public final class ConsumerDispatcher implements Consumer {
  /**
   * Indexes 0 to 28 pick their own branch in accept. Any other value falls to the default branch,
   * which treats the target as a ReviewsFragment.
   */
  public final int caseIndex;
  /**
   * The object the chosen branch reads and changes. Its runtime type must match the cast at the
   * top of that branch, or accept throws ClassCastException on the first emission rather than
   * here.
   */
  public final Object target;

  /**
   * Nothing checks that the target fits the index, so a mismatch only shows up when accept runs.
   */
  public ConsumerDispatcher(Object target, int caseIndex) {
    this.caseIndex = caseIndex;
    this.target = target;
  }

  /**
   * The type of p depends on the branch: a Throwable for the error handlers, or a list, Optional,
   * Set, Page, pair, tick value or response for the others.
   */
  @Override public final void accept(Object p) {
    switch (caseIndex) {
      case 0: {
          LiveDataPublisher this$0 = (LiveDataPublisher) target;
          org.reactivestreams.Subscription it = (org.reactivestreams.Subscription) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // Runs when the upstream is subscribed to. The Subscription itself is not read; the
          // publisher just registers itself as an observer of its own source.
          this$0.getSource().observeForever(this$0);
          break;
        }
      case 1: {
          TrailsListDataSource this$0 = (TrailsListDataSource) target;
          Throwable throwable = (Throwable) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // Setting both flags marks the list as finished, so no further page is requested after a
          // failure. The list is then shown as refreshed with a result count of zero.
          this$0.loadRequested = false;
          this$0.exhausted = true;
          this$0.fragment.onListRefreshed();
          this$0.fragment.updateResultsView(0, true);
          // An unauthorized error opens the login chooser with request code 3 in place of the
          // error message. Every other error is shown through the snackbar helper.
          if (ConnectionUtils.isUnauthorized(throwable)) {
            TrailsListFragment trailsListFragment = this$0.fragment;
            trailsListFragment.startActivityForResult(SignupLoginChooserActivity
                    .newPasswordErrorIntent(trailsListFragment.requireActivity()), 3, null);
          } else {
            Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
            app.snackbar.ErrorLogger.showError(throwable, this$0.activity, 0, null);
          }
          // The pager may not have been created yet. When it exists, it is told there is no more
          // data so endless scrolling stops after the error.
          com.paginate.Paginate listHelper = this$0.paginate;
          if (listHelper != null) listHelper.setHasMoreDataToLoad(false);
          break;
        }
      case 2: {
          View view = (View) target;
          Throwable it = (Throwable) p;

          FavoriteListsDialogFragment.Companion companion = FavoriteListsDialogFragment.Companion;
          Intrinsics.checkNotNullParameter(view, "$view");
          Intrinsics.checkNotNullExpressionValue(it, "it");
          // The error is shown anchored to the view captured with this dispatcher rather than to a
          // whole activity.
          app.snackbar.ErrorLogger.showErrorOnView(it, view, null, 12);
          break;
        }
      case 3: {
          TrailListViewModel this$0 = (TrailListViewModel) target;
          Optional it = (Optional) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // An empty Optional changes nothing, so the list subject keeps its last value and the
          // loading flag stays as it was. Only a present value publishes the lists and turns
          // loading off.
          if (it.isPresent()) {
            ((io.reactivex.subjects.BehaviorSubject) this$0.trailListsSubject).onNext(it.get());
            this$0.loadingSubject2.onNext(Boolean.FALSE);
          }
          break;
        }
      case 4: {
          FavoriteListsDialogFragment this$0 = (FavoriteListsDialogFragment) target;
          Boolean it = (Boolean) p;

          FavoriteListsDialogFragment.Companion companion = FavoriteListsDialogFragment.Companion;
          Intrinsics.checkNotNullParameter(this$0, "this$0");
          View view = this$0.pbLoading;
          // pbLoading is set after creation, and reading it earlier throws the
          // uninitialized-property exception below.
          if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbLoading");
            throw null;
          }
          Intrinsics.checkNotNullExpressionValue(it, "isLoading");
          // GONE leaves the progress bar no space while hidden.
          view.setVisibility(it ? View.VISIBLE : View.GONE);
          break;
        }
      case 5: {
          Function1 tmp0 = (Function1) target;
          Throwable throwable = (Throwable) p;

          Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
          // Adapts a plain function to a Consumer by passing the error straight through.
          tmp0.invoke(throwable);
          break;
        }
      case 6: {
          MediaViewerFragment this$0 = (MediaViewerFragment) target;
          List media = (List) p;

          MediaViewerFragment.Factory factory = MediaViewerFragment.FACTORY;
          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // If the media view is not there, the list is not shown, but the wait on the loading
          // state below still runs.
          MediaViewerView mediaViewerView = this$0.mediaViewerView;
          if (mediaViewerView != null) {
            Intrinsics.checkNotNullExpressionValue(media, "media");
            mediaViewerView.setMedia(media);
          }
          MediaViewerViewModel mediaViewerViewModel = this$0.viewModel;
          if (mediaViewerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
          }
          io.reactivex.Completable observable = mediaViewerViewModel.getLoadingState();
          Intrinsics.checkNotNullExpressionValue(observable, "viewModel.loadingState");
          // Once the view model's loading Completable finishes, InitialClapsOpener runs with the
          // same media list. The subscription is kept in disposables together with the fragment's
          // others.
          this$0.disposables.add(observable.subscribe(new InitialClapsOpener(this$0, media)));
          break;
        }
      case 7: {
          MediaViewerViewModel this$0 = (MediaViewerViewModel) target;
          PagingController.PageResult pageResult = (PagingController.PageResult) p;
          com.veldanix.wikilocandroid.data.model.WlLocationDb emptyLocation = MediaViewerViewModel.Companion.getEmptyLocation();

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // A successful page overwrites slots in a copy of the current media list, starting at
          // the page range's start index. For example, a range starting at 20 with 3 items
          // replaces indexes 20, 21 and 22. set needs those slots to exist already, otherwise it
          // throws IndexOutOfBoundsException.
          if (pageResult instanceof PagingController.PageResult.Success) {
            List<MediaSource> it = this$0.mediaSubject.getValue();
            // With no current list, the page is dropped, nothing is published and trailLoadSubject
            // is not completed.
            if (it != null) {
              List media = kotlin.collections.CollectionsKt.toMutableList(it);
              int i = 0;
              for (Object item : ((PagingController.PageResult.Success) pageResult).getPageContent()) {
                int indexInPage = i + 1;
                // Guards the running position against int overflow before it is used as an offset.
                if (i < 0) {
                  kotlin.collections.CollectionsKt.throwIndexOverflow();
                  throw null;
                }
                MediaSource mediaSource = (MediaSource) item;
                int indexInMedia = pageResult.getRange().getStartIndex() + i;
                ((ArrayList) media).set(indexInMedia, mediaSource);
                i = indexInPage;
              }
              // Publishes a read-only copy, so later edits to the mutable working list cannot
              // reach subscribers. Completing trailLoadSubject then signals that a page has
              // arrived.
              this$0.mediaSubject.accept(kotlin.collections.CollectionsKt.toList(media));
              this$0.trailLoadSubject.onComplete();
            }
          } else if (pageResult instanceof PagingController.PageResult.Error) {
            // Error pages are only logged, through an ErrorLogger looked up from Koin. Any other
            // PageResult type is ignored.
            Throwable at = ((PagingController.PageResult.Error) pageResult).getThrowable();
            ((ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class)).log(at);
          }
          break;
        }
      case 8: {
          TalteDexActivity this$0 = (TalteDexActivity) target;
          Throwable error = (Throwable) p;


          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // Clearing loadPending lets the next scroll event request events again.
          this$0.loadPending = false;
          Page state = this$0.getViewModel().getUserEvents();
          // Endless scroll is turned off only when the loaded range reaches the total (the page's
          // limit holds the server's total). For example, offset 0 with 20 items and a total of 20
          // disables it, while a total of 50 leaves it on so scrolling can retry.
          if (state.getOffset() + state.getItems().size() >= state.getLimit()) {
              Paginate endlessScroll = this$0.endlessScroll;
              if (endlessScroll != null) {
                  endlessScroll.setHasMoreDataToLoad(false);
              }
          }

          Intrinsics.checkNotNullExpressionValue(error, "error");
          // The error is shown on the screen's coordinator layout, whatever the paging outcome
          // above.
          app.snackbar.ErrorLogger.showErrorOnView(error, this$0.findViewById(R.id.talteDex_coordinator), null, 12);
          break;
        }
      case 9: {
          NewTrailNotificationsOnboardingFragment this$0 = (NewTrailNotificationsOnboardingFragment) target;
          Set followTypes = (Set) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // An empty set hides the whole auto-enable section and passes -1 to the radio group
          // helper.
          if (followTypes.isEmpty()) {
            View view = this$0.autoEnableContainer;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("autoEnableContainer");
              throw null;
            }
            view.setVisibility(View.GONE);
            RadioGroupHelper radioGroup = this$0.radioGroup;
            if (radioGroup != null) {
              radioGroup.check(-1);
            }
          } else if (!followTypes.contains(FollowType.TRAIL_BUDDIES)) {
            View view2 = this$0.optionBuddiesContainer;
            if (view2 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("optionBuddiesContainer");
              throw null;
            }
            view2.setVisibility(View.GONE);
            View view3 = this$0.buddiesSeparator;
            if (view3 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("buddiesSeparator");
              throw null;
            }
            view3.setVisibility(View.GONE);
            CompoundButton compoundButton = this$0.optionNoneRadioButton;
            if (compoundButton == null) {
              Intrinsics.throwUninitializedPropertyAccessException("optionNoneRadioButton");
              throw null;
            }
            compoundButton.setChecked(true);
            RadioGroupHelper radioGroup2 = this$0.radioGroup;
            if (radioGroup2 != null) {
              radioGroup2.check(R.id.onboardingNewTrailNotifications_autoEnable_optionNone_radioButton);
            }
          }
          break;
        }
      case 10: {
          Fragment this$0 = (GalvaNexListFragment) target;
          Throwable error = (Throwable) p;

          int STARTING_INDEX = GalvaNexListFragment.DEFAULT_INDEX;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          Intrinsics.checkNotNullExpressionValue(error, "error");
          View view = this$0.getView();
          // When the view is null, the error is shown with a null container.
          app.snackbar.ErrorLogger.showErrorOnView(error, view != null ? (CoordinatorLayout) view.findViewById(R.id.galvaNexList_rootContainer) : null, null, 12);
          break;
        }
      case 11: {
          ReportUserGeneratedContentViewModel this$0 = (ReportUserGeneratedContentViewModel) target;
          Throwable throwable = (Throwable) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // The failure is logged wrapped with the reported content type and id so the log entry
          // identifies what was being reported. The Failure state then goes to the relay for the
          // screen to render.
          ErrorLogger exceptionLogger = this$0.getExceptionLogger();
          ReportAction contentType = this$0.getContentType();
          Long contentId = this$0.getContentId();
          ReportUserGeneratedContentViewModel.ReportUserGeneratedContentFailure failure = new ReportUserGeneratedContentViewModel.ReportUserGeneratedContentFailure(contentType, contentId, null, throwable);
          exceptionLogger.log(failure);

          com.jakewharton.rxrelay2.BehaviorRelay<ViewState> stateSubject = this$0.getPendingEvents();
          Intrinsics.checkNotNullExpressionValue(throwable, "error");
          stateSubject.accept(new ViewState.Failure(throwable));
          break;
        }
      case 12: {
          UploadTroubleshootingActivity this$0 = (UploadTroubleshootingActivity) target;
          EmailMessage it = (EmailMessage) p;


          Intrinsics.checkNotNullParameter(this$0, "this$0");
          EmailIntentLauncher emailLauncher = this$0.trailsContract;
          Intrinsics.checkNotNullExpressionValue(it, "email");
          // Starts the email app with the built message, passing the activity's pickerLauncher
          // along with it.
          emailLauncher.launchEmail(this$0, it, this$0.pickerLauncher, null);
          break;
        }
      case 13: {
          Fragment this$0 = (UserListFragment) target;
          Page positionChanged = (Page) p;

          Fragment fragment;
          UserListFragment.PositionListener positionListener;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // Only a parent fragment that implements PositionListener is notified. Any other parent,
          // or none, means the page is ignored.
          fragment = this$0.getParentFragment();
          positionListener = null;
          if (fragment instanceof UserListFragment.PositionListener) {
            positionListener = (UserListFragment.PositionListener) fragment;
          }
          if (positionListener != null) {
            // The page's limit is what gets reported as the new position.
            positionListener.onPositionChanged(positionChanged.getLimit());
          }
          break;
        }
      case 14: {
          UserDetailFragment this$0 = (UserDetailFragment) target;
          Throwable throwable = (Throwable) p;

          UserDetailFragment.Companion companion = UserDetailFragment.Companion;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // The logger is resolved lazily on first use, and the error is logged without being
          // shown.
          ErrorLogger value = this$0.serviceLazy.getValue();
          Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
          value.log(throwable);
          break;
        }
      case 15: {
          ErrorLogger exceptionLogger = (ErrorLogger) target;
          Throwable error = (Throwable) p;

          Intrinsics.checkNotNullParameter(exceptionLogger, "$exceptionLogger");
          Intrinsics.checkNotNullExpressionValue(error, "error");
          // Logs through the logger captured when the dispatcher was built, not one looked up at
          // call time.
          exceptionLogger.log(error);
          break;
        }
      case 16: {
          WaypointDetailViewModel this$0 = (WaypointDetailViewModel) target;
          kotlin.Pair valuePair = (kotlin.Pair) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // The pair carries the waypoint first and its trail second. Only the trail is checked
          // for null before both go out together as a single event.
          WayPointDb waypoint = (WayPointDb) valuePair.getFirst();
          TrailDb trail = (TrailDb) valuePair.getSecond();
          io.reactivex.subjects.PublishSubject<WaypointDetailViewModel.WaypointEvent> eventSubject = this$0.eventChannel;
          Intrinsics.checkNotNullExpressionValue(trail, "trail");
          eventSubject.onNext(new WaypointDetailViewModel.WaypointEvent.WaypointWithTrail(waypoint, trail));
          break;
        }
      case 17: {
          LocationRecorder this$0 = (LocationRecorder) target;
          Long it = (Long) p;

          // The tick value is not used. Each tick just rechecks GPS activity, and only while a
          // recording session exists.
          RecordingSession session = this$0.recordingSession;
          if (session != null) {
            LocationFilter locationFilter = session.locationFilter;
            Objects.requireNonNull(locationFilter);
            GpsLog.log("motionDetector.checkGPSisActive");
            // The filter turns off after more than 30000 ms (30 s) without a location update. For
            // example, a last update at 100000 ms checked at 131000 ms gives 31000, which is over
            // the limit. Because it only acts when the state is still true, the switch and log
            // happen once per gap.
            if (SystemClock.elapsedRealtime() - locationFilter.lastUpdate > 30000L) {
              Object active = locationFilter.enabledState.getValue();
              // Throws if the enabled state has never received a value.
              Intrinsics.checkNotNull(active);
              if ((Boolean) active) {
                locationFilter.enabledState.onNext(Boolean.FALSE);
                GpsLog.log("motionDetector: false (No GPS data in 30s)");
                // Resets lastFixTime to the moment the filter was turned off.
                locationFilter.lastFixTime = SystemClock.elapsedRealtime();
              }
            }
          }
          break;
        }
      case 18: {
          HeadingMotionListener this$0 = (HeadingMotionListener) target;
          Double it = (Double) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          kotlinx.coroutines.flow.MutableStateFlow displayHeading = this$0.displayHeading;
          Intrinsics.checkNotNullExpressionValue(it, "heading");
          // Publishes the new heading to the state flow. Because a StateFlow ignores a value equal
          // to its current one, a repeated heading triggers no update.
          displayHeading.setValue(it);
          break;
        }
      case 19: {
          LiveInfoRepository this$0 = (LiveInfoRepository) target;
          Throwable e = (Throwable) p;

          Objects.requireNonNull(this$0);
          e.printStackTrace();
          // After printing the stack trace, the error is stored on the repository's data through a
          // Realm transaction.
          RealmHelper.runTransaction(new SetLiveErrorTransaction(this$0, e));
          break;
        }
      case 20: {
          LocationCheckerFactory this$0 = (LocationCheckerFactory) target;
          Throwable error = (Throwable) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // The logger is fetched from Koin on each error instead of being held by the factory.
          ErrorLogger exceptionLogger = (ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class);
          Intrinsics.checkNotNullExpressionValue(error, "error");
          exceptionLogger.log(error);
          break;
        }
      case 21: {
          Realm realm = (Realm) target;
          List maps = (List) p;

          DownloadManager downloadManager = OfflineMaps.downloadManager;
          // Writes the received map list into Realm synchronously with executeTransaction. The
          // Realm instance is tied to its thread, so this must run on the thread that opened it.
          realm.executeTransaction(new DbUpdateTransaction(maps, 3));
          break;
        }
      case 22: {
          KeyguardBypassHelper this$0 = (KeyguardBypassHelper) target;
          RecordingManager.RecordingState it = (RecordingManager.RecordingState) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // Acts only when the lock-screen feature flag is on and the setting's selected option is
          // YES. An index outside the option list throws from the values() lookup.
          if (FeatureFlags.isFeatureEnabled(AppFeature.SHOW_RECORDING_ON_LOCK_SCREEN)) {
            AbstractChoiceSetting screenLockBypassSetting = this$0.lazyService.getValue();
            Objects.requireNonNull(screenLockBypassSetting);
            boolean bypassEnabled = (ScreenLockBypassSetting.ScreenLockOption.values()[screenLockBypassSetting.getSelectedIndex()] == ScreenLockBypassSetting.ScreenLockOption.YES);
            if (bypassEnabled) {
              // Any state other than stopped shows the activity over the lock screen and turns the
              // screen on. Stopped removes both.
              boolean showRecording = it != RecordingManager.RecordingState.stopped;

              Activity activity = this$0.activity;
              if (activity != null) {
                // From API 27, the activity methods are used. Older versions add or clear the
                // matching window flags, which also dismiss the keyguard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                  activity.setShowWhenLocked(showRecording);
                  activity.setTurnScreenOn(showRecording);
                } else {
                  Window window = activity.getWindow();
                  if (showRecording) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                  } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                  }
                }
              }
            }
          }
          break;
        }
      case 23: {
          LogoutHandler this$0 = (LogoutHandler) target;
          Throwable error = (Throwable) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // The error is logged through the lazily resolved logger and not shown to the user.
          ErrorLogger value = this$0.serviceLazy.getValue();
          Intrinsics.checkNotNullExpressionValue(error, "error");
          value.log(error);
          break;
        }
      case 24: {
          BaseSearchActivity this_ = (BaseSearchActivity) target;
          Throwable error = (Throwable) p;

          Pattern nonLatinPattern = BaseSearchActivity.nonLatinPattern;
          // A finishing activity is left alone, so neither the error nor the dropdown is shown on
          // a screen that is going away.
          if (!this_.isFinishing()) {
            app.snackbar.ErrorLogger.showErrorInActivity(error, this_);
            // Clearing the result and the searching flag, then showing the dropdown, returns the
            // search box to its idle state after the failure.
            this_.geocoderResult = null;
            this_.searching = false;
            this_.showDropdownItems();
          }
          break;
        }
      case 25: {
          SelectMatesActivity this$0 = (SelectMatesActivity) target;
          UserListResponse response = (UserListResponse) p;

          Objects.requireNonNull(this$0);
          // The response's count is kept as the total, even when the page comes back empty.
          int numberResults = response.count;
          this$0.totalCount = numberResults;

          // An empty page means nothing more is coming. paginatorCount jumps to the reported total so
          // paging stops. For example, with a count of 57 and 40 loaded, an empty page sets
          // paginatorCount to 57.
          if (response.users.size() == 0) {
            this$0.paginatorCount = this$0.totalCount;
          } else {
            this$0.paginatorCount += response.users.size();
          }

          UserSelectAdapter matesAdapter = this$0.adapter;
          List<UserDb> users = response.users;
          Objects.requireNonNull(matesAdapter);
          // Users already in the adapter, matched by id, are skipped, so an overlapping or
          // repeated page adds no duplicates.
          for (UserDb user : users) {
            if (matesAdapter.findUser(user.getId()) == null) {
              ArrayList arrayList = matesAdapter.userEntries;
              arrayList.add(new Pair(user.getId(), user));
            }
          }
          // The whole list is redrawn, because entries were appended without per-item
          // notifications.
          matesAdapter.notifyDataSetChanged();
          // The loading flag is cleared after the page is merged.
          this$0.opened = false;
          break;
        }
      case 26: {
          ShareWithQrDialogActivity this$0 = (ShareWithQrDialogActivity) target;
          Throwable t = (Throwable) p;

          Objects.requireNonNull(this$0);
          String message = this$0.getString(R.string.error_operationCannotBePerfomed);
          // The user sees the generic "operation cannot be performed" text, while the original
          // error is kept as the cause inside FakeError.
          app.snackbar.ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(message, t), this$0);
          break;
        }
      case 27: {
          OfflineMapsSearchFragment this$0 = (OfflineMapsSearchFragment) target;
          Optional it = (Optional) p;

          int STARTING_INDEX = OfflineMapsSearchFragment.DEFAULT_INDEX;
          Objects.requireNonNull(this$0);
          // With a location, the maps near it are loaded under the "maps of your area" heading.
          // Without one, the list is emptied under the "no valid location" heading.
          if (it.isPresent()) {
            this$0.loadMaps(OfflineMapsProvider.fetchMapsNear((WlCoordinate) it.get()),
                    this$0.getString(R.string.offlineMapList_mapsOfYourArea));
          } else {
            this$0.mapListAdapter.setItemsForRegion(this$0.getString(R.string.offlineMapList_noValidLocation), new ArrayList<>());
          }

          break;
        }
      case 28: {
          RecordingFragment this$0 = (RecordingFragment) target;
          ChangeQueue.Change realmChange = (ChangeQueue.Change) p;


          // Only the three change types below are handled; any other type does nothing.
          switch (realmChange.type) {
            case willBeRemoved: {
              MapViewFragment mapControl = this$0.mapView;
              String message2 = realmChange.message;
              // Remove from cache
              for (String uuid : mapControl.trailRequests.keySet()) {
                if (uuid.equals(message2)) {
                  // The drawn trail layer is cleared and dropped from the cache only when a map
                  // type is set and the current map reports user location enabled. The request
                  // entry is removed either way.
                  if (mapControl.currentMapType != null &&
                          mapControl.getCurrentMap().isUserLocationEnabled()) {
                    MapDrawer drawsHelper = mapControl.getCurrentMap().getDrawsHelper();
                    TrailLayerCache trailCache = (TrailLayerCache) drawsHelper.trailCaches.get(uuid);
                    if (trailCache != null) {
                      trailCache.clearTrail();
                      drawsHelper.trailCaches.remove(uuid);
                    }
                  }
                  mapControl.trailRequests.remove(uuid);
                  break;
                }
              }
              // Clears the draws cache after every removal, even when no request matched.
              this$0.mapView.clearDrawsCache();
              break;
            }

            case hasBeenAdded: {
              // The trail is looked up by the uuid in the message. If it is no longer stored,
              // nothing is drawn.
              NavigateTrail trailAnnotation = this$0.getRealm().where(NavigateTrail.class).equalTo("uuid",
                      realmChange.message).findFirst();
              if (trailAnnotation != null) {
                MapControl.CameraFitMode fitMode;
                // While recording, the camera is left alone. Otherwise a camera update is applied
                // first and the view then zooms to the trail's bounds.
                if (RecordingManager.getInstance().isRecording()) {
                  fitMode = MapControl.CameraFitMode.notChange;
                } else {
                  this$0.mapView.applyCameraUpdate(null, false, 0.0F, true, false);
                  fitMode = MapControl.CameraFitMode.zoomToTrailBounds;
                }
                // The stored ordinal picks the TrailStyle. An ordinal outside the enum throws
                // ArrayIndexOutOfBoundsException.
                this$0.mapView.drawTrail(trailAnnotation.getTrail(),
                        MapControl.TrailStyle.values()[trailAnnotation.getRepresentationTypeOrdinal()], fitMode);
              }
              break;
            }

            case directionUpdated: {
              NavigateTrail trailAnnotation = this$0.getRealm().where(NavigateTrail.class).equalTo("uuid",
                      realmChange.message).findFirst();
              if (trailAnnotation != null) {
                // A direction change redraws the trail with its stored style but never moves the
                // camera.
                this$0.mapView.drawTrail(trailAnnotation.getTrail(),
                        MapControl.TrailStyle.values()[trailAnnotation.getRepresentationTypeOrdinal()], MapControl.CameraFitMode.notChange);
              }
              break;
            }

          }
          break;
        }
      default: {
          ReviewsFragment this$0 = (ReviewsFragment) target;
          Throwable throwable = (Throwable) p;

          Intrinsics.checkNotNullParameter(this$0, "this$0");
          // Clearing commentsRequested allows the retry to request comments again.
          this$0.commentsRequested = false;
          Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
          // The error is shown in the hosting activity, and the empty state is then switched on so
          // the list area does not stay blank.
          app.snackbar.ErrorLogger.showError(throwable, this$0.getActivity(), 0, null);
          this$0.updateEmptyState(true);
          break;
        }
    }
  }
}
