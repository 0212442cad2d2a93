package com.veldanix.wikilocandroid;

import futures.p_2;
import futures.u_2;
import futures.w_2;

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

import androidx.lifecycle.f_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.x_2;

import b2.j_2;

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

import d5.h_2;
import d5.i_2;

import app.diagnostics.upload.DiagnosticsUploadScheduler;

import feature.flags.FeatureFlags;

import app.location.g_2;

import io.realm.Realm;

import java.io.File;
import java.util.List;

import app.http.TaggedBillingLogger;

import app.misc.OfflineMaps;

import notifications.NotificationChannels;

import org.koin.core.error.KoinAppAlreadyStartedException;

import app.recording.GpsLog;

import app.sync2.LoggedUserProvider;

import app.oblarel.RealmHelper;

import app.db.update.VeldanixConfigFetcher;
import sync.WorkManagerHolder;

import app.util.AppUtils;

/**
 * Application entry point. It sets up process-wide services once, keeps LocationService bound
 * while the app is in the foreground, and enqueues background work.
 */
public class VeldanixApp extends j1.b_2 implements m_2 {
    /**
     * Set only in onServiceConnected and cleared on unbind or disconnect, so it reflects a live
     * binding rather than a pending bindService call.
     */
    public boolean serviceBound = false;

    public final VeldanixApp.LocationServiceConnection serviceConnection = new VeldanixApp.LocationServiceConnection();

    public static Context getAppContext(){
        return AppDependencies.contextReference.get();
    }

