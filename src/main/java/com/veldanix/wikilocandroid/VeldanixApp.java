/*
 * Bootstraps the app process and keeps the location recording service bound while the app is in
 * the foreground. onCreate returns early in the ":phoenix" restart process; otherwise it calls
 * initApp, whose body runs once per process: it starts Koin, then image loading, analytics, Realm,
 * Rx error handling and download broadcast receivers, and schedules background jobs. A process
 * lifecycle observer then binds LocationService on entering the foreground and unbinds it on
 * entering the background. The shared LocationServiceConnection sets serviceBound from the
 * connection callbacks, while bindRequested records whether an unbind is owed. Finally onCreate
 * enqueues unique WorkManager jobs that run once each.
 */
package com.veldanix.wikilocandroid;

import app.analytics.AnalyticsEventSink;
import app.analytics.UserProperty;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.location.LocationManagerCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.di.KoinModules;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import com.google.firebase.messaging.FirebaseMessaging;
import com.veldanix.wikilocandroid.analytics.worker.LocalCopyOnlyWorker;
import com.veldanix.wikilocandroid.data.OfflineMapsProvider;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.work.DeviceMetricsWorker;
import com.veldanix.wikilocandroid.imports.CleanUnfinishedImportsWorker;
import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

import app.diagnostics.upload.DiagnosticsUploadScheduler;

import feature.flags.FeatureFlags;

import io.realm.Realm;

import java.io.File;
import java.util.List;

import app.http.TaggedBillingLogger;

import app.misc.OfflineMaps;

import notifications.NotificationChannels;

import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.error.KoinAppAlreadyStartedException;
import org.koin.java.KoinJavaComponent;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;

import app.recording.GpsLog;

import app.sync2.LoggedUserProvider;

import app.oblarel.RealmHelper;

import app.db.update.VeldanixConfigFetcher;

