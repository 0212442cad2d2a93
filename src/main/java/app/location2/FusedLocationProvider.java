package app.location2;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.WorkSource;

import app.callbacks2.SwitchingCallback;
import app.callbacks3.CallbackDispatcher;
import app.errors.ErrorLogger;
import app.recording.GpsLog;
import app.recording2.LocationAccuracy;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import g8.p_2;
import g8.x_2;

import q6.i_2;
import q6.s_2;

import t6.q_2;

import u7.b_2;
import u7.d_2;
import u7.l_2;

/**
 * Delivers fused-provider fixes to the consumer. A SecurityException is reported to errorReporter
 * instead of propagating.
 */
public final class FusedLocationProvider extends LocationProviderBase {
    public final b_2 client;
    public final ErrorLogger errorReporter;
    public final d_2 locationCallback = new d_2() {
        @Override
        public final void b(LocationResult locationResult) {
            // Nothing is delivered for a null result or when N0 yields null. A missing listener
            // also drops the fix.
            if (locationResult != null && locationResult.N0() != null) {
                final Location location = locationResult.N0();
                if (FusedLocationProvider.this.listener != null) {
                    FusedLocationProvider.this.listener.onLocationChanged(location);
                }
            }
        }

        @Override
        public final void a() {
        }
    };
    public final d_2 highAccuracyCallback = new d_2() {
        @Override
        public final void b(LocationResult locationResult) {
            if (locationResult != null && locationResult.N0() != null) {
                final Location location = locationResult.N0();
                if (FusedLocationProvider.this.listener != null) {
                    // This callback feeds onLocation, unlike locationCallback, which feeds
                    // onLocationChanged.
                    FusedLocationProvider.this.listener.onLocation(location);
                }
            }
        }
    };
    public p_2 pendingRequest;

    public FusedLocationProvider(Context context, LocationConsumer locationConsumer, ErrorLogger errorLogger) {
        this.client = new b_2(context);
        this.errorReporter = errorLogger;
        ProviderType providerType = ProviderType.FUSED_LOCATION;
        // If this throws SecurityException, the constructor still completes, and the listener may
        // already be set.
        try {
            setListener(locationConsumer);
            final s_2.a_2 callBuilder = new s_2.a_2<>();
            callBuilder.a = new za.d_2(this.client, 4);
            callBuilder.d = 2414;
            this.client.d(0, callBuilder.a()).g(new SwitchingCallback(this, 14));
        } catch (final SecurityException ex) {
            this.errorReporter.report(ex);
        }
    }

    @Override
    public final void removeUpdates() {
        final b_2 client = this.client;
        if (client != null) {
            final d_2 callback = this.locationCallback;
            final String simpleName = d_2.class.getSimpleName();
            // These checks reject a null callback or an empty type name before the removal call.
            q_2.k(callback, "Listener must not be null");
            q_2.h(simpleName, "Listener type must not be empty");
            client.b(new i_2.a_2<Object>(callback, simpleName), 2418).j(Runnable::run, l_2.e);
        }
        // pendingRequest itself is kept, so the next requestSingleUpdate reuses the same holder.
        p_2 pendingRequest = this.pendingRequest;
        if (pendingRequest != null) {
            ((x_2) ((p_2) pendingRequest.e).e).x(null);
        }
        GpsLog.log("flp.remove");
    }

    @Override
    public final void requestUpdates(final LocationAccuracy locationAccuracy, final long intervalMillis, final float minDistance) {
        final LocationRequest request = LocationRequest.N0();
        // PRECISE maps to 100 and every other accuracy maps to 104.
        request.Q0((locationAccuracy == LocationAccuracy.PRECISE) ? 100 : 104);
        request.P0(intervalMillis);
        request.R0(minDistance);
        try {
            // Callbacks run on the main looper whatever thread calls this.
            this.client.f(request, this.locationCallback, Looper.getMainLooper());
            // Logged only after registration succeeds.
            GpsLog.log("flp.request(ms=" + intervalMillis + ",m=" + minDistance + ")");
        } catch (final SecurityException ex) {
            this.errorReporter.report(ex);
        }
    }

    @Override
    public final void requestSingleUpdate() {
        try {
            // Created once and reused by every later single request.
            if (this.pendingRequest == null) {
                this.pendingRequest = new p_2(1);
            }
            this.client.e(new u7.a_2(60000L, 0, 100, Long.MAX_VALUE, false, new WorkSource(null)), (p_2) this.pendingRequest.e).g(new CallbackDispatcher(this, 15));
            GpsLog.log("flp.requestSingleLocationUpdate");
        } catch (final SecurityException ex) {
            this.errorReporter.report(ex);
        }
    }
}