    /**
     * Synchronized, and guarded by the context reference, so only the first call in a process does
     * any work and later calls return at once.
     */
    public static synchronized void initApp(final Context context) {
        // Everything below relies on the dependency container, so it must be started first. The
        // io.a_2 lookups further down need it.
        if (AppDependencies.contextReference.get() == null) {
            // initialize only once per process
            AppDependencies.contextReference.set(context);

            final com.facebook.imageutils.b_2 koin = com.facebook.imageutils.b_2.E;
            wn.d_2 koinApplication = new r4.b_2().b(context);
            // A second start in the same process throws instead of silently replacing the
            // registered container.
            synchronized (koin) {
                if (com.facebook.imageutils.b_2.F != null) {
                    throw new KoinAppAlreadyStartedException();
                }
                com.facebook.imageutils.b_2.F = koinApplication.a;
                koinApplication.a();
            }

            i_2.b_2 imagePipelineConfigBuilder = new i_2.b_2(context);
            imagePipelineConfigBuilder.b = true;
            a4.b_2.J(context, new i_2(imagePipelineConfigBuilder));

            FeatureFlags.INSTANCE.initialize(context, new AppUtils());
            FeatureFlags.flushListeners();

            // Notification channels only exist from API 26 (O), so older versions skip this.
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk>= Build.VERSION_CODES.O) {
                NotificationChannels channelService = (NotificationChannels) io.a_2.b(NotificationChannels.class, null, null);
                channelService.createChannels();
            }

            // Realm must be initialized before the getDefaultInstance calls below and in the
            // download receiver.
            RealmHelper.initRealm(context);

            final AnalyticsEventSink.AnalyticsConfigurator configurator = (AnalyticsEventSink.AnalyticsConfigurator) io.a_2.b(AnalyticsEventSink.AnalyticsConfigurator.class, null, null);
            // A null manufacturer is recorded as "", and any other value is lowercased, e.g.
            // "Samsung" becomes "samsung".
            configurator.setUserProperty(UserProperty.BUILD_MANUFACTURER, android.os.Build.MANUFACTURER!=null ? android.os.Build.MANUFACTURER.toLowerCase() : "");
            configurator.setUserProperty(UserProperty.BUILD_VERSION_SDK_INT,  String.valueOf(sdk));

            if (LoggedUserProvider.getCachedUserId() != null) {
                configurator.setSessionTimeout(LoggedUserProvider.getCachedUserId());
            }

            // A failure while updating download percents is reported but does not stop startup.
            // The Realm is closed either way.
            final Realm realm = Realm.getDefaultInstance();
            try {
                OfflineMaps.updateDownloadPercents(realm);
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            } finally {
                realm.close();
            }

            // Network errors reaching this handler are dropped. Any other error goes to the
            // current thread's uncaught-exception handler.
            aj.a_2.a = new ii.e() {
                @Override
                public void accept(final Object o) throws Exception {
                    Throwable t = (Throwable) o;
                    if (!ConnectionUtils.isNetworkError(t)) {
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    }
                }
            };

            BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK is required to start an activity from a non-activity context.
                        // CLEAR_TOP and SINGLE_TOP reuse an existing MainActivity instead of
                        // stacking a new one.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mainIntent.putExtra("extraOpenMapSearch", true);
                        context.startActivity(mainIntent);
                    }
                }
            };
            // Both receivers are registered once per process because this block runs only once.
            context.registerReceiver(notificationReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

            BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
                @Override
                public synchronized void onReceive(final Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        // A missing extra gives Integer.MIN_VALUE. Then findFirst finds no row and
                        // returns null, and that null is passed on as is.
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Integer.MIN_VALUE);
                        final Realm realm = Realm.getDefaultInstance();
                        try {
                            OfflineMaps.markDownloadCompleted(realm, (OfflineMapItemDb) realm.where(OfflineMapItemDb.class)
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

            DiagnosticsUploadScheduler diagScheduler = (DiagnosticsUploadScheduler) io.a_2.b(DiagnosticsUploadScheduler.class, null, null);
            diagScheduler.schedulePeriodicUpload();

            VeldanixConfigFetcher veldanixConfigFetcher = (VeldanixConfigFetcher) io.a_2.b(VeldanixConfigFetcher.class, null, RealmInstanceProvider.INSTANCE);
            veldanixConfigFetcher.enqueueFetch();

            FirebaseMessaging.getInstance().f();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The tinylog root is set before anything logs. It is skipped when external storage is
        // unavailable and getExternalCacheDir returns null.
        final File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir !=null){
            System.setProperty("tinylog.root", externalCacheDir.getAbsolutePath());
        }

        // The current process is found by pid. If getRunningAppProcesses returns null, this is
        // treated as the main process.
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

        if (isPhoenixProcess) {
            return; // ProcessPhoenix restart process: skip app initialization
        }

        initApp(this);

        no.c_2.b = new no.c_2(this);

        // Going by its log lines, n runs on entering the foreground and h on entering the
        // background.
        final f_2 lifecycleCallback = new f_2() {

            @Override
            public void p() {}

            @Override
            public void g() {}

            @Override
            public void n(final n_2 owner) {
                GpsLog.log("VeldanixApp.onEnterForeground");

                // bind recording service
                final Intent intent = new Intent(VeldanixApp.this, LocationService.class);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

                GpsLog.log("VeldanixApp.bindService");
            }

            @Override
            public void j(final n_2 owner) {}

            @Override
            public void e(final n_2 owner) {}

            @Override
            public void h(final n_2 owner) {
                GpsLog.log("VeldanixApp.onEnterBackground");

                // unbindService throws for a connection that is not bound, so it is guarded by the
                // flag.
                if (serviceBound) {
                    unbindService(serviceConnection);
                    serviceBound = false;

                    GpsLog.log("VeldanixApp.unbindService");
                }
            }
        };

        x_2.y.v.a(lifecycleCallback);

        // With KEEP, unique work already queued under the same name is left alone, so each app
        // start does not queue a duplicate.
        u_2 workManager = j_2.m(this);
        a2.f_2 keepPolicy = a2.f_2.KEEP;
        w_2.a_2<p_2.a_2, p_2> localCopyRequestBuilder = new p_2.a_2(LocalCopyOnlyWorker.class);
        a2.c_2.a_2 localCopyConstraints = new a2.c_2.a_2();
        // The local copy job only runs on a network that is not roaming.
        localCopyConstraints.b = a2.o_2.NOT_ROAMING;
        workManager.f("localCopyOnlyTracker", keepPolicy, localCopyRequestBuilder.f(new a2.c_2(localCopyConstraints)).b());
        j_2.m(this).f("cleanUnfinishedGPXImports", keepPolicy, (p_2) new p_2.a_2(CleanUnfinishedImportsWorker.class).b());
        // Unlike the KEEP jobs here, this call replaces any pending offline maps sync.
        OfflineMapsProvider.scheduleOfflineMapsSync(false);

        // This job is enqueued through the WorkManagerHolder instance and needs a connected
        // network.
        u_2 metricsWorkManager = ((WorkManagerHolder) io.a_2.a(WorkManagerHolder.class)).workManager;
        w_2.a_2<p_2.a_2, p_2> metricsRequestBuilder = new p_2.a_2(DeviceMetricsWorker.class);
        a2.c_2.a_2 metricsConstraints = new a2.c_2.a_2();
        metricsConstraints.b = a2.o_2.CONNECTED;
        metricsWorkManager.f("send_device_metrics_unique_work_name", keepPolicy, metricsRequestBuilder.f(new a2.c_2(metricsConstraints)).b());

        GpsLog.log("VeldanixApp.onCreate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        final TaggedBillingLogger billingLogger = (TaggedBillingLogger) io.a_2.b(TaggedBillingLogger.class, null, AppNameProvider.INSTANCE);
        billingLogger.log("onLowMemory()");
        // clear the image pipeline memory caches
        h_2 imagePipeline = a4.b_2.y();
        com.facebook.imageutils.b_2 clearAllPredicate = new com.facebook.imageutils.b_2();
        imagePipeline.e.b(clearAllPredicate);
        imagePipeline.f.b(clearAllPredicate);
    }

    /**
     * Tracks the LocationService binding. When location is off, it only logs the fact.
     */
    private class LocationServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            GpsLog.log("VeldanixApp.onServiceConnected");
            serviceBound = true;
            final LocationManager locationManager = (LocationManager) io.a_2.b(LocationManager.class, null, null);
            boolean locationEnabled;
            // On API 28+ a single check is used. Older versions count location as enabled if
            // either the network or the GPS provider is enabled.
            if (Build.VERSION.SDK_INT >= 28) {
                locationEnabled = g_2.c_2.c(locationManager);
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
