/*
 * Singleton that receives platform Location fixes and either hands them to the active recording
 * session's pipeline or runs them through processLocation. processLocation drops stale fixes,
 * smooths and calibrates altitude, persists the position and publishes the result. locationRelay
 * carries the processed point, lastFixRelay the newest raw fix and rawRelay every raw fix, while
 * one-shot requests read singleUpdateRelay. Recording state lives in shared mutable fields
 * (session, altitude filter and smoother, motion subscriptions) that stopRecordingSession tears
 * down. While recording on the fused provider, requestGpsUpdates may add a raw GPS subscription
 * whose listener ignores its fixes.
 */
package app.recording;

import diagnostics.Acknowledgement;

import app.callbacks3.ActionDispatcher;

import altitude.AltitudeCalibrationManager;
import altitude.AltitudeSmoother;
import altitude.AltitudeState;

import analytics.events.RecordingEvent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import battery.BatteryMetrics;

import app.callbacks2.CallbackDispatcher;
import app.callbacks2.SwitchingCallback;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.utils.TextUtils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import consumers.ErrorConsumer;

import diagnostics.LocationDiagnostics;

import app.consumers.ConsumerDispatcher;

import logging2.Loggers;

import app.taltaria.ErrorHandler;

import feature.flags.FeatureFlags;

import app.feature.AppFeature;

import app.misc.LowPassFilter;

import geo.GeoPoint;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.location2.LocationCallbackAdapter;
import app.location2.LocationProviderBase;

import errors.ErrorLogger;


import permissions.PermissionType;
import permissions.PermissionsController;

import pipeline.RecordingPipeline;

import app.preferences.PreferencesProvider;

import app.recording2.SatelliteInfo;

import altitude.AltitudeFilter;


