/*
 * Hosts three tab fragments behind a bottom navigation bar and routes launch intents, deep links,
 * dynamic links, feed items and activity results to trail, user, list, comment, paywall and import
 * screens. onCreate builds or restores the tabs, reconciles a recording left over from an earlier
 * process, picks the starting tab and subscribes long-lived streams into createSubscriptions,
 * which onDestroy disposes. onStart and onStop create and dispose startSubscriptions, which
 * getDisposables exposes to the base class. Most navigation is handed to runWhenResumed instead of
 * running directly. Request codes link launches to onActivityResult: 1 for the uploaded-trail
 * dialog, 2 for the security provider dialog and 3 for login before an import.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.paywall.ActionRunnable;


import analytics.SearchLogger;
import analytics.StartupCallable;
import analytics.TrackingLogger;

import power.PowerMgrDialogFragment;

import app.billing.BillingComponents;

import app.callbacks2.CallbackDispatcher;
import app.callbacks2.ProviderFunctions;
import app.callbacks2.MappingFunction;
import callbacks.SplashCondition;

import com.google.android.material.snackbar.Snackbar;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.PreferencesHolder;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.legacy.LegacyMigrator;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.MapFileUtils;
import com.veldanix.wikilocandroid.utils.TrailImporter;
import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser;
import com.veldanix.wikilocandroid.view.views.WlNavigationBar;

import consumers.ErrorConsumer;

import app.misc.AppInitializer;
import app.misc.ColoredText;
import core.InitFlatMapper;
import core.InitMapper;
import core.InitTransactionHandler;
import app.misc.PurchaseProcessor;
import app.misc.TroubleshootingInjector;

import diagnostics.ScreenMonitor;
import diagnostics.ScreenMonitorProvider;


import app.clicks.ListenerDispatcher;

import app.snackbar.ErrorLogger;

import analytics.events.RecordingEvent;

import feature.flags.FeatureFlags;

import app.activity.feed.ActivityItem;
import app.activity.feed.ClapPhotoItem;
import app.activity.feed.ClapTrailItem;
import app.activity.feed.CommentItem;
import app.activity.feed.ContentItem;
import app.activity.feed.ListItem;
import app.activity.feed.NamedItem;
import app.activity.feed.PhotoItem;
import app.activity.feed.ReviewItem;
import app.activity.feed.UrlItem;

import app.feature.AppFeature;

import app.callbacks5.SwitchedCallback;

import app.location.ImportTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import geo.TrailListDefinition;

import app.audio.DelayedRunnable;

import app.onboarding.OnboardingManager;

import org.koin.java.KoinJavaComponent;

import prefs.PreferenceSingle;

import app.premium.PremiumFeature;

import app.db.update.BillingManager;

import app.recording.GpsLog;
import app.recording.RecordingManager;

import app.callbacks.MultiHandler;

import runnables.Android12SplashScreen;
import app.runnables.SplashScreen;
import app.runnables.TaskRunnable;

import app.callbacks4.BaseActivity;
import screens.BillingErrorConsumer;
import app.callbacks4.LoginStateConsumer;
import app.callbacks4.MainActivityResultConsumer;
import app.callbacks4.PromoDialogConsumer;
import app.callbacks4.MainActivityErrorConsumer;
import app.callbacks4.MainActivityTask;
import app.callbacks4.MainTabsRunnable;
import app.callbacks4.OpenTrailListTask;
import app.callbacks4.MainActivityConsumer;
import screens.StateCombiner;
import app.callbacks4.TrailImportErrorHandler;
import app.callbacks4.TrailSyncTask;
import app.callbacks4.TrailSyncWithCallbackTask;
import screens.UserRepositoryFactory;

import app.settings.GpsDiagnosticSetting;

import viewmodel.BooleanState;

import app.tabs.ExploreTab;
import app.tabs.ProfileTab;
import app.tabs.RecordingTab;

import tracking.BillingTracker;

import app.ui.TabContainerFragment;

import app.upload2.UploadErrorNotifier;

import app.sync2.LoggedUserProvider;
import users.QuietErrorHandler;

/**
 * Acts as the navigation bar's listener, receives the security provider install result, and
 * receives upload notifications while it is registered between onResume and onPause.
 */
public class MainActivity extends BaseActivity implements WlNavigationBar.NavigationBarListener, ProviderInstaller.ProviderInstallListener, UploadErrorNotifier.UploadListener {

    public static final int defaultValue = 0;

    /**
     * Indexed by navigation tab position: 0 explore, 1 recording, 2 profile. onCreate fills it
     * either with new fragments or with the ones the FragmentManager restored under the tags tab0
     * to tab2.
     */
    public TabContainerFragment[] tabs;

    /**
     * Set when a restored profile tab can't be shown because the user is no longer logged in;
     * onStart clears it and queues MainActivityTask with argument 5.
     */
    public boolean restoreTabOnStart;

    /**
     * An import intent parked while the user logs in. It is saved in onSaveInstanceState and
     * restored in onCreate so it survives recreation; request code 3 either imports it or clears
     * it, and importTrail clears it before it starts.
     */
    public Intent pendingIntent = null;
    /**
     * Captured from the bar's real height on the first hide, so an animated show can grow the bar
     * from 0 back to this height.
     */
    public float navigationBarHeight = 0;

