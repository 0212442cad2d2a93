/*
 * Implements the provider contract on the Android LocationManager, merging its GPS and network
 * streams into one reported location. The GPS and network listeners store their latest fixes in
 * volatile fields and then call notifyBestLocation. That method picks one fix and passes it to the
 * consumer's onLocationChanged only when the pick changes. After 50 accepted GPS fixes the network
 * listener is unregistered and networkUnavailable is set; removeUpdates resets the counter, the
 * stored fixes and that flag. One-shot requests prefer a fresh last-known fix, otherwise ask the
 * GPS provider for a current location, and deliver through singleUpdateListener to onLocation.
 */
package app.location2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import errors.ErrorLogger;
import app.recording.GpsLog;
import app.recording2.LocationAccuracy;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.os.CancellationSignal;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformLocationProvider extends LocationProviderBase {
    public final ErrorLogger errorReporter;
    public final Executor executor;
    public final LocationCallbackAdapter gpsListener;
    /**
     * Latest accepted GPS fix; null until one passes the satellite check and again after
     * removeUpdates.
     */
    public volatile Location gpsLocation;
    /**
     * Accepted GPS fixes since the last removeUpdates; at 50 the network listener is dropped and
     * notifyBestLocation stops applying its 11-second network preference.
     */
    public final AtomicInteger fixCount = new AtomicInteger();
    /**
     * Last location passed to onLocationChanged, compared by identity to suppress repeated
     * reports.
     */
    public volatile Location lastReportedLocation;
    public final LocationManager locationManager;
    public final LocationCallbackAdapter networkListener;
    public volatile Location networkLocation;
    /**
     * Set when the network stream is off, either because that provider was disabled at request
     * time or because GPS reached 50 fixes.
     */
    public final AtomicBoolean networkUnavailable = new AtomicBoolean();
    /**
     * Handle for an outstanding getCurrentLocation request; a new single request cancels and
     * replaces it.
     */
    public CancellationSignal cancellationSignal;
    public final LocationCallbackAdapter singleUpdateListener;

    public PlatformLocationProvider(final Context context, final LocationConsumer locationConsumer, final ErrorLogger errorReporter) {
        // Delivers one-shot fixes, from a cached location or from getCurrentLocation, to the
        // consumer's onLocation.
        this.singleUpdateListener = new LocationCallbackAdapter() {
            @Override
            public final void handleLocation(final Location location) {
                if (PlatformLocationProvider.this.listener != null) {
                    PlatformLocationProvider.this.listener.onLocation(location);
                }
            }
        };
        this.gpsListener = new LocationCallbackAdapter() {
            // Fixes reporting fewer than four satellites are ignored; a missing count is taken as four.
            @Override
            @SuppressLint({"MissingPermission"})
            public final void handleLocation(final Location location) {
                int reported;
                if (location.getExtras() == null) {
                    reported = 0;
                }
                else {
                    reported = location.getExtras().getInt("satellites", 0);
                }
                int satellites;
                if (reported == 0) {
                    satellites = 4;
                }
                else {
                    satellites = reported;
                }
                // A fix whose extras report 3 satellites, for example, returns here without
                // touching the stored fix or the counter.
                if (satellites < 4) {
                    return;
                }
                PlatformLocationProvider.this.gpsLocation = location;
                PlatformLocationProvider.this.fixCount.incrementAndGet();
                // compareAndSet lets only one caller switch the flag, so the network listener is
                // removed at most once until removeUpdates clears the flag. If the network
                // provider was already marked unavailable, no removal happens.
                if (PlatformLocationProvider.this.fixCount.get() >= 50 && PlatformLocationProvider.this.networkUnavailable.compareAndSet(false, true)) {
                    GpsLog.log("lm.nlp.shutdown");
                    PlatformLocationProvider.this.locationManager.removeUpdates(PlatformLocationProvider.this.networkListener);
                }
                notifyBestLocation(PlatformLocationProvider.this);
            }
        };
        // Network fixes are stored without any quality filter.
        this.networkListener = new LocationCallbackAdapter() {
            @Override
            public final void handleLocation(final Location location) {
                PlatformLocationProvider.this.networkLocation = location;
                notifyBestLocation(PlatformLocationProvider.this);
            }
        };
        this.errorReporter = errorReporter;
        ProviderType providerType = ProviderType.LOCATION_MANAGER;
        // Main-thread executor on which getCurrentLocation results are delivered.
        this.executor = ContextCompat.getMainExecutor(context);
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        this.setListener(locationConsumer);
        Location lastKnownLocation = null;
        try {
            // Seeds the consumer with the GPS provider's cached fix; a missing permission leaves
            // it null and only logs NULL.
            lastKnownLocation = this.locationManager.getLastKnownLocation("gps");
        }
        catch (final SecurityException ex) {
            errorReporter.report(ex);
        }
        if (lastKnownLocation != null) {
            GpsLog.log("lm.lkl,(lat=" + lastKnownLocation.getLatitude() + ",lng=" + lastKnownLocation.getLongitude() + ",alt=" + lastKnownLocation.getAltitude() + ",time=" + lastKnownLocation.getTime() + ")");
            // The wrapped listener receives the cached fix once and is then cleared.
            if (this.wrappedListener != null) {
                this.wrappedListener.onLocationChanged(lastKnownLocation);
                this.wrappedListener = null;
            }
            // The same cached fix also reaches the consumer's onLocation through
            // singleUpdateListener.
            this.singleUpdateListener.onLocationChanged(lastKnownLocation);
        }
        else {
            GpsLog.log("lm.lkl,NULL");
        }
    }

    // Reports the GPS fix unless the network fix is clearly newer; reports only when the choice changes.
    public static void notifyBestLocation(final PlatformLocationProvider platformLocationProvider) {
        Location location;
        if (platformLocationProvider.gpsLocation == null) {
            location = platformLocationProvider.networkLocation;
        }
        else if (platformLocationProvider.networkLocation == null) {
            location = platformLocationProvider.gpsLocation;
        }
        else {
            // The network fix wins if it is more than 11 s newer while fewer than 50 GPS fixes
            // have been accepted, or more than 120 s newer at any time. For example, after 10
            // fixes a network fix 15 s newer is chosen, but after 60 fixes it must be over 120 s
            // newer.
            if ((platformLocationProvider.fixCount.get() < 50 && platformLocationProvider.networkLocation.getElapsedRealtimeNanos() > platformLocationProvider.gpsLocation.getElapsedRealtimeNanos() + TimeUnit.SECONDS.toNanos(11L)) || platformLocationProvider.networkLocation.getElapsedRealtimeNanos() > platformLocationProvider.gpsLocation.getElapsedRealtimeNanos() + TimeUnit.SECONDS.toNanos(120L)) {
                location = platformLocationProvider.networkLocation;
            }
            else {
                location = platformLocationProvider.gpsLocation;
            }
        }
        // Identity check: the same object is never reported twice in a row, though a new object
        // with equal coordinates is. With both fixes null after a reset, the pick equals the null
        // lastReportedLocation, so nothing is sent.
        if (location != platformLocationProvider.lastReportedLocation) {
            platformLocationProvider.lastReportedLocation = location;
            if (platformLocationProvider.listener != null) {
                platformLocationProvider.listener.onLocationChanged(location);
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public final void removeUpdates() {
        GpsLog.log("lm.removeLocationUpdates");
        // Clearing the fix state lets the next session start without old fixes and with the
        // 11-second network preference restored.
        this.fixCount.set(0);
        this.gpsLocation = null;
        this.networkLocation = null;
        this.lastReportedLocation = null;
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.gpsListener);
            this.locationManager.removeUpdates(this.networkListener);
            // Clearing the flag lets the 50-fix network shutdown fire again in a later session.
            this.networkUnavailable.set(false);
        }
        if (this.cancellationSignal != null) {
            this.cancellationSignal.cancel();
            this.cancellationSignal = null;
        }
        GpsLog.log("lm.remove");
    }

    @Override
    public final void requestUpdates(final LocationAccuracy locationAccuracy, final long intervalMillis, final float minDistance) {
        try {
            // GPS updates are registered only for PRECISE accuracy; a disabled GPS provider is
            // reported but does not block the network request below.
            if (this.locationManager.isProviderEnabled("gps")) {
                if (LocationAccuracy.PRECISE == locationAccuracy) {
                    GpsLog.log("lm.requestLocationUpdates.gps");
                    this.locationManager.requestLocationUpdates("gps", intervalMillis, minDistance, this.gpsListener, Looper.getMainLooper());
                }
            }
            else {
                this.errorReporter.report(new IllegalStateException("GPS location provider not available"));
            }
            if (this.locationManager.isProviderEnabled("network")) {
                GpsLog.log("lm.requestLocationUpdates.network");
                // The network stream uses a fixed 10-second interval and no distance filter,
                // whatever the caller passed.
                this.locationManager.requestLocationUpdates("network", 10000L, 0.0f, this.networkListener, Looper.getMainLooper());
            }
            else {
                // Marking it unavailable also keeps the 50-fix shutdown from removing a listener
                // that was never registered.
                this.networkUnavailable.set(true);
            }
            GpsLog.log("lm.request(ms=" + intervalMillis + ",m=" + minDistance + ")");
        }
        catch (final SecurityException ex) {
            this.errorReporter.report(ex);
        }
    }

    @Override
    public final void requestSingleUpdate() {
        GpsLog.log("lm.requestSingleLocationUpdate");
        try {
            Optional<Location> lastKnown = Optional.empty();
            try {
                // Providers are tried in the order gps, network, passive, and the first non-null
                // fix under a minute old wins, so a stale GPS fix falls through to a fresh network
                // one. A SecurityException from any lookup leaves the result empty and falls
                // through to getCurrentLocation.
                lastKnown = Arrays.stream(new String[] { "gps", "network", "passive" }).map(this.locationManager::getLastKnownLocation).filter(FreshLocationPredicate.INSTANCE).findFirst();
            }
            catch (final SecurityException ex) {
                this.errorReporter.report(ex);
            }
            if (lastKnown.isPresent()) {
                GpsLog.log("lm.requestSingle.getLastKnownLocation().success," + lastKnown.get().toString() + ")");
                this.singleUpdateListener.onLocationChanged(lastKnown.get());
                return;
            }
            // Only one current-location request is kept; a pending one is cancelled before the new
            // signal is created.
            if (this.cancellationSignal != null) {
                GpsLog.log("lm.requestSingle.cancelPrevious");
                this.cancellationSignal.cancel();
                this.cancellationSignal = null;
            }
            this.cancellationSignal = new CancellationSignal();
            GpsLog.log("lm.requestSingle.getCurrentLocation(gps)");
            // If the request yields null, the adapter's null check stops it, so the consumer gets
            // nothing.
            LocationManagerCompat.getCurrentLocation(this.locationManager, "gps", this.cancellationSignal, this.executor, this.singleUpdateListener::onLocationChanged);
        }
        catch (final SecurityException ex2) {
            this.errorReporter.report(ex2);
        }
    }
}