public final class LocationRecorder {
    public static final LocationRecorder INSTANCE = new LocationRecorder();
    /**
     * Used only when altitudeSlopeFilter is on and the position is calibrated;
     * stopRecordingSession sets it to null.
     */
    public AltitudeFilter altitudeFilter;
    /**
     * processLocation reads acceptedPoint3 as the smoothed altitude after each update;
     * stopRecordingSession clears its points and drops it.
     */
    public AltitudeSmoother elevationSmoother;
    public RecordingSession recordingSession;
    /**
     * Holds the subscriptions made by startSleepMonitor; onLocationReceived rebuilds them whenever
     * this is null or disposed during a session.
     */
    public CompositeDisposable motionDisposable;
    public ExecutorService motionExecutor;
    /**
     * One mutable point that is created on the first fix and then updated in place, so every
     * emission on locationRelay is the same object.
     */
    public GeoPoint lastLocation;
    /**
     * Starts at 0, so the first processed fix is always written to preferences.
     */
    public long lastSaveTime;
    public LocationManager locationManager;
    /**
     * Keeps the GPS listener from being registered twice; only a successful request sets it, and
     * removeGpsUpdates clears it.
     */
    public boolean gpsUpdatesActive;
    public final ErrorLogger logger = (ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class, null, null);
    /**
     * Stores lastLat, lastLong and lastTimestamp for getLastKnownLocation to use when no fix has
     * arrived in this process.
     */
    public final SharedPreferences prefs = ((PreferencesProvider) org.koin.java.KoinJavaComponent.get(PreferencesProvider.class, null, null)).getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX);
    public final LowPassFilter medianSmoother = new LowPassFilter();
    public final boolean debugElevationLog = FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_ELEVATION_LOG);
    public final boolean medianAltitudeSmoothing = FeatureFlags.isFeatureEnabled(AppFeature.MEDIAN_ALTITUDE_SMOOTHING);
    public final NoOpGpsListener gpsListener = new NoOpGpsListener();
    /**
     * Processed points from processLocation; the raw relays below receive points built directly
     * from each Location.
     */
    public final BehaviorRelay<GeoPoint> locationRelay = BehaviorRelay.create();
    public final BehaviorRelay<GeoPoint> lastFixRelay = BehaviorRelay.create();
    public final BehaviorRelay<GeoPoint> rawRelay = BehaviorRelay.create();
    /**
     * Filtered to accurate points by requestSingleLocation; as a BehaviorRelay it replays its
     * latest value to each new subscriber.
     */
    public final BehaviorRelay<GeoPoint> singleUpdateRelay = BehaviorRelay.create();
    public final boolean altitudeSlopeFilter = FeatureFlags.isFeatureEnabled(AppFeature.ALTITUDE_SLOPE_FILTER);

    /**
     * LATEST backpressure keeps only the newest point when the main thread falls behind; hide()
     * keeps callers from casting back to the relay.
     */
    public static Flowable<GeoPoint> observeSmoothedLocations() {
        return INSTANCE.locationRelay.toFlowable(BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread()).hide();
    }

    public static Flowable<GeoPoint> observeLastFixes() {
        return INSTANCE.lastFixRelay.toFlowable(BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread()).hide();
    }

    /**
     * Null until onLocationReceived has accepted a fix.
     */
    public static GeoPoint getLastFix() {
        return INSTANCE.lastFixRelay.getValue();
    }

    /**
     * Prefers the newest raw fix and falls back to the persisted position, which carries no
     * altitude, speed or accuracy and uses default satellite info.
     */
    public static GeoPoint getLastKnownLocation() {
        GeoPoint geoPoint = getLastFix();
        if (geoPoint == null) {
            SharedPreferences preferenceFile = INSTANCE.prefs;
            float lat = preferenceFile.getFloat("lastLat", 0.0f);
            float lon = preferenceFile.getFloat("lastLong", 0.0f);
            long timestamp = preferenceFile.getLong("lastTimestamp", 0L);
            // Both coordinates must be non-zero, because getFloat returns the 0 default when
            // nothing was stored.
            if (lat != 0.0f && lon != 0.0f) {
                geoPoint = new GeoPoint(lat, lon, 0.0d, timestamp, 0L, 0.0f, 0.0f, 0.0f, 0, false, false, false, SatelliteInfo.createDefault());
                final StringBuilder sb = new StringBuilder();
                sb.append("clh.last.prefs,(");
                sb.append(geoPoint.toString());
                sb.append(")");
                GpsLog.log(sb.toString());
            }
        } else {
            final StringBuilder sb = new StringBuilder();
            sb.append("clh.last.raw,(");
            sb.append(geoPoint.toString());
            sb.append(")");
            GpsLog.log(sb.toString());
        }
        return geoPoint;
    }

    /**
     * Resolves to an empty Optional without location permission, to a known fix at most 60 s old,
     * or else to the first accurate point from singleUpdateRelay within timeoutMillis. On timeout,
     * TimeoutFallback substitutes the last fix. For example, requestSingleLocationDefault waits
     * 2000 ms before falling back.
     */
    public static Single<Optional<GeoPoint>> requestSingleLocation(final Context context, final long timeoutMillis) {
        PermissionType permission = PermissionType.LOCATION_IDLE;
        Single single;
        if (!PermissionsController.hasPermissions(context, permission)) {
            single = Single.just(Optional.empty());
        } else {
            WlLocation location = getLastKnownLocation();
            // A known location younger than a minute is returned right away.
            if (location != null && System.currentTimeMillis() - location.getTimeStamp() <= 60000L) {
                single = Single.just(Optional.of(location));
            } else {
                Observable relay = INSTANCE.singleUpdateRelay;
                Observable filtered = relay.filter(point -> ((GeoPoint) point).isAccurate());
                Observable mapped = filtered.map(point -> Optional.of(point));
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // timeout() raises TimeoutException when no accurate point arrives within
                // timeoutMillis; the result is delivered on the main thread.
                Observable timed = mapped.timeout(timeoutMillis, unit).observeOn(AndroidSchedulers.mainThread());
                Observable withFallback = timed.onErrorResumeNext(new TimeoutFallback());
                Optional defaultItem = Optional.empty();
                Objects.requireNonNull(defaultItem, "defaultItem is null");
                // If the fallback ends the stream without an item, first() emits the empty default
                // instead of failing.
                Single first = withFallback.first(defaultItem);
                try {
                    // The service is asked for an update when the Single is built, before anyone
                    // subscribes; a point that arrives earlier is still seen because the relay
                    // replays its latest value.
                    final Intent intent = new Intent(context, LocationService.class);
                    intent.putExtra("command", "requestSingleLocationUpdate");
                    context.startService(intent);
                } catch (IllegalStateException e) {
                    // The service could not be started; the request still ends by its timeout.
                }
                single = first;
            }
        }
        return single;
    }

    public static Single<Optional<GeoPoint>> requestSingleLocationDefault(final Context context) {
        return requestSingleLocation(context, 2000L);
    }

    /**
     * Copies every field of the platform fix; the bearing is truncated to an int, so 359.7 becomes
     * 359.
     */
    public final GeoPoint toRecordedLocation(final Location location) {
        return new GeoPoint(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getTime(), location.getElapsedRealtimeNanos(), location.getSpeed(), location.getAccuracy(), getVerticalAccuracy(location), (int) location.getBearing(), location.hasAltitude(), location.hasSpeed(), location.hasBearing(), getSatelliteInfo(location));
    }

    /**
     * Ends a session in a fixed order: flush the pipeline, read the battery, report usage, finish
     * the reporter, then drop the session. Afterwards it clears the motion subscriptions,
     * executor, smoother and filter. These later steps run even when no session exists, so a
     * repeated call is harmless.
     */
    public final void stopRecordingSession() {
        RecordingSession session = this.recordingSession;
        if (session != null) {
            session.locationSource.recorder.flush();
            session.endBattery = session.batteryReader.read();
            if (!session.startBattery.isEmpty() && !session.endBattery.isEmpty()) {
                BatteryMetrics end = session.endBattery;
                long endTime = end.timestamp;
                BatteryMetrics start = session.startBattery;
                long startTime = start.timestamp;
                // The summary is skipped if the end reading is stamped before the start reading.
                if (endTime >= startTime) {
                    try {
                        // Differences are start minus end, so a battery going from 0.80 to 0.65
                        // yields a drop of 0.15.
                        float levelDrop = start.level - end.level;
                        int chargeUsed = start.chargeCounter - end.chargeCounter;
                        long energyUsed = start.energyCounter - end.energyCounter;
                        session.analytics.track(new RecordingEvent.RecordingPerfMetricsEvent(levelDrop, endTime - startTime, chargeUsed, energyUsed));
                    } catch (Exception e) {
                        // A failing summary does not stop the shutdown.
                    }
                }
            }
            session.reporter.finish();
            session.active = false;
            GpsLog.log("recordingSession.stop");
            // With the session gone, onLocationReceived routes later fixes to processLocation.
            this.recordingSession = null;
        }
        if (this.motionDisposable != null) {
            this.motionDisposable.dispose();
            this.motionDisposable = null;
        }
        if (this.motionExecutor != null) {
            // shutdown() lets already queued motion tasks finish but rejects new ones.
            this.motionExecutor.shutdown();
            this.motionExecutor = null;
        }
        AltitudeSmoother smoother = this.elevationSmoother;
        if (smoother != null) {
            smoother.anchorPoint1 = null;
            smoother.anchorPoint2 = null;
            smoother.anchorPoint3 = null;
            smoother.acceptedPoint1 = null;
            smoother.acceptedPoint2 = null;
            smoother.acceptedPoint3 = null;
            smoother.rejectedCount = 0;
            this.elevationSmoother = null;
        }
        this.altitudeFilter = null;
        GpsLog.log("recordingSession.clear");
    }

    /**
     * Reads the parcelable under "satelliteInfo" from the fix extras, and uses the default info
     * when there are no extras or no entry.
     */
    public final SatelliteInfo getSatelliteInfo(final Location location) {
        Bundle extras = location.getExtras();
        SatelliteInfo parcelable = null;
        if (extras != null) {
            parcelable = (SatelliteInfo) extras.getParcelable("satelliteInfo");
        }
        return parcelable == null ? SatelliteInfo.createDefault() : parcelable;
    }

    public final float getVerticalAccuracy(final Location location) {
        // Vertical accuracy exists only from API 26; older devices report 0.
        return Build.VERSION.SDK_INT >= 26 ? location.getVerticalAccuracyMeters() : 0.0f;
    }

    /**
     * Routes one fix and then publishes it raw. The two steps sit in separate try blocks, so a
     * failure in the pipeline or in processLocation still lets the raw relays update. Null fixes
     * are ignored.
     */
    public final void onLocationReceived(final Location location) {
        if (location != null) {
            try {
                if (this.recordingSession != null) {
                    if (this.motionDisposable == null || this.motionDisposable.isDisposed()) {
                        startSleepMonitor(this.recordingSession.locationSource);
                    }
                    // Records the fix's monotonic time on the session before the pipeline
                    // processes it.
                    this.recordingSession.lastNanos.set(location.getElapsedRealtimeNanos());
                    final RecordingPipeline r = this.recordingSession.locationSource;
                    r.recorder.process(location, new ArrayList<>());
                } else {
                    processLocation(location);
                }
            } catch (Exception e) {
                logger.report(e);
            }
            try {
                GeoPoint point = toRecordedLocation(location);
                // Every fix reaches rawRelay, including ones older than the current last fix.
                rawRelay.accept(point);
                // Only a newer fix replaces the last one.
                if (lastFixRelay.getValue() == null || location.getElapsedRealtimeNanos() > lastFixRelay.getValue().elapsedRealtimeNanos
                        || location.getTime() > lastFixRelay.getValue().getTimeStamp()) {
                    // Being newer on either clock is enough, so a fix with older elapsed nanos but
                    // a later wall time still replaces the stored one.
                    lastFixRelay.accept(point);
                }
            } catch (Exception e) {
                logger.report(e);
            }
        }
    }

    /**
     * Returns the calibrated sea-level altitude when the trail records corrected altitudes and
     * some calibration exists. It returns the input unchanged when the trail records corrected
     * altitudes but nothing is calibrated, and null otherwise, which callers treat as keeping
     * their own value. Until full calibration, each call also feeds the GPS altitude to the
     * calibration manager.
     */
    public final Double correctAltitude(final double n) {
        final TrailDb trail = RecordingManager.getInstance().trail;
        Double n2;
        if (trail != null && trail.recordedAltitudesCorrected()) {
            if (AltitudeCalibrationManager.INSTANCE.isAnyCalibrated()) {
                if (!AltitudeCalibrationManager.INSTANCE.isCalibrated()) {
                    AltitudeCalibrationManager.INSTANCE.updateGpsAltitude(n);
                }
                n2 = AltitudeCalibrationManager.INSTANCE.getSeaLevelAltitude();
            } else {
                n2 = n;
            }
        } else {
            if (!AltitudeCalibrationManager.INSTANCE.isCalibrated()) {
                AltitudeCalibrationManager.INSTANCE.updateGpsAltitude(n);
            }
            n2 = null;
        }
        if (LocationDiagnostics.getInstance().enabled) {
            LocationDiagnostics diagnostics = LocationDiagnostics.getInstance();
            // A null result is written to the diagnostics row as 0.0.
            double corrected = n2 != null ? n2.doubleValue() : 0.0;
            AltitudeState state = AltitudeCalibrationManager.INSTANCE.getState();
            // Only the first eight of the thirteen columns are filled; the rest stay null.
            String[] columns = new String[13];
            Arrays.fill(columns, null);
            columns[0] = diagnostics.currentTime();
            columns[1] = Double.toString(corrected);
            columns[2] = Double.toString(state.gpsAltitude);
            columns[3] = Double.toString(state.barometerAltitude);
            columns[4] = Double.toString(state.nmeaAltitude);
            columns[5] = Double.toString(state.seaLevelAltitude);
            columns[6] = state.barometerRegistered ? "baro_reg" : "baro_no_reg";
            columns[7] = state.nmeaRegistered ? "nmea_reg" : "nmea_no_reg";
            diagnostics.write(101, columns);
        }
        return n2;
    }

    /**
     * Turns one fix into the shared lastLocation. Stale fixes are dropped, the timestamp is
     * rebased onto the session clock, and during an active session altitude goes through the
     * median, calibrated or smoothing path. A rejected fix is rolled back to its previous
     * position, the result is logged and saved at most every five minutes, and then it is
     * published. Any exception is reported, and nothing is published for that fix.
     */
    public final void processLocation(final Location location) {
        try {
            // A NaN altitude is replaced by 0 before any later step can read it.
            if (AndroidUtils.isInvalidNumber(location.getAltitude())) {
                logger.report(new RuntimeException("altitude NaN received from gps: " + location.getAltitude()));
                location.setAltitude(0.0);
            }
            if (RecordingManager.getInstance().getState() == RecordingManager.RecordingState.recording) {
                // Raw GPS is requested unconditionally when the fix lacks altitude or speed;
                // otherwise requestGpsUpdates decides by device.
                requestGpsUpdates(!location.hasAltitude() || !location.hasSpeed());
            }

            long timestamp = location.getTime();
            if (this.recordingSession != null) {
                // Wall time is rebuilt from the monotonic clock so changes to the system clock do
                // not shift points. For example, start 1,000,000 ms and 3 s elapsed give
                // 1,003,000; negative gaps clamp to 0.
                final long max = Math.max((location.getElapsedRealtimeNanos() - this.recordingSession.startNanos) / 1000000L, 0L);
                timestamp = this.recordingSession.startTimeMillis + max;
            }
            // The first fix is taken as-is without altitude processing and logged as accepted.
            if (lastLocation == null) {
                lastLocation = this.toRecordedLocation(location);
                lastLocation.setTimeStamp(timestamp);
                TextUtils.isEmpty(location.getProvider());
                if (this.recordingSession != null && recordingSession.active) {
                    this.recordingSession.reporter.log(location, null, Acknowledgement.Accepted.INSTANCE);
                } else if (LocationDiagnostics.getInstance().enabled) {
                    LocationDiagnostics.getInstance().logLocation(LocationDiagnostics.Status.ACCEPTED, location);
                }
            } else {
                // Fixes older than the last one are dropped.
                if (location.getElapsedRealtimeNanos() < lastLocation.elapsedRealtimeNanos && location.getTime() < lastLocation.getTimeStamp()) {
                    // A dropped fix is logged only while recording is not stopped, and it leaves
                    // lastLocation untouched.
                    if (RecordingManager.getInstance().getState() != RecordingManager.RecordingState.stopped) {
                        if (this.recordingSession != null && recordingSession.active) {
                            this.recordingSession.reporter.log(location, null, LocationDiagnostics.Status.DISCARTED_OLD);
                        } else if (LocationDiagnostics.getInstance().enabled) {
                            LocationDiagnostics.getInstance().logLocation(LocationDiagnostics.Status.DISCARTED_OLD, location);
                        }
                    }
                    return;
                }
                // Previous coordinates are kept so a rejected fix can be rolled back below.
                double lat = lastLocation.getLatitude();
                double lon = lastLocation.getLongitude();
                double alt = lastLocation.getAltitude();
                if (AndroidUtils.isInvalidNumber(alt)) {
                    logger.report(new RuntimeException("altitude NaN received from previousAlt: " + alt));
                    alt = 0.0;
                }
                lastLocation.update(location.getLatitude(), location.getLongitude(), location.getAltitude(), timestamp, location.getElapsedRealtimeNanos(), location.getSpeed(), location.getAccuracy(), getVerticalAccuracy(location), (int) location.getBearing(), location.hasAltitude(), location.hasSpeed(), location.hasBearing(), getSatelliteInfo(location));
                TextUtils.isEmpty(location.getProvider());
                if (this.recordingSession != null && recordingSession.active) {
                    // The calibrator sees every fix of an active session, whether or not the fix
                    // is accepted.
                    this.recordingSession.altimetryCalibrator.onLocationUpdate(location);
                    if (medianAltitudeSmoothing) {
                        lastLocation.rawAltitude = lastLocation.getAltitude();
                        final double smoothElevation = recordingSession.altimetryCalibrator.getMedianAltitude();
                        // Double.MIN_VALUE is the smallest positive double, so a zero or negative
                        // median leaves the raw altitude in place.
                        if (smoothElevation > Double.MIN_VALUE) {
                            lastLocation.setAltitude(smoothElevation);
                        }
                    } else if (AltitudeCalibrationManager.INSTANCE.isCalibrated()) {
                        lastLocation.rawAltitude = lastLocation.getAltitude();
                        final Double correctedAltitude = correctAltitude(lastLocation.getAltitude());
                        double correctedSmoothed;
                        Double valueWrapped;

                        if (correctedAltitude != null) {
                            if (altitudeSlopeFilter) {
                                if (lastLocation.accepted) {
                                    altitudeFilter.update(correctedAltitude, lastLocation.getAltitude());
                                    Double n2 = (Double) altitudeFilter.value;
                                    final double doubleValue = n2;
                                    elevationSmoother.update(lastLocation.getLatitude(), lastLocation.getLongitude(), doubleValue);
                                    Double smoothed = elevationSmoother.acceptedPoint3;
                                    valueWrapped = smoothed.doubleValue();
                                } else {
                                    valueWrapped = correctedAltitude;
                                }
                                correctedSmoothed = valueWrapped;
                            } else {
                                correctedSmoothed = correctedAltitude;
                                valueWrapped = null;
                            }
                        } else {
                            correctedSmoothed = lastLocation.getAltitude();
                            valueWrapped = null;
                        }
                        lastLocation.setAltitude(correctedSmoothed);
                        if (this.debugElevationLog) {
                            Loggers.forTag("ELEVATION").info(lastLocation.getLatitude(), lastLocation.getLongitude(), getVerticalAccuracy(location), location.getAltitude(), correctedAltitude, valueWrapped, correctedSmoothed, lastLocation.accepted);
                        }
                    } else if (lastLocation.accepted) {
                        elevationSmoother.update(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAltitude());
                        Double elevation = elevationSmoother.acceptedPoint3;
                        double smoothed = elevation;
                        double smoothedValue;
                        if (this.altitudeSlopeFilter) {
                            smoothedValue = smoothed;
                        } else {
                            smoothedValue = lastLocation.getAltitude();
                        }
                        // Lowest accepted altitude in metres.
                        if (smoothedValue < -418.0) {
                            smoothedValue = -418.0;
                        }

                        double smoothedElevation2;
                        if (!AltitudeCalibrationManager.INSTANCE.isAnyCalibrated()) {
                            // The low-pass offset applies only once some calibration exists;
                            // otherwise 0 is passed.
                            smoothedElevation2 = medianSmoother.filter(smoothedValue, 0.0);
                        } else {
                            smoothedElevation2 = medianSmoother.filter(smoothedValue, medianSmoother.offset);
                        }
                        Double correctedElevation = correctAltitude(smoothedElevation2);
                        if (this.debugElevationLog) {
                            Loggers.forTag("ELEVATION")
                                    .info(
                                            lastLocation.getLatitude(),
                                            lastLocation.getLongitude(),
                                            getVerticalAccuracy(location),
                                            lastLocation.getAltitude(),
                                            smoothed,
                                            smoothedElevation2,
                                            correctedElevation,
                                            Boolean.TRUE
                                    );
                        }
                        // In this branch rawAltitude holds the low-pass value, not the GPS
                        // reading.
                        lastLocation.rawAltitude = smoothedElevation2;
                        if (correctedElevation == null) {
                            correctedElevation = smoothedElevation2;
                        }
                        lastLocation.setAltitude(correctedElevation);
                        if (AndroidUtils.isInvalidNumber(lastLocation.getAltitude())) {
                            logger.report(new RuntimeException("altitude NaN received from smoothElevation: " + lastLocation.getAltitude()));
                            lastLocation.setAltitude(0.0);
                        }
                    } else if (this.debugElevationLog) {
                        Loggers.forTag("ELEVATION")
                                .info(
                                        lastLocation.getLatitude(),
                                        lastLocation.getLongitude(),
                                        getVerticalAccuracy(location),
                                        lastLocation.getAltitude(),
                                        lastLocation.getAltitude(),
                                        lastLocation.getAltitude(),
                                        lastLocation.getAltitude(),
                                        Boolean.FALSE
                                );
                    }
                    // A rejected fix keeps the previous position.
                    if (!lastLocation.accepted) {
                        // Coordinates and altitude go back to the values saved before update();
                        // time, speed and the other fields keep the new fix.
                        lastLocation.setLatitude(lat);
                        lastLocation.setLongitude(lon);
                        lastLocation.setAltitude(alt);
                    }
                }
                if (this.recordingSession != null && recordingSession.active) {
                    // An altitude is reported only when some calibration exists; otherwise null is
                    // passed.
                    Double reportedAltitude = AltitudeCalibrationManager.INSTANCE.isAnyCalibrated() ? Double.valueOf(lastLocation.getAltitude()) : null;
                    this.recordingSession.reporter.log(location, reportedAltitude, lastLocation.status);
                } else if (LocationDiagnostics.getInstance().enabled) {
                    LocationDiagnostics.getInstance().logLocation(lastLocation.status, location);
                }
            }
            // The last position is persisted at most every five minutes.
            if (System.currentTimeMillis() - lastSaveTime > 300000L) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat("lastLat", (float) lastLocation.getLatitude());
                editor.putFloat("lastLong", (float) lastLocation.getLongitude());
                editor.putLong("lastTimestamp", lastLocation.getTimeStamp());
                editor.apply();
                lastSaveTime = System.currentTimeMillis();
            }
            // Subscribers receive the same mutable object each time, so a held reference changes
            // with later fixes.
            locationRelay.accept(lastLocation);
        } catch (Exception e) {
            logger.report(e);
        }
    }

    /**
     * Rebuilds the session's motion subscriptions, disposing any earlier set first. Pipeline
     * events always get a subscriber. With the motion detector enabled, events and a periodic tick
     * are also delivered to one new single-thread executor.
     */
    public final void startSleepMonitor(final RecordingPipeline locationSource) {
        GpsLog.log("clh.slp");
        if (this.motionDisposable != null) {
            this.motionDisposable.dispose();
        }
        this.motionDisposable = new CompositeDisposable();
        motionDisposable.add(locationSource.events
                .subscribe(
                        new CallbackDispatcher(this, 23),
                        new ActionDispatcher(this, 18)
                )
        );
        if (FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_MOTION_DETECTOR)) {
            this.motionExecutor = Executors.newSingleThreadExecutor();
            // One single-thread executor carries both the event handler and the tick, so the two
            // never run at the same time.
            final Scheduler executorScheduler = Schedulers.from(this.motionExecutor);
            this.motionDisposable.add(locationSource.events.observeOn(executorScheduler).subscribe(new SwitchingCallback(this, 14), ErrorConsumer.REPORT_ERROR));
            // The first tick comes 30 s after subscription and then every 30 s; timing runs on the
            // io scheduler and handling on the executor.
            motionDisposable.add(Observable.interval(30L, 30L, TimeUnit.SECONDS, Schedulers.io()).observeOn(executorScheduler).subscribe(new ConsumerDispatcher(this, 17), ErrorHandler.androidUtilsErrorReporter, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }
    }

    /**
     * Acts only on the fused provider when no GPS subscription is active. A false argument
     * requests GPS only on the listed devices; the device match is computed once and cached in
     * AndroidUtils.knownDevice.
     */
    public final void requestGpsUpdates(final boolean b) {
        if (LocationService.providerType.getValue() == LocationProviderBase.ProviderType.FUSED_LOCATION && !this.gpsUpdatesActive) {
            if (!b) {
                // Devices on this list always get raw GPS updates as well.
                if (AndroidUtils.knownDevice == null) {
                    AndroidUtils.knownDevice = Boolean.FALSE;
                    String device = Build.MANUFACTURER + " " + Build.MODEL;
                    String[] devices = AndroidUtils.KNOWN_DEVICES;
                    for (int i = 0; i < 19; i++) {
                        if (device.equalsIgnoreCase(devices[i])) {
                            AndroidUtils.knownDevice = Boolean.TRUE;
                        }
                    }
                }
                if (!AndroidUtils.knownDevice) {
                    return;
                }
            }
            if (this.locationManager == null) {
                this.locationManager = (LocationManager) VeldanixApp.getAppContext().getSystemService("location");
            }
            if (this.locationManager != null) {
                try {
                    if (this.locationManager.getProvider("gps") != null) {
                        // Updates come every 500 ms with no minimum distance, and only if the
                        // device has a GPS provider.
                        this.locationManager.requestLocationUpdates("gps", 500L, 0.0f, gpsListener);
                    }
                    // The flag is set even without a GPS provider, so later calls skip it. A
                    // SecurityException leaves it false, so the next call tries again.
                    this.gpsUpdatesActive = true;
                } catch (SecurityException e) {
                    logger.report(new RuntimeException(e));
                }
            }
        }
    }

    /**
     * Mirrors the conditions of requestGpsUpdates, so nothing is removed unless this class
     * registered the listener.
     */
    public final void removeGpsUpdates() {
        if (LocationService.providerType.getValue() == LocationProviderBase.ProviderType.FUSED_LOCATION && this.gpsUpdatesActive && this.locationManager != null) {
            this.locationManager.removeUpdates(gpsListener);
            this.gpsUpdatesActive = false;
        }
    }

    /**
     * The same instance is passed to requestLocationUpdates and removeUpdates, which removal needs
     * in order to match the registration.
     */
    public static final class NoOpGpsListener extends LocationCallbackAdapter {
        // Received fixes are ignored here.
        @Override
        public final void handleLocation(final Location location) {
        }
    }
}