    public WlNavigationBar navigationBar;
    public View navigationShadow;
    /**
     * Time of the back press that showed the exit hint; a second press less than 2000 ms later
     * finishes the activity.
     */
    public long lastBackPressTime = 0;
    public Stack<Integer> tabHistory = new Stack<>();


    /**
     * Handed to both the success and the error handler of importTrail.
     */
    public final Lazy<SearchLogger> importState = KoinJavaComponent.inject(SearchLogger.class);
    public final Lazy<UploadErrorNotifier> activityListeners = KoinJavaComponent.inject(UploadErrorNotifier.class);
    public final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class, null, new UserRepositoryFactory(this, 1));
    public final Lazy<TrailRepository> trailRepository = KoinJavaComponent.inject(TrailRepository.class, null, new UserRepositoryFactory(this, 4));
    public final BillingTracker billingTracker = KoinJavaComponent.get(BillingTracker.class);
    public Lazy<PowerMgrDialogFragment> powerManagerDialog = KoinJavaComponent.inject(PowerMgrDialogFragment.class);
    public final BillingComponents lifecycleObservers = KoinJavaComponent.get(BillingComponents.class);
    public final OnboardingManager featureFlags = KoinJavaComponent.get(OnboardingManager.class);
    /**
     * Lives from onStart to onStop; onStart creates a new one each time because a disposed
     * CompositeDisposable can't be reused.
     */
    public CompositeDisposable startSubscriptions;
    /**
     * Lives from onCreate to onDestroy and holds the subscriptions that must outlast stop and
     * start cycles.
     */
    public CompositeDisposable createSubscriptions;
    public boolean active = true;


    /**
     * Sets the activity up in a fixed order: splash and startup check, super.onCreate, content
     * view and tabs, recording recovery, starting tab, upgrade and migration prompts, intent
     * handling, long-lived subscriptions, log trimming and diagnostics.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        GpsLog.log("MainActivity.onCreate");

        // Created first because the startup chain below subscribes into it before super.onCreate
        // runs.
        createSubscriptions = new CompositeDisposable();

        SplashScreen splashScreen;
        // Android 12 (API S) and newer get Android12SplashScreen; older versions use the base
        // SplashScreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen = new Android12SplashScreen(this);
        } else {
            splashScreen = new SplashScreen(this);
        }

        splashScreen.applySplashTheme();
        splashScreen.holdUntilReady(new SplashCondition(this, 17));

        AppInitializer appInitializer = new AppInitializer(this);
        // Runs the first-install check, maps the result through AppInitializer, replaces an error
        // with a fallback value instead of failing, then chains a further step; the final value
        // goes to PromoDialogConsumer and a remaining error to MainActivityResultConsumer.
        createSubscriptions.add(
                Single.<Boolean>fromCallable(StartupCallable.FIRST_INSTALL_CHECK)
                        .map(new InitMapper(appInitializer, 0))
                        .onErrorReturn(new InitFlatMapper(appInitializer))
                        .flatMap(new InitTransactionHandler(appInitializer))
                        .subscribe(
                        new PromoDialogConsumer(this, 0),
                        new MainActivityResultConsumer(this, 0)
                )
        );

        super.onCreate(savedInstanceState);

        // Asks for a security provider update without blocking; the outcome arrives in
        // onProviderInstalled or onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(this, this);

        // These observers watch the whole process lifecycle, not this activity's, so they follow
        // the app moving between foreground and background.
        Lifecycle processLifecycle = ProcessLifecycleOwner.get().getLifecycle();
        processLifecycle.addObserver(lifecycleObservers.getBillingLogger());
        processLifecycle.addObserver(lifecycleObservers.getService());

        // Runs before the stale-location and isRecording checks below, which read RecordingManager
        // state.
        RecordingManager.getInstance().restoreRecording();

        setContentView(R.layout.activity_main);

        navigationBar = findViewById(R.id.barNavigation);
        navigationShadow = findViewById(R.id.lyNavBarShadow);
        navigationBar.setListener(this);

        tabs = new TabContainerFragment[3];

        // A null bundle means a fresh start, so the three tabs are created, added under the tags
        // tab0 to tab2 and hidden in one commit; the navigation bar selection decides which one is
        // shown.
        if (savedInstanceState == null) {
            // tabs
            tabs[0] = new ExploreTab();
            tabs[1] = new RecordingTab();
            tabs[2] = new ProfileTab();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < tabs.length; ++i) {
                transaction.add(R.id.lyTabContent, tabs[i], "tab" + i);
                transaction.hide(tabs[i]);
            }
            transaction.commit();
        } else {
            //restored tabs
            pendingIntent = savedInstanceState.getParcelable("pendingIntent");
            //noinspection ConstantConditions
            tabs[0] = (TabContainerFragment) getSupportFragmentManager().findFragmentByTag("tab0");
            tabs[1] = (TabContainerFragment) getSupportFragmentManager().findFragmentByTag("tab1");
            tabs[2] = (TabContainerFragment) getSupportFragmentManager().findFragmentByTag("tab2");
        }

        // A stale location marks a recording that stopped abnormally: the exit reason is tracked,
        // the recording is paused, the flag is cleared so this runs once, and the user is told.
        if (RecordingManager.getInstance().locationStale) {
            GpsLog.log("MainActivity.restoreAfterExit,pause");
            int exitReason = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Pid 0 asks for any process of this package and maxNum 1 keeps only the most
                // recent exit; below API R, or with no history, the tracked reason stays 0.
                List<ApplicationExitInfo> exitInfo = activityManager.getHistoricalProcessExitReasons(getPackageName(), 0, 1);
                if (exitInfo.size() > 0) {
                    exitReason = exitInfo.get(0).getReason();
                }
            }
            ((TrackingLogger) KoinJavaComponent.get(TrackingLogger.class, null, null)).track(new RecordingEvent.RecordingAbnormalExitEvent(exitReason));

            RecordingManager.getInstance().pause();
            RecordingManager.getInstance().locationStale = false;

            // Dialog for user's awareness
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(new ColoredText(getString(R.string.recordingInterrupted_recordingSuddenlyStopped), new Object[0]));
            dialog.setNeutralButton(R.string.recordingInterrupted_learnMore, (dialogInterface, i) -> {
                Intent intent = WebviewActivity.Companion.createIntent(
                        this,
                        getString(R.string.recordingInterrupted_helpCenter),
                        getString(R.string.common_helpUrlBattery));
                startActivity(intent);
            });
            dialog.setNegativeButton(android.R.string.cancel, null);

            // The dialog is skipped while the activity is finishing, since its window is going
            // away.
            if (!isFinishing()) {
                dialog.create().show();
            }
        } else if (RecordingManager.getInstance().isRecording()) {
            // resume the recording unless the location service already runs in the foreground
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            boolean serviceInForeground = false;
            // Searches the running services for LocationService. If it is not listed, or is listed
            // but not in the foreground, serviceInForeground stays false and the recording
            // resumes.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationService.class.getName().equals(service.service.getClassName())) {
                    serviceInForeground = service.foreground;
                    break;
                }
            }
            if (!serviceInForeground) {
                GpsLog.log("MainActivity.restoreAfterExit,continue");
                RecordingManager.getInstance().resume();
            }
        }

        // Tab choice, first match wins: an active recording opens tab 1; otherwise a saved index
        // of 0 or more is restored; otherwise the index last stored in shared preferences is used,
        // defaulting to 0.
        if (RecordingManager.getInstance().isRecording()) {
            navigationBar.setSelectedTabIndex(1); //go to recording tab if recording
        } else if (savedInstanceState != null && savedInstanceState.containsKey("lastTabSelected") && savedInstanceState.getInt("lastTabSelected") >= 0) {
            //restored
            if (!LoggedUserProvider.isLoggedIn() && savedInstanceState.getInt("lastTabSelected") >= 2) {
                //not logged in anymore
                runWhenResumed(new MainTabsRunnable(this));
                restoreTabOnStart = true;
            } else {
                navigationBar.setSelectedTabIndex(savedInstanceState.getInt("lastTabSelected"));
            }
        } else {
            int lastTab = AppDependencies.INSTANCE.getSharedPreferences().getInt("lastTabSelected", 0);
            navigationBar.setSelectedTabIndex(lastTab);
        }

        LoggedUserDb db = LoggedUserProvider.getValidLoggedUser(getRealm());
        // An upgrade is forced only when the logged-in user has forceUpgrade true and
        // lastAuthVersion equal to 1028; any null along the way means no prompt.
        boolean mustUpgrade = (db != null && db.getForceUpgrade() != null && db.getForceUpgrade() && db.getLastAuthVersion() != null && db.getLastAuthVersion() == 1028);

        if (mustUpgrade) {
            AndroidUtils.showConfirmDialog(this, getString(R.string.outdatedVersion_title), getString(R.string.outdatedVersion_msg), getString(R.string.outdatedVersion_updateNow),
                    getString(R.string.outdatedVersion_cancel), () -> AndroidUtils.openStoreListing(MainActivity.this));
        }

        LegacyMigrator.showMigrationResumIfNeeded(this);

        // Handles the intent that launched the activity; later intents arrive through onNewIntent.
        handleIntent(getIntent());

        // distinctUntilChanged lets LoginStateConsumer run only when the logged-in state actually
        // changes; stream errors go to the default error display.
        createSubscriptions.add(
                Observable.fromPublisher(LoggedUserProvider.observeLoggedInState(getRealm()).distinctUntilChanged())
                        .subscribe(
                                new LoginStateConsumer(this, 0),
                                ErrorConsumer.SHOW_ERROR_DEFAULT));

        // combineLatest emits only after both sources have emitted once, then again on every
        // change of either, passing StateCombiner's combination to MainActivityConsumer.
        createSubscriptions.add(Flowable.combineLatest(
                BooleanState.getInstance().observeLatest(),
                RecordingManager.getInstance().observeState(),
                StateCombiner.INSTANCE)
                .subscribe(new MainActivityConsumer(this, 0)));


        try { //drop the oldest lines once the log file grows too large
            File logFile = AndroidUtils.getLogFile();
            String logFileLoc = logFile.getAbsolutePath();

            int count;
            boolean wasEmpty = true;
            int lineCounter = 0;
            // Trimming starts above 1040 newlines. Reading 1024 bytes at a time and counting '\n'
            // bytes gives the line total without loading the whole file.
            long lineLimit = 1040;
            InputStream is = new BufferedInputStream(new FileInputStream(logFileLoc));
            try {
                byte[] c = new byte[1024];
                while ((count = is.read(c)) != -1) {
                    for (int i = 0; i < count; ++i) {
                        if (c[i] == '\n') {
                            ++lineCounter;
                        }
                    }
                    wasEmpty = false;
                }
            } finally {
                is.close();
            }
            // A non-empty file with no newline at all still counts as one line.
            if (lineCounter == 0 && !wasEmpty) {
                lineCounter = 1;
            }

            // The count passed is lineCounter minus 800: a file with 1100 newlines passes 300, one
            // with 1040 passes nothing because it is not above the limit.
            if (lineCounter > lineLimit) {
                MapFileUtils.removeLineRange(logFile.getAbsolutePath(), lineCounter - 800);
            }
        } catch (IOException e) {
            AndroidUtils.reportException(e, false);
        }

        GpsDiagnosticSetting diagnosticSetting = KoinJavaComponent.get(GpsDiagnosticSetting.class, null, null);
        // getSelectedIndex() must be a valid ordinal of GpsDiagnosticOption. Any other value throws
        // ArrayIndexOutOfBoundsException.
        if (GpsDiagnosticSetting.GpsDiagnosticOption.values()[diagnosticSetting.getSelectedIndex()] == GpsDiagnosticSetting.GpsDiagnosticOption.YES) {
            ScreenMonitor screenMonitor = ScreenMonitorProvider.getInstance();
            Context context = VeldanixApp.getAppContext();
            // Registers only when an application context exists and no receiver is registered yet,
            // so recreating the activity does not register a second receiver; onDestroy undoes
            // this.
            if (context != null && !screenMonitor.registered) {
                if (screenMonitor.powerManager == null) {
                    screenMonitor.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                }
                screenMonitor.screenState = "scr_on";
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                context.registerReceiver(screenMonitor.receiver = screenMonitor.new ScreenReceiver(), filter);
                screenMonitor.registered = true;
            }
        }

        if (LoggedUserProvider.isLoggedIn()) {
            // firstOrError takes just the first emission for the logged-in user and passes it to
            // PromoDialogConsumer; an empty stream or an error is reported.
            createSubscriptions.add(BaseDataProvider.fetchForLoggedUser(ProviderFunctions.NUMERIC_CONVERTER_5)
                    .firstOrError()
                    .subscribe(
                            new PromoDialogConsumer(this, 1),
                            ErrorConsumer.REPORT_ERROR
                    ));
        }

        PreferencesHolder preferencesHolder = KoinJavaComponent.get(PreferencesHolder.class, null, null);
        Completable showMainActivityCompletable = Single.fromCallable(
                        new PreferenceSingle(
                                preferencesHolder,
                                1
                        ))
                .flatMapCompletable(new SwitchedCallback(
                        this,
                        17
                )).subscribeOn(Schedulers.io());
        // The subscription is kept in createSubscriptions and disposed in onDestroy.
        Disposable showMainActivityObserver = showMainActivityCompletable.subscribe(
                ActionRunnable.LOAD_MAIN_ACTIVITY,
                QuietErrorHandler.DEFAULT_HANDLER
        );
        createSubscriptions.add(showMainActivityObserver);
    }

    /**
     * Handles a launch or new intent in this order: dynamic link or plain data URI, trail import
     * for non-http URIs, upload result extras, then the offline map search extra. A null intent
     * does nothing.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            // Dynamic links resolve asynchronously; the listeners are scoped to this activity, so
            // they are removed when it stops. Without a resolved link nothing opens, and failures
            // are ignored through FailureHandler.
            if (intent.hasExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")) {
                FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(intent)
                        .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public final void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                // Get deep link from result (may be null if no link is found)
                                Uri deepLink = null;
                                if (pendingDynamicLinkData != null) {
                                    deepLink = pendingDynamicLinkData.getLink();
                                }


                                if (deepLink != null) {
                                    handleUri(intent, deepLink);
                                }

                            }
                        })
                        .addOnFailureListener(this, new FailureHandler());
            } else {
                handleUri(intent, intent.getData());
            }

            Uri uri = intent.getData();
            // Any data URI not starting with http (compared in lower case) is treated as a trail
            // file to import. A logged-out user must log in first: the intent is parked and the
            // chooser is started with request code 3.
            if (uri != null && !uri.toString().toLowerCase().startsWith("http")) {
                if (!LoggedUserProvider.isLoggedIn()) {
                    //not logged in -> login/signup needed before import
                    pendingIntent = intent;
                    SignupLoginChooserActivity.startChooser(this, 3);
                } else {
                    importTrail(intent.getData());
                }
            }


            // The uploaded-id extra is read first; when it is absent (-1) the error-id extra is
            // tried, defaulting to Long.MIN_VALUE. Example: uploaded id 42 shows the uploaded
            // dialog; error id -7 opens the trail in the user's list; neither extra leaves
            // MIN_VALUE and skips the lookup.
            long uploadedTrailId = intent.getLongExtra("extraTrailUploadedId", -1);
            if (uploadedTrailId == -1) {
                uploadedTrailId = intent.getLongExtra("extraTrailUploadedErrorId", Long.MIN_VALUE);
            }

            if (uploadedTrailId > Long.MIN_VALUE) {
                final TrailDb trail = getRealm().where(TrailDb.class).equalTo("id", uploadedTrailId).findFirst();
                if (trail != null) {
                    // A negative id marks an upload error, so the user's trail list is opened
                    // instead of the share dialog.
                    if (uploadedTrailId < 0) {
                        //trail error
                        openUploadedTrail(trail, null, false);
                    } else {
                        //trail uploaded
                        showTrailUploadedDialog(trail);
                    }
                }
            }

            if (intent.getBooleanExtra("extraOpenMapSearch", false)) {
                startActivity(new Intent(this, OfflineMapsSearchActivity.class));
            }
        }
    }

    /**
     * Opens the screen for one feed or URL item by its type. Items whose id check fails set
     * failed, and a single resource-not-available error is shown after the switch; a null target
     * or an unlisted type does nothing and shows no error.
     */
    public final void openTarget(ActivityItem target, boolean needPremium, boolean showOwner) {
        boolean failed = false;
        if (target != null) {
            switch (target.getType()) {
                case Photo:
                    PhotoItem at = (PhotoItem) target;
                    // A photo needs a positive id; its owner is passed only when the user id is
                    // positive, otherwise null.
                    boolean hasId = at.getId() > 0;
                    if (hasId) {
                        long photoUserId = at.getUserId();
                        if (photoUserId > 0) {
                            openTrail(at, photoUserId, needPremium, showOwner, false);
                        } else {
                            openTrail(at, null, needPremium, showOwner, false);
                        }
                    } else {
                        failed = true;
                    }
                    break;
                case User:
                    NamedItem uu = (NamedItem) target;
                    if (uu.getId() > 0) {
                        long userId = uu.getId();
                        if (userId != 0) {
                            runWhenResumed(new DelayedRunnable(this, uu, null, 1));
                        }
                    } else {
                        failed = true;
                    }
                    break;
                case List:
                    ListItem listItem = (ListItem) target;
                    int userListCount = listItem.getCount();
                    // A list opens only with a positive id and a non-zero count; the count is
                    // passed along to DelayedRunnable.
                    if (listItem.getId() > 0 && userListCount != 0) {
                        if (listItem.getId() != 0) {
                            runWhenResumed(new DelayedRunnable(this, listItem, userListCount, 1));
                        }
                    } else {
                        failed = true;
                    }
                    break;
                case Trail:
                    openTrail((ContentItem) target, null, needPremium, showOwner, false);
                    break;
                case Review:
                    final ReviewItem r = (ReviewItem) target;
                    // A review opens the review dialog only for a logged-in user; a plain comment
                    // never does.
                    if (r.getId() > 0) {
                        openComment(r, LoggedUserProvider.isLoggedIn());
                    } else {
                        failed = true;
                    }
                    break;
                case Comment:
                    final CommentItem c = (CommentItem) target;
                    if (c.getId() > 0) {
                        openComment(c, false);
                    } else {
                        failed = true;
                    }
                    break;
                case Home:
                    selectHomeTab();
                    break;
                // Premium, Search and Promo all switch to the home tab first; Premium and Search
                // then queue their follow-up task after it.
                case Premium:
                    selectHomeTab();
                    runWhenResumed(new MainActivityTask(this, 1));
                    break;
                case Search:
                    selectHomeTab();
                    runWhenResumed(new TaskRunnable(this, target, 3));
                    break;
                case Promo:
                    selectHomeTab();
                    break;
                case ClapTrail:
                    ClapTrailItem ctrail = (ClapTrailItem) target;
                    openClappedItem(ctrail.getTrailId(), null);
                    break;
                case ClapPhoto:
                    ClapPhotoItem cphoto = (ClapPhotoItem) target;
                    openClappedItem(cphoto.getPhotoId(), cphoto.getUserId());
                    break;
                case VeldanixUrl:
                    UrlItem urlItem = (UrlItem) target;
                    AndroidUtils.openUri(this, urlItem.url);
                    break;
                default:
                    break;
            }
        }
        if (failed) {
            ErrorLogger.showErrorInActivity(new RuntimeException(getString(R.string.main_openVeldanixUrl_resourceNotAvailable)), this);
        }
    }

    /**
     * A null id is ignored. The id is wrapped as a Trail item and opened with needPremium false,
     * showAsAdmin true and forceAsFollowed true.
     */
    public final void openClappedItem(Long id, Long userId) {
        if (id == null) return;
        openTrail(new ContentItem(id, ActivityItem.ItemType.Trail), userId, false, true, true);
    }

    @Override
    public final void onProviderInstalled() {
    }

    /**
     * A failure the user can resolve shows Google's dialog. Its result comes back to
     * onActivityResult as request code 2, which tries the install again.
     */
    @Override
    public final void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(this, errorCode, 2);
        }
    }

    @Override
    public final void onTrailUploaded(String trailUuid) {
        // Finds the local trail by uuid; an unknown uuid shows nothing.
        TrailDb trailDb = getRealm().where(TrailDb.class).equalTo("uuid", trailUuid).findFirst();
        if (trailDb != null) {
            showTrailUploadedDialog(trailDb);
        }
    }

    /**
     * Builds a TrailDb carrying only the item's id and defers the sync and opening to
     * TrailSyncTask; ids of 0 or below are ignored.
     */
    public final void openComment(CommentItem c, boolean openReviewDialog) {
        if (c.getId() > 0) {
            TrailDb trail = new TrailDb();
            trail.setId(c.getId());
            runWhenResumed(new TrailSyncTask(this, trail, c, openReviewDialog));
        }
    }

    /**
     * Parses the URI into a target and opens it, passing extraOpenUnderProfile as showOwner. A
     * null URI does nothing.
     */
    public final void handleUri(Intent intent, Uri data) {
        if (data != null) {
            openTarget(new VeldanixURLParser(this, data).parsedResult, false, intent.getBooleanExtra("extraOpenUnderProfile", false));
        }

        // For a verify.do link, the first uuid query parameter is forwarded to
        // SignupLoginChooserActivity; without one nothing starts.
        if (data != null && data.toString().toLowerCase().contains("verify.do")) {
            List<String> uuidList = data.getQueryParameters("uuid");

            if (uuidList.size() > 0) {
                Intent intentLogin = new Intent(this, SignupLoginChooserActivity.class);
                intentLogin.putExtra("uuid", uuidList.get(0));
                startActivity(intentLogin);
            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AndroidUtils.logToFile("MainActivity onActivityResult. requestCode: " + requestCode + " resultCode: " + resultCode);

        if (requestCode == 1) {
            if (resultCode == 1) {
                // Result 1 from the uploaded-trail dialog carries a shared trail id to fetch; the
                // fetch is added to startSubscriptions, so it ends if the activity stops.
                long trailId = data.getLongExtra("extraSharedTrailId", Long.MIN_VALUE);
                startSubscriptions.add(
                        trailRepository.getValue().fetchTrail(trailId)
                                .subscribe(
                                        new ListenerDispatcher(this, 18),
                                        new MainActivityErrorConsumer(this, 0)
                                ));
            }
        } else if (requestCode == 2) {
            // Retries the provider install once the activity is resumed again after Google's error
            // dialog.
            runWhenResumed(new Runnable() {
                @Override
                public final void run() {
                    ProviderInstaller.installIfNeededAsync(MainActivity.this, MainActivity.this);
                }
            });
        } else if (requestCode == 3) {
            // RESULT_OK: the user logged in, so the parked import continues.
            if (RESULT_OK == resultCode) {
                if (pendingIntent != null) {
                    importTrail(pendingIntent.getData());
                }
            } else {
                // Any result other than RESULT_OK drops the parked import and reports that login
                // is required.
                pendingIntent = null;
                ErrorLogger.showError(new AndroidUtils.FakeError(getString(R.string.trailImport_youMustBeLoggedInError)), this, 0, null);
            }

        } else if (requestCode == 6) {
            if (resultCode == RESULT_CANCELED) {
                // A cancelled result resets the profile tab to its root without animation.
                tabs[2].popToMain(false);
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                PaywallActivity.start(this, PremiumFeature.NAVIGATION);
            }
        } else if (requestCode == 7) {
            // Clears the sign-up wall flag whatever the result code.
            SharedPreferences.Editor editor = AppDependencies.INSTANCE.getSharedPreferences().edit();
            editor.putBoolean("prefsSignUpWall", false);
            editor.apply();
        }
    }

    @Override
    public final void onBackPressed() {
        // Fragment back stack entries are popped first; otherwise the selected tab may consume the
        // press, and only if it does not does the double-press exit apply.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            try {
                int tab = navigationBar.getSelectedTabIndex();
                if (!tabs[tab].handleBackPress()) {
                    handleBackPress();
                }
            } catch (IndexOutOfBoundsException e) {
                handleBackPress();
            }
        }
    }

    public final void handleBackPress() {
        // Example: a press at t=0 stores the time and shows the hint; a press at t=1500 ms saves
        // the selected tab to preferences and finishes; a press at t=2500 ms only shows the hint
        // again.
        if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
            if (navigationBar != null && navigationBar.getSelectedTabIndex() >= 0 && navigationBar.getSelectedTabIndex() < tabs.length) {
                SharedPreferences.Editor editor = AppDependencies.INSTANCE.getSharedPreferences().edit();
                editor.putInt("lastTabSelected", navigationBar.getSelectedTabIndex());
                editor.apply();
            }
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Snackbar.make(navigationBar, getString(R.string.main_pressBackToExit), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDestroy() {
        AndroidUtils.logToFile("MainActivity onDestroy");
        ScreenMonitor screenMonitor = ScreenMonitorProvider.getInstance();
        if (screenMonitor.registered) {
            screenMonitor.stopMonitoring();
            screenMonitor.registered = false;
            if (screenMonitor.powerManager != null) {
                screenMonitor.powerManager = null;
            }
            Context context = VeldanixApp.getAppContext();
            if (context != null) {
                ScreenMonitor.ScreenReceiver receiver = screenMonitor.receiver;
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    screenMonitor.receiver = null;
                }
            }
        }
        createSubscriptions.dispose();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        AndroidUtils.logToFile("MainActivity onNewIntent");
        super.onNewIntent(intent);

        handleIntent(intent);

        // After handling the intent, extraOpenMap switches to the map tab unless it is already
        // selected or the activity is finishing.
        if (intent.getBooleanExtra("extraOpenMap", false)) {
            if (navigationBar != null && navigationBar.getSelectedTabIndex() != 1) {
                if (!isFinishing()) {
                    selectMapTab();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        AndroidUtils.logToFile("MainActivity onPause");
        super.onPause();
        // Hands volume keys back to the default stream while the activity is paused.
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

        // unregister this activity from the upload listeners
        UploadErrorNotifier uploadNotifier = activityListeners.getValue();
        Pair<?, ?> registeredListener = null;
        // Listeners are pairs of activity and handler; only the first pair whose activity is this
        // one is removed.
        for (Object listener : uploadNotifier.getListeners()) {
            if (Intrinsics.areEqual(((Pair<?, ?>) listener).getFirst(), this)) {
                registeredListener = (Pair<?, ?>) listener;
                break;
            }
        }
        if (registeredListener != null) {
            uploadNotifier.getListeners().remove(registeredListener);
        }

        // Dismisses the power manager dialog if it is showing, so it does not stay attached to a
        // paused activity.
        if (powerManagerDialog != null) {
            android.app.Dialog dialog = powerManagerDialog.getValue().dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        UploadErrorNotifier uploadNotifier = activityListeners.getValue();
        Handler handler = new Handler(getMainLooper());
        // Collects the activity of every registered pair; collectionSizeOrDefault presizes the
        // list to the listener count, or 10 for a non-collection.
        List<Object> registeredListeners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uploadNotifier.getListeners(), 10));
        for (Object listener : uploadNotifier.getListeners()) {
            registeredListeners.add(((Pair<?, ?>) listener).getFirst());
        }
        // Adds this activity with a main-thread handler only if it is not registered yet, so
        // repeated resumes don't add duplicates.
        if (!registeredListeners.contains(this)) {
            uploadNotifier.getListeners().add(new Pair<>(this, handler));
        }
        // While recording, the power manager dialog is offered each resume for as long as
        // shouldShow says so.
        if (RecordingManager.getInstance().isRecording() && powerManagerDialog.getValue().shouldShow()) {
            powerManagerDialog.getValue().show(this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        AndroidUtils.logToFile("MainActivity onSaveInstanceState");
        outState.putParcelable("pendingIntent", pendingIntent);
        // -1 means no tab selected and is not saved, matching onCreate's check for an index of 0
        // or more.
        if (navigationBar != null && navigationBar.getSelectedTabIndex() != -1) {
            outState.putInt("lastTabSelected", navigationBar.getSelectedTabIndex());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        startSubscriptions = new CompositeDisposable();

        // Completes the tab restore deferred by onCreate for a logged-out user, once only.
        if (restoreTabOnStart) {
            restoreTabOnStart = false;
            runWhenResumed(new MainActivityTask(this, 5));
        }

        // just supplies the current recording state at once and observeState the later changes, so
        // the consumer is up to date without waiting for a change.
        startSubscriptions.add(
                Flowable.merge(
                        Flowable.just(RecordingManager.getInstance().getState()),
                        RecordingManager.getInstance().observeState())
                        .subscribe(new MainActivityConsumer(this, 1)));

        if (FeatureFlags.isFeatureEnabled(AppFeature.NOTIFICATION_NEW_TRAIL_FOLLOWEE)) {
            // The feature-flagged follow-up runs 1000 ms after start on the main thread, and is
            // cancelled if the activity stops first.
            Disposable timerObserver = Completable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackDispatcher(this, 3));
            startSubscriptions.add(timerObserver);
        }

        // For logged-in users with the feature on: connect the billing client (given 10000 ms),
        // query in-app messages, map the result to an optional on the main thread and replace
        // errors with a fallback before MainActivityResultConsumer sees it.
        if (FeatureFlags.isFeatureEnabled(AppFeature.SHOW_BILLING_IN_APP_MESSAGES) && LoggedUserProvider.isLoggedIn()) {
            TroubleshootingInjector troubleshootingInjector = new TroubleshootingInjector(getRealm());
            troubleshootingInjector.repository.log("requestBillingTroubleshootingIfApplicable()");
            Completable connection = ((BillingManager) troubleshootingInjector.billingManager.getValue()).ensureConnected(10000L);
            BillingManager billingManager = (BillingManager) troubleshootingInjector.billingManager.getValue();
            billingManager.logger.log("showInAppBillingMessages()");
            Single inAppMessages = Single.fromPublisher(billingManager.client.queryOffers(this).toFlowable());
            Single troubleshooting = connection.andThen(
                    inAppMessages.observeOn(AndroidSchedulers.mainThread())
                            .map(MappingFunction.OPTIONAL_PRESENT)
                            .onErrorReturn(new app.callbacks3.CallbackDispatcher(troubleshootingInjector, 16))
                            .doOnSuccess(new app.callbacks3.CallbackDispatcher(troubleshootingInjector, 20)));
            startSubscriptions.add(
                    troubleshooting.subscribe(
                            new MainActivityResultConsumer(this, 1),
                            new BillingErrorConsumer(billingTracker, 0)));
        }

        // Pending purchases are processed with startSubscriptions, so that work is tied to the
        // started period.
        PurchaseProcessor purchaseProcessor = new PurchaseProcessor(startSubscriptions, getRealm());
        purchaseProcessor.processPendingPurchases2();
    }

    @Override
    public final void onStop() {
        AndroidUtils.logToFile("MainActivity onStop");
        startSubscriptions.dispose();
        super.onStop();
    }

    /**
     * Does nothing without a logged-in user. needPremium is the opposite of showDetail: false for
     * showDetail true, true otherwise.
     */
    public final void openUploadedTrail(TrailDb trail, Long usernameRes, boolean showDetail) {
        LoggedUserDb loggedUserDb = LoggedUserProvider.getLoggedUser(getRealm());
        if (loggedUserDb != null) {
            TrailListDefinition trailListDefinition = TrailListDefinition.createUserTrails(loggedUserDb.getUser(), getRealm());
            openTrailForUser(trailListDefinition, trail, !showDetail, usernameRes, false, showDetail);
        }
    }

    public final void showTrailUploadedDialog(TrailDb trail) {
        // Private trails get no share dialog; public ones start it with request code 1, whose
        // result onActivityResult handles.
        if (!trail.isPrivate()) {
            long trailId = trail.getId();
            Intent intent = new Intent(this, TrailUploadedDialogActivity.class);
            intent.putExtra("extraTrailId", trailId);
            startActivityForResult(intent, 1);
        }
    }

    public final void openTrailForUser(TrailListDefinition listDefinition, TrailDb trail, boolean needPremium, Long userToken, boolean displayInitialTipIfNeeded, boolean showDetail) {
        // Deferred through runWhenResumed so the list opens only after the activity is back in
        // front.
        runWhenResumed(new OpenTrailListTask(this, listDefinition, trail, needPremium, userToken, displayInitialTipIfNeeded, showDetail));
    }

    public final void openTrail(ContentItem trailItem, Long ownerItem, boolean needPremium, boolean showAsAdmin, boolean forceAsFollowed) {
        // An id of 0 opens nothing; otherwise a TrailDb carrying only the id is synced and opened
        // by TrailSyncWithCallbackTask.
        if (trailItem.getId() != 0) {
            TrailDb trail = new TrailDb();
            trail.setId(trailItem.getId());
            runWhenResumed(new TrailSyncWithCallbackTask(this, trail, trailItem, showAsAdmin, ownerItem, forceAsFollowed, needPremium));
        }
    }

    public final void importTrail(Uri uri) {
        // The parked intent is cleared first, so a recreation during the import cannot start it a
        // second time.
        pendingIntent = null;

        final SearchLogger importState = this.importState.getValue();
        TrailImporter trailImporter = new TrailImporter(this, getRealm());

        // The import runs on the io scheduler, its result is mapped twice on the main thread, and
        // onTerminateDetach drops references when the stream ends; the disposable is passed to the
        // progress dialog.
        Disposable disposable = Single.fromCallable(
                        new ImportTask(
                                trailImporter,
                                uri,
                                3
                        )).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ListenerDispatcher(
                        trailImporter,
                        17
                ))
                .map(new app.callbacks3.CallbackDispatcher(
                        trailImporter,
                        18
                ))
                .onTerminateDetach()
                .subscribe(
                new MultiHandler(this, importState, 6),
                new TrailImportErrorHandler(this, importState, uri)
        );

        showProgress(getString(R.string.trailImport_trailImportInProgressTitle), true, disposable);
    }

    /**
     * Deferred until resumed; selects tab 0 and pops its stack to the root with animation.
     */
    public final void selectHomeTab() {
        runWhenResumed(
                new Runnable() {
                    @Override
                    public final void run() {
                        navigationBar.setSelectedTabIndex(0);
                        tabs[0].popToMain(true);
                    }
                }
        );
    }

    /**
     * Same as selectHomeTab but for tab 1.
     */
    public final void selectMapTab() {
        runWhenResumed(
                new Runnable() {
                    @Override
                    public final void run() {
                        navigationBar.setSelectedTabIndex(1);
                        tabs[1].popToMain(true);
                    }
                }
        );
    }

    @Override
    public final CompositeDisposable getDisposables() {
        // Returns the subscriptions for the started period; it is null before the first onStart
        // and disposed after onStop.
        return startSubscriptions;
    }

    public final void showNavigationBar(boolean animate) {
        // The enabled flag doubles as the visible state, so repeated show calls do nothing. An
        // animated show grows the height from 0 to the cached navigationBarHeight over 200 ms;
        // otherwise the bar is just made visible.
        if (!navigationBar.isEnabled()) {
            navigationBar.setEnabled(true);
            navigationShadow.setVisibility(View.VISIBLE);

            if (animate) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, navigationBarHeight);
                animator.setDuration(200);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = navigationBar.getLayoutParams();
                        layoutParams.height = (int) animatedValue;
                        navigationBar.setLayoutParams(layoutParams);
                    }
                });

                animator.start();
            } else {
                navigationBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideNavigationBar(boolean animate) {
        if (navigationBar.isEnabled()) {
            // Caches the full height once, before any animation shrinks it, for showNavigationBar
            // to use.
            if (navigationBarHeight == 0) {
                navigationBarHeight = navigationBar.getHeight();
            }
            navigationBar.setEnabled(false);
            navigationShadow.setVisibility(View.GONE);

            // An animated hide shrinks the height to 0 over 200 ms and leaves visibility alone; a
            // plain hide sets GONE.
            if (animate) {
                ValueAnimator animator = ValueAnimator.ofFloat(navigationBar.getHeight(), 0);
                animator.setDuration(200);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = navigationBar.getLayoutParams();
                        layoutParams.height = (int) animatedValue;
                        navigationBar.setLayoutParams(layoutParams);
                    }
                });

                animator.start();
            } else {
                navigationBar.setVisibility(View.GONE);
            }
        }
    }

}