import app.util.AppUtils;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class VeldanixApp extends Application implements LifecycleObserver {
    /**
     * Set true in onServiceConnected and false in onServiceDisconnected or after the unbind in
     * onStop; it reflects a live connection, not a pending bind request.
     */
    public boolean serviceBound = false;

    /** True from a successful bindService call until the matching unbindService call. */
    private boolean bindRequested = false;

    /**
     * A single connection instance is needed because unbindService must receive the same object
     * that was passed to bindService.
     */
    public final VeldanixApp.LocationServiceConnection serviceConnection = new VeldanixApp.LocationServiceConnection();

    /**
     * Returns the context that initApp stored, so it is null until initApp has run, for example in
     * the ":phoenix" process where onCreate skips initialization.
     */
    public static Context getAppContext(){
        return AppDependencies.INSTANCE.getContextRef().get();
    }

    /**
     * Static and synchronized: together with the null check on the stored context, concurrent or
     * repeated calls run the setup body only once, and later calls return without doing anything.
     */
    public static synchronized void initApp(final Context context) {
        // Everything below relies on the dependency container, so it must be started first. The
        // Koin lookups further down need it.
        if (AppDependencies.INSTANCE.getContextRef().get() == null) {
            // initialize only once per process
            AppDependencies.INSTANCE.getContextRef().set(context);

            final GlobalContext koin = GlobalContext.INSTANCE;
            KoinApplication koinApplication = KoinModules.create(context);
            // A second start in the same process throws KoinAppAlreadyStartedException instead of
            // silently replacing the registered container.
            koin.startKoin(koinApplication);

            // Downsampling lets Fresco decode large images at a reduced size instead of at full
            // resolution.
            ImagePipelineConfig.Builder imagePipelineConfigBuilder = ImagePipelineConfig.newBuilder(context);
            imagePipelineConfigBuilder.setDownsampleEnabled(true);
            Fresco.initialize(context, imagePipelineConfigBuilder.build());

            FeatureFlags.INSTANCE.initialize(context, null);
            FeatureFlags.flushListeners();

            int sdk = android.os.Build.VERSION.SDK_INT;
            // Notification channels exist only from Android O (API 26), so creating them on older
            // versions is skipped.
            if (sdk>= Build.VERSION_CODES.O) {
                NotificationChannels channelService = KoinJavaComponent.get(NotificationChannels.class, null, null);
                channelService.createChannels();
            }

            // Realm must be initialized here, before the Realm.getDefaultInstance call below and
            // before RealmInstanceProvider opens a Realm for the config fetcher.
            RealmHelper.initRealm(context);

            final AnalyticsEventSink.AnalyticsConfigurator configurator = KoinJavaComponent.get(AnalyticsEventSink.AnalyticsConfigurator.class, null, null);
            // The manufacturer is lowercased so values compare the same regardless of case, e.g.
            // "Samsung" becomes "samsung"; a null manufacturer is sent as an empty string.
            configurator.setUserProperty(UserProperty.BUILD_MANUFACTURER, android.os.Build.MANUFACTURER!=null ? android.os.Build.MANUFACTURER.toLowerCase() : "");
            configurator.setUserProperty(UserProperty.BUILD_VERSION_SDK_INT,  String.valueOf(sdk));

            // The analytics user id is set only when a cached user id exists; logged-out launches
            // leave it unset.
            if (LoggedUserProvider.getCachedUserId() != null) {
                configurator.setUserId(LoggedUserProvider.getCachedUserId());
            }

            // The Realm is opened only for this update and closed in finally on every path; a
            // failure is reported instead of aborting startup.
            final Realm realm = Realm.getDefaultInstance();
            try {
                OfflineMaps.updateDownloadPercents(realm);
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            } finally {
                realm.close();
            }

            // Global handler for RxJava errors that have no subscriber to receive them: network
            // errors are dropped, and any other error is passed to the current thread's uncaught
            // exception handler.
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable t) throws Exception {
                    if (!ConnectionUtils.isNetworkError(t)) {
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    }
                }
            });

            // Handles taps on DownloadManager notifications by opening MainActivity with the flag
            // that asks it to show map search.
            BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK is required when starting an activity from a non-activity
                        // context; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity
                        // instead of stacking a new one.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mainIntent.putExtra("extraOpenMapSearch", true);
                        context.startActivity(mainIntent);
                    }
                }
            };
            context.registerReceiver(notificationReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

            BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
                @Override
                public synchronized void onReceive(final Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        // If the extra is missing, Integer.MIN_VALUE is used; the lookup below
                        // then matches no map unless one stored that id, and findFirst returns
                        // null.
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Integer.MIN_VALUE);
                        final Realm realm = Realm.getDefaultInstance();
                        try {
                            // The offline map row is found through the id DownloadManager gave its
                            // download.
                            OfflineMaps.markDownloadCompleted(realm, realm.where(OfflineMapItemDb.class)
                                        .equalTo("idDownloadManager", Long.valueOf(downloadId)).findFirst());
                        } catch (Exception e) {
                            AndroidUtils.reportException(e, true);
                        } finally {
                            realm.close();
                        }
                    }
                }
            };
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            DiagnosticsUploadScheduler diagScheduler = KoinJavaComponent.get(DiagnosticsUploadScheduler.class, null, null);
            diagScheduler.schedulePeriodicUpload();

            // RealmInstanceProvider opens the default Realm while the fetcher is being resolved,
            // which is why this comes after initRealm.
            VeldanixConfigFetcher veldanixConfigFetcher = KoinJavaComponent.get(VeldanixConfigFetcher.class, null, RealmInstanceProvider.INSTANCE);
            veldanixConfigFetcher.enqueueFetch();

            // The returned task is not observed; the call only starts token retrieval.
            FirebaseMessaging.getInstance().getToken();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The tinylog root must be set before anything logs; when external storage is unavailable,
        // getExternalCacheDir returns null and the property is left unset.
        final File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir !=null){
            System.setProperty("tinylog.root", externalCacheDir.getAbsolutePath());
        }

        // The current process is found by matching its pid among the running processes and is
        // treated as the restart process if its name ends with ":phoenix".
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        boolean isPhoenixProcess = false;
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == myPid && processInfo.processName.endsWith(":phoenix")) {
                    isPhoenixProcess = true;
                    break;
                }
            }
        }

        // In that process initApp does not run either, so getAppContext stays null there.
        if (isPhoenixProcess) {
            return; // ProcessPhoenix restart process: skip app initialization
        }

        initApp(this);

        // The mapsforge graphic factory is created once here, after the general setup in initApp.
        AndroidGraphicFactory.createInstance(this);

        // onStart runs on entering the foreground and onStop on entering the background.
        final DefaultLifecycleObserver lifecycleCallback = new DefaultLifecycleObserver() {

            @Override
            public void onCreate(@NonNull final LifecycleOwner owner) {}

            @Override
            public void onDestroy(@NonNull final LifecycleOwner owner) {}

            @Override
            public void onStart(@NonNull final LifecycleOwner owner) {
                GpsLog.log("VeldanixApp.onEnterForeground");

                // bind recording service
                final Intent intent = new Intent(VeldanixApp.this, LocationService.class);
                // bindRequested takes bindService's result, so a failed bind leaves it false and
                // onStop then skips the unbind; BIND_AUTO_CREATE creates the service if it is not
                // already running.
                bindRequested = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

                GpsLog.log("VeldanixApp.bindService");
            }

            @Override
            public void onResume(@NonNull final LifecycleOwner owner) {}

            @Override
            public void onPause(@NonNull final LifecycleOwner owner) {}

            @Override
            public void onStop(@NonNull final LifecycleOwner owner) {
                GpsLog.log("VeldanixApp.onEnterBackground");

                // unbindService throws for a connection that is not bound, so it is guarded by the
                // bind request flag.
                if (bindRequested) {
                    unbindService(serviceConnection);
                    bindRequested = false;
                    // serviceBound is cleared by hand because onServiceDisconnected is not called
                    // for a normal unbind, only when the service's process goes away.
                    serviceBound = false;

                    GpsLog.log("VeldanixApp.unbindService");
                }
            }
        };

        // ProcessLifecycleOwner reports the whole app's foreground and background transitions, not
        // those of a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleCallback);

        WorkManager workManager = WorkManager.getInstance(this);
        // With KEEP, a request whose unique name is already pending or running is dropped, so
        // repeated launches never queue the same job twice.
        ExistingWorkPolicy keepPolicy = ExistingWorkPolicy.KEEP;
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> localCopyRequestBuilder = new OneTimeWorkRequest.Builder(LocalCopyOnlyWorker.class);
        Constraints.Builder localCopyConstraints = new Constraints.Builder();
        // The local-copy job waits until the device is on a non-roaming network.
        localCopyConstraints.setRequiredNetworkType(NetworkType.NOT_ROAMING);
        workManager.enqueueUniqueWork("localCopyOnlyTracker", keepPolicy, localCopyRequestBuilder.setConstraints(localCopyConstraints.build()).build());
        WorkManager.getInstance(this).enqueueUniqueWork("cleanUnfinishedGPXImports", keepPolicy, new OneTimeWorkRequest.Builder(CleanUnfinishedImportsWorker.class).build());
        // Unlike the jobs above, this sync uses REPLACE and is requested with mapsUpdated set to
        // false.
        OfflineMapsProvider.scheduleOfflineMapsSync(false);

        // This job is enqueued through the WorkManager that Koin gives and needs a connected
        // network.
        WorkManager metricsWorkManager = KoinJavaComponent.get(WorkManager.class);
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> metricsRequestBuilder = new OneTimeWorkRequest.Builder(DeviceMetricsWorker.class);
        Constraints.Builder metricsConstraints = new Constraints.Builder();
        metricsConstraints.setRequiredNetworkType(NetworkType.CONNECTED);
        metricsWorkManager.enqueueUniqueWork("send_device_metrics_unique_work_name", keepPolicy, metricsRequestBuilder.setConstraints(metricsConstraints.build()).build());

        GpsLog.log("VeldanixApp.onCreate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The logger is resolved with AppNameProvider's parameters, which tag it with the
        // application name.
        final TaggedBillingLogger billingLogger = KoinJavaComponent.get(TaggedBillingLogger.class, null, AppNameProvider.INSTANCE);
        billingLogger.log("onLowMemory()");
        // clear the image pipeline memory caches
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Only the in-memory image caches are dropped to release memory; disk caches are
        // untouched.
        imagePipeline.clearMemoryCaches();
    }

    /**
     * Records the binding state of LocationService for the enclosing app and logs whether device
     * location is turned on once connected.
     */
    private class LocationServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            GpsLog.log("VeldanixApp.onServiceConnected");
            // serviceBound is set before the location check, so it is true even when location is
            // disabled.
            serviceBound = true;
            final LocationManager locationManager = KoinJavaComponent.get(LocationManager.class, null, null);
            boolean locationEnabled;
            // On API 28 and above LocationManagerCompat asks the system setting directly; below
            // that, location counts as enabled if either the network or the GPS provider is
            // enabled.
            if (Build.VERSION.SDK_INT >= 28) {
                locationEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
            } else {
                locationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (!locationEnabled) {
                GpsLog.log("VeldanixApp.onServiceConnected,location service not enabled - skip requestIdleLocationUpdates");
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            GpsLog.log("VeldanixApp.onServiceDisconnected");
            serviceBound = false;
        }
    }
}
