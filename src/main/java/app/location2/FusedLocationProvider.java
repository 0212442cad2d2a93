/*
 * Wraps the Google Play fused location client behind the provider base and forwards its fixes to
 * the shared consumer. Continuous updates arrive in locationCallback and go to the consumer's
 * onLocationChanged. The constructor and requestSingleUpdate hand successful async results to
 * callback objects built around this provider. A single cancellation token source is shared by
 * one-shot requests so that removeUpdates can cancel any still outstanding. A SecurityException
 * from missing location permission is reported to the error logger rather than thrown.
 */
package app.location2;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import app.callbacks2.SwitchingCallback;
import app.callbacks3.CallbackDispatcher;
import errors.ErrorLogger;
import app.recording.GpsLog;
import app.recording2.LocationAccuracy;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationTokenSource;

public final class FusedLocationProvider extends LocationProviderBase {
    public final FusedLocationProviderClient client;
    public final ErrorLogger errorReporter;
    /**
     * Receives the continuous stream started by requestUpdates; only the newest fix of each batch
     * is passed on, and a batch without a fix, or arriving while no consumer is set, is dropped.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            if (locationResult != null && locationResult.getLastLocation() != null) {
                final Location location = locationResult.getLastLocation();
                if (FusedLocationProvider.this.listener != null) {
                    FusedLocationProvider.this.listener.onLocationChanged(location);
                }
            }
        }

        @Override
        public final void onLocationAvailability(LocationAvailability locationAvailability) {
        }
    };
    public final LocationCallback highAccuracyCallback = new LocationCallback() {
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            if (locationResult != null && locationResult.getLastLocation() != null) {
                final Location location = locationResult.getLastLocation();
                if (FusedLocationProvider.this.listener != null) {
                    FusedLocationProvider.this.listener.onLocation(location);
                }
            }
        }
    };
    /**
     * Null until the first single request; holds the token passed to getCurrentLocation so
     * removeUpdates can cancel it.
     */
    public CancellationTokenSource pendingRequest;

    public FusedLocationProvider(Context context, LocationConsumer locationConsumer, ErrorLogger errorLogger) {
        this.client = new FusedLocationProviderClient(context);
        this.errorReporter = errorLogger;
        ProviderType providerType = ProviderType.FUSED_LOCATION;
        try {
            setListener(locationConsumer);
            // The last-known lookup completes asynchronously; only a successful task reaches the
            // callback constructed with this provider and 14.
            this.client.getLastLocation().addOnSuccessListener(new SwitchingCallback(this, 14));
        } catch (final SecurityException ex) {
            this.errorReporter.report(ex);
        }
    }

    @Override
    public final void removeUpdates() {
        final FusedLocationProviderClient client = this.client;
        if (client != null) {
            client.removeLocationUpdates(this.locationCallback);
        }
        // pendingRequest is cleared after cancelling, so the next requestSingleUpdate creates a new holder.
        CancellationTokenSource pendingRequest = this.pendingRequest;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            this.pendingRequest = null;
        }
        GpsLog.log("flp.remove");
    }

    @Override
    public final void requestUpdates(final LocationAccuracy locationAccuracy, final long intervalMillis, final float minDistance) {
        final LocationRequest request = LocationRequest.create();
        // In the Play services API, 100 is PRIORITY_HIGH_ACCURACY and 104 is PRIORITY_LOW_POWER,
        // so any accuracy other than PRECISE gets low-power updates.
        request.setPriority((locationAccuracy == LocationAccuracy.PRECISE) ? 100 : 104);
        request.setInterval(intervalMillis);
        // The client suppresses updates that move less than minDistance metres from the previous
        // one.
        request.setSmallestDisplacement(minDistance);
        try {
            // Callbacks are posted to the main looper, so the consumer runs on the UI thread.
            this.client.requestLocationUpdates(request, this.locationCallback, Looper.getMainLooper());
            GpsLog.log("flp.request(ms=" + intervalMillis + ",m=" + minDistance + ")");
        } catch (final SecurityException ex) {
            this.errorReporter.report(ex);
        }
    }

    @Override
    public final void requestSingleUpdate() {
        try {
            // Created when absent and reused by later single requests until removeUpdates.
            if (this.pendingRequest == null) {
                this.pendingRequest = new CancellationTokenSource();
            }
            // Accepts a cached fix up to 60 seconds old, the same window FreshLocationPredicate
            // uses. Granularity 0 is the permission-level granularity and priority 100 is high
            // accuracy. The Long.MAX_VALUE duration sets no practical timeout, so a request that
            // never gets a fix ends only when the token is cancelled.
            CurrentLocationRequest currentLocationRequest = new CurrentLocationRequest.Builder().setMaxUpdateAgeMillis(60000L).setGranularity(0).setPriority(100).setDurationMillis(Long.MAX_VALUE).build();
            // Tokens come from the shared source, so cancelling it in removeUpdates stops every
            // single request still pending.
            this.client.getCurrentLocation(currentLocationRequest, this.pendingRequest.getToken()).addOnSuccessListener(new CallbackDispatcher(this, 15));
            GpsLog.log("flp.requestSingleLocationUpdate");
        } catch (final SecurityException ex) {
            this.errorReporter.report(ex);
        }
    }
}
