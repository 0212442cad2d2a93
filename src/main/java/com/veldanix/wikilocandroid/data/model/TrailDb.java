/*
 * Stores one trail in Realm: its metadata, counters, elevation totals and a Base64-encoded TWKB
 * geometry, plus an in-memory list of coordinates that is not persisted. Coordinates are filled on
 * demand, either from TrailCache by uuid or by decoding the geometry, and setCoordinates keeps
 * that cache in step. During recording, GPS points enter through addLocationFromGps. It corrects
 * the altitude, then calls addLocation, which clamps altitude spikes, adds distance, sets the
 * start coordinate and date, extends the geometry and updates the elevation totals. It can then
 * rewrite earlier altitudes once calibration succeeds. The transient coordinates, twkbWriter and
 * altitudeAccumulator fields carry state between successive addLocation calls on the same
 * instance.
 */
package com.veldanix.wikilocandroid.data.model;

import android.text.TextUtils;
import android.util.Base64;

import analytics.TrackingLogger;
import analytics.events.RecordingEvent;

import app.misc.TrailGeometry;
import app.misc.TrailsNotifications;

import app.feature.AppFeature;

import app.feedback.AdaptiveControl;
import app.feedback.AdaptiveController;
import app.feedback.PlainAdaptiveControl;

import app.oblarel.RealmHelper;

import app.recording.ElevationLog;
import app.recording.GpsLog;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.recording.RecordingSession;

import app.sync2.LoggedUserProvider;
import app.sync2.ServerUrls;

import altitude.AltitudeCalibrationManager;
import altitude.AltitudeState;
import altitude.AltitudeTracker;

import cache.TrailCache;

import kotlin.collections.CollectionsKt;

import common.AltitudeLogFormat;


import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.codec.twkb.TWKBReader;
import com.veldanix.dtomobile.codec.twkb.TWKBWriter;
import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.MapFileUtils;

import feature.flags.FeatureFlags;

import geo.GeoPoint;
import geo.UnitsPreferences;

import geo.GeoUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_veldanix_wikilocandroid_data_model_TrailDbRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The named getters and setters go through the realmGet$/realmSet$ accessors near the end of the
 * class rather than touching fields directly. Equality and hashing depend only on id.
 */
public class TrailDb extends RealmObject implements TrailOrWaypoint, com_veldanix_wikilocandroid_data_model_TrailDbRealmProxyInterface{
    private static final String TAG = "TrailDb";

    /**
     * Serves as the key for TrailCache lookups in lazyCoordinates and setCoordinates.
     */
    @PrimaryKey
    public String uuid;
    /**
     * Zero means not yet uploaded. isUploaded needs a positive value, addLocationFromGps accepts
     * only zero, and any nonzero value makes recordedAltitudesCorrected return true.
     */
    public long id;
    public int activityTypeId;
    public UserDb author;

    /** Base64-encoded TWKB geometry of the trail coordinates */
    public String geometry;

    /**
     * Reference to start coordinates.
     */
    public WlLocationDb startCoordinate;
    
    /**
     * Grows in addLocation by each positive segment length, and is compared against 50 m in
     * isLongEnough and 500 m in setClosedIfCorresponds.
     */
    public double distance;  // in meters
    /**
     * Stays 0 until addLocation copies in the timestamp of the first coordinate.
     */
    public long date;
    public String name;
    public int difficulty;
    public String liveUid;
    public String descriptionTranslated;
    public boolean partialyImportedLegacy;
    public String description;
    public String mainPhotoUrl;

    public String nearestPlace;
    /**
     * These counters are nullable; getClapCount, hasReviews and hasCommentsOrReviews treat null as
     * 0.
     */
    public Integer commentCount;
    public Integer reviewCount;
    public Integer clapCount;
    public int trailRank;
    private int matesCount;
    public Double rating;
    public Integer favoriteCount;
    public Integer thumbsUpCount;
    public String previewEncodedPolyline;

    public boolean favorite;
    public boolean flagDetail;

    public RealmList<PhotoDb> photos;
    public String url;
    public boolean isDraft;

    /**
     * Holds PrivacyLevel.value; null reads as PUBLIC in getPrivacyLevel.
     */
    public String privacy;

    public RealmList<WayPointDb> waypoints;

    /**
     * Not persisted. It is null until lazyCoordinates decodes or fetches it, or until addLocation
     * creates a list for the first point.
     */
    @Ignore
    private transient ArrayList<WlLocation> coordinates;

    /**
     * Read as milliseconds by getTotalTimeString.
     */
    public long totalTime;

    /**
     * Set by setClosedIfCorresponds. When true, distanceConsideringClosed adds the straight leg
     * from the last point back to the first.
     */
    public boolean closed;

    /**
     * When null on an uploaded trail, uploadedCompletedFactor counts the metadata step as done.
     */
    public Long ownDataLastEdition;

    public RealmList<FollowedTrail> followedTrails;

    public RealmList<UserDb> mates;

    public Boolean isClapped;

    /**
     * Both totals seed altitudeAccumulator when it is created, and they are overwritten only when
     * its update reports a change.
     */
    public double accumulatedElevation;
    public double accumulatedElevationDown;

    /**
     * Stored rounded to whole units. addLocation changes it only after altitudes count as
     * corrected, and correctPreviouslyRecordedAltitudes may reset it to the current point.
     */
    public Integer maxAltitude;

    /**
     * Milliseconds. A positive value marks a trail recorded in the app, and it is the divisor in
     * getAverageSpeedText.
     */
    public Long movingTime;

    public Integer minAltitude;

    private Integer locationProvider;
    public boolean privateTrail;
    private Integer steps;

    /**
     * Created on the first corrected point that addLocation handles for this instance; the
     * AppFeature.MEDIAN_ALTITUDE_SMOOTHING flag picks the implementation.
     */
    @Ignore
    private transient AdaptiveControl altitudeAccumulator;

    /**
     * A non-null writer together with a non-empty geometry lets addLocation append a delta instead
     * of encoding the whole trail again. It is null on a freshly loaded instance, so the first
     * added point triggers a full encode.
     */
    @Ignore
    private transient TWKBWriter twkbWriter;

    /**
     * Set from the barometer calibration state at the moment recorded altitudes are corrected.
     */
    private boolean altimeterBaro;

    /**
     * A new trail starts with id 0, which means not uploaded and recordable through
     * addLocationFromGps, and with difficulty 2.
     */
    public TrailDb() {
        setId(0);
        setDifficulty(2);
        setAltimeterBaro(false);
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public String getDescription() {
        return realmGet$description();
    }


    /**
     * Any stored string other than the two enum values makes PrivacyLevel.from throw
     * IllegalArgumentException.
     */
    public PrivacyLevel getPrivacyLevel(){
        if(realmGet$privacy() == null){
            return PrivacyLevel.PUBLIC;
        }
        return PrivacyLevel.from(realmGet$privacy());
    }

    public int getClapCount() {
        return realmGet$clapCount() != null ? realmGet$clapCount() : 0;
    }

    public void setClapCount(int clapCount) {
        realmSet$clapCount(clapCount);
    }

    public void setTotalTime(long totalTime) {
        realmSet$totalTime(totalTime);
    }


    public void setRating(Double averageRating) {
        realmSet$rating(averageRating);
    }

    public void setFavoriteCount(Integer favoritesNumber) {
        realmSet$favoriteCount(favoritesNumber);
    }

    public void setThumbsUpCount(Integer thumbsUpCount) {
        realmSet$thumbsUpCount(thumbsUpCount);
    }

    public void setAltimeterBaro(boolean altimeterBaro){
        realmSet$altimeterBaro(altimeterBaro);
    }

    public void setClosed(boolean closed){
        realmSet$closed(closed);
    }

    /**
     * A positive id marks a trail that the server has assigned; 0 marks a local trail.
     */
    public boolean isUploaded() {
        return realmGet$id() > 0;
    }

    /**
     * True only for a non-null moving time above zero.
     */
    public boolean isRecordedInApp(){
        return realmGet$movingTime() != null && realmGet$movingTime() > 0;
    }

    @Deprecated
    public String getPrivacy() {
        return realmGet$privacy();
    }

    public boolean isPrivate() {
        return getPrivacyLevel().equals(PrivacyLevel.PRIVATE);
    }

    /**
     * privacy must be non-null because its value field is read directly.
     */
    public void setPrivacyLevel(PrivacyLevel privacy) {
        realmSet$privacy(privacy.value);
    }

    @Override
    public List<PhotoDb> getAllPictures(){
        return RealmHelper.collectAllPhotos(this);
    }

    /**
     * Treats upload as one metadata step plus one step per photo, and returns the finished
     * fraction. For example, with 3 photos, 2 of which have a positive id, and the metadata
     * counted as done, the result is (1 + 2) / 4 = 0.75.
     */
    public float uploadedCompletedFactor(){
        float result;
        // The metadata step counts as done only when the trail has a server id and no pending
        // local edit time.
        boolean moved = realmGet$ownDataLastEdition() == null && getId() > 0;
        
        // The cast needs collectAllPhotos to return an ArrayList.
        ArrayList<PhotoDb> allPhotos = (ArrayList<PhotoDb>) RealmHelper.collectAllPhotos(this);
        int photosDown = 0;
        for(PhotoDb photoDB : allPhotos){
            photosDown += photoDB.getId()>0 ? 1 : 0;
        }
        // The extra step keeps the divisor at least 1, so a trail with no photos returns either 0
        // or 1.
        float totalSteps = allPhotos.size() + 1; //1 for metadata
        float currentCompletedSteps = (moved ? 1 : 0) + photosDown;
        
        result = currentCompletedSteps/totalSteps;
        return result;
    }

    /**
     * Needs at least 50 m and 5 decoded points. A trail with no decodable geometry returns false
     * because lazyCoordinates returns null.
     */
    public boolean isLongEnough() {
        return getDistance() >= 50 && lazyCoordinates()!=null && lazyCoordinates().size()>=5;
    }

    /**
     * When closed, the coordinates must be loadable, since the first point is read without a null
     * check. For example, 4900 m with endpoints 80 m apart gives 4980 m.
     */
    public double distanceConsideringClosed() {

        if(isClosed()){
            double totalDistance = getDistance();
            totalDistance += GeoUtils.distance(lazyCoordinates().get(0), getLastLocation());
            return totalDistance;
        }else {
            return getDistance();
        }
    }

    /**
     * Returns null when there are no coordinates or the list is empty. Calling it may decode the
     * geometry through lazyCoordinates.
     */
    public WlLocation getLastLocation(){
        WlLocation result = null;
        ArrayList<WlLocation> coordinates = lazyCoordinates();
        if(coordinates!=null && !coordinates.isEmpty()){
            result = coordinates.get(coordinates.size()-1);
        }
        return result;
    }

    
    /**
     * Adds a point without altitude clamping, event tracking or a tracker, so the altitude
     * accumulator, if this call creates it, gets a null tracker.
     */
    public void addLocation(Realm realm, WlLocation location, boolean recalculateGeometry) {
        addLocation(realm, null, location, recalculateGeometry, false, null);
    }

    
    /**
     * Allowed only on the trail being recorded (id 0); any other trail gets a RuntimeException.
     * correctAltitude runs before addLocation so that the stored point and the geometry delta use
     * the calibrated altitude.
     */
    public void addLocationFromGps(Realm realm, TrackingLogger logger, GeoPoint location, AltitudeTracker altitudeTracker) {
        if(getId()==0){
            correctAltitude(location);

            addLocation(realm, logger, location, true, true, altitudeTracker);

            List<WlLocation> coordinates = lazyCoordinates();
            // Read after addLocation has appended the new point, so it counts that point.
            final int coordinatesSizeBeforeAdd = coordinates.size();
            // Runs after the point is stored, so a correction here can overwrite that point's
            // altitude along with the earlier ones.
            correctPreviouslyRecordedAltitudes(location, coordinates, altitudeTracker);
            
            // Chooses which points go to the elevation debug log. With logging enabled, every
            // point while the count is below 50 is logged. Below 500, every 25th point is logged,
            // and after that every 100th. For example, 75 is logged, 525 is not, and 600 is.
            if(
                    (AltitudeCalibrationManager.LOG_ENABLED && coordinatesSizeBeforeAdd < 50) ||
                    (coordinatesSizeBeforeAdd < 500 && coordinatesSizeBeforeAdd % 25 == 0) ||
                    coordinatesSizeBeforeAdd % 100 == 0) {

                String uuid = getUuid();
                double altitude = location.getAltitude();
                AltitudeState altitudeState = AltitudeCalibrationManager.INSTANCE.getState();
                String msg = coordinatesSizeBeforeAdd + "-" + AltitudeLogFormat.format(altitude)
                        + "\nDEM state: " + altitudeState.demCalibrator.state + "-D " + altitudeState.demCalibrator.seaLevelAltitude
                        + "\nNMEA state: " + altitudeState.nmeaCalibrator.state + "-D " + altitudeState.nmeaCalibrator.seaLevelAltitude;

                msg += "\n  bar: " + AltitudeLogFormat.format(altitudeState.barometerAltitudeSensor.getRawAltitude()) + "-> " + AltitudeLogFormat.format(altitudeState.barometerAltitudeSensor.getCalibratedAltitude()) + (!altitudeState.barometerCalibrated ? " (not cal)" : "");
                msg += "\n  gps: " + AltitudeLogFormat.format(altitudeState.gpsAltitudeSensor.getRawAltitude()) + "-> " + AltitudeLogFormat.format(altitudeState.gpsAltitudeSensor.getCalibratedAltitude()) + " " + altitudeState.gpsAltitudeSensor.calibrationState;
                msg += "\n";
                // A failure to write the log file is reported as non-fatal and does not interrupt
                // recording.
                try{
                    AndroidUtils.appendToFile(MapFileUtils.createCacheFile("trailElevations_" + uuid, "log", false), msg);
                }catch (Exception e){
                    AndroidUtils.reportException(e, false);
                }
            }
        }else{
            throw new RuntimeException("addLocationFromGps is only possible for current recording trail");
        }
    }


    /**
     * Changes only a point whose altitude still equals its raw reading, and only once recorded
     * altitudes count as corrected. The altitude is replaced only if some calibrator is
     * calibrated.
     */
    private void correctAltitude(GeoPoint location) {
        // replace a not yet corrected altitude with the calibrated one
        if(recordedAltitudesCorrected() && location.getAltitude()==location.rawAltitude){
            AltitudeCalibrationManager altitudeCalibratorInstance = AltitudeCalibrationManager.INSTANCE;
            if(altitudeCalibratorInstance.isAnyCalibrated()){
                location.setAltitude(altitudeCalibratorInstance.getSeaLevelAltitude());
            }
        }
    }
    
    /**
     * While altitudes are uncorrected, it buffers each raw altitude. Once calibration and signal
     * quality allow, it fixes the points recorded so far: it derives a median, rewrites their
     * altitudes, re-encodes the geometry and may reset the elevation statistics.
     */
    private void correctPreviouslyRecordedAltitudes(GeoPoint location, List<WlLocation> coordinates, AltitudeTracker altitudeTracker) {
        if(!recordedAltitudesCorrected()) {
            // This fills the buffer that the median below reads. Because the same condition guards
            // the block below, the current raw value is already in the buffer when the median is
            // taken.
            RecordingManager.getInstance().buffer.add(location.rawAltitude);
        }
        AltitudeCalibrationManager altitudeCalibratorInstance = AltitudeCalibrationManager.INSTANCE;
        if(altitudeCalibratorInstance.isCalibrated() && !recordedAltitudesCorrected()) {
            final int sessionCount = RecordingManager.getCounterValue();
            // Correction goes ahead after 20 counted points, or earlier with a strong fix. For
            // example, 9 satellites with a mean CN0 of 40 gives 360 and qualifies, while 8 × 40 =
            // 320 does not.
            if(sessionCount >= 20 ||
                    (location.satelliteInfo.getNumSatsUsedInFix() * location.satelliteInfo.getMeanCn0() >= 360)) {
                altitudeTracker.getRunning().set(true);
                ElevationLog.log("altitudeCorrected");
                setAltimeterBaro(altitudeCalibratorInstance.isBarometerCalibrated());
                RecordingManager recordingManager = RecordingManager.getInstance();
                // Takes the median of the buffered raw altitudes. Sorted [10, 12, 14, 20] has even
                // size, so index 2 pairs with index 1, giving (12 + 14) / 2 = 13. Sorted [10, 12,
                // 20] gives index 1, which is 12.
                int median = recordingManager.buffer.size() / 2;
                // The double cast relies on the buffer holding only Double values.
                List<Double> sortedBuffer = CollectionsKt.sorted((List<Double>) (List) recordingManager.buffer);
                Double middleValue = null;
                if(recordingManager.buffer.size() % 2 == 0) {
                    middleValue = (sortedBuffer.get(median -1) + sortedBuffer.get(median)) / 2;
                } else {
                    middleValue = sortedBuffer.get(median);
                }
                // Only GPS calibration feeds the median to the GPS sensor; both sensors are then
                // told the calibration succeeded.
                if(altitudeCalibratorInstance.isGpsCalibrated()) {
                    if(altitudeCalibratorInstance.gpsSensor != null) {
                        altitudeCalibratorInstance.gpsSensor.updateFromGps(middleValue);
                        altitudeCalibratorInstance.gpsSensor.onSuccess();
                    }
                    if(altitudeCalibratorInstance.barometerSensor != null) {
                        altitudeCalibratorInstance.barometerSensor.onSuccess();
                    }
                }
                // Every one of the last counter-value coordinates gets the same calibrated
                // sea-level altitude. For example, with 30 coordinates and a counter of 12,
                // indices 18 to 29 are rewritten. The counter must not exceed the list size.
                if(altitudeCalibratorInstance.isGpsCalibrated() || altitudeCalibratorInstance.isBarometerCalibrated()) {
                    final int uncorrectedCount = RecordingManager.getCounterValue();
                    final Double calibratedValue = altitudeCalibratorInstance.getSeaLevelAltitude();
                    for(int i = coordinates.size() - uncorrectedCount; i < coordinates.size(); i++) {
                        coordinates.get(i).setAltitude(calibratedValue);
                    }

                    // The whole geometry is encoded again because earlier points changed, which
                    // delta appending cannot express. The writer is kept so later points can be
                    // appended as deltas.
                    if(twkbWriter == null){
                        twkbWriter = new TWKBWriter();
                    }
                    String encodedGeometry = android.util.Base64.encodeToString(twkbWriter.write(new TrailGeometry(this)), android.util.Base64.DEFAULT);
                    setGeometry(encodedGeometry);

                    // When every stored point was uncorrected, the old totals and extremes mean
                    // nothing, so they restart from the current point. If the accumulator has not
                    // been created yet, the next corrected point seeds it from these zeros.
                    if(coordinates.size() == RecordingManager.getCounterValue()) {
                        setAccumulatedElevation(0.0);
                        setAccumulatedElevationDown(0.0);
                        setMaxAltitude((int) Math.round(location.getAltitude()));
                        setMinAltitude((int) Math.round(location.getAltitude()));
                    }
                }
            }
        }
    }

    
    /**
     * The work runs in a fixed order: altitude adjustment against the previous point, logging,
     * appending, start coordinate and date, geometry, distance, straight-line event, then altitude
     * statistics. A null location is ignored.
     */
    public void addLocation(Realm realm, TrackingLogger logger, WlLocation locationToAdd, boolean recalculateGeometry, boolean correctedAltitudes, AltitudeTracker altitudeTracker) {
        if(locationToAdd==null){
            return;
        }
        double distSegment = 0.0;
        // The segment and the geometry delta are measured against this point. Fetching it also
        // triggers lazy decoding, so getCoordinates below sees the decoded list.
        WlLocation previousLocation = getLastLocation();
        if(previousLocation != null) {
            distSegment = GeoUtils.distance(locationToAdd, previousLocation);
            if(recordedAltitudesCorrected()){
                // Clamping applies only to GPS points added while the recording manager is
                // recording and the point moved a positive distance.
                if(correctedAltitudes && lazyCoordinates() != null && distSegment > 0 && RecordingManager.getInstance().getState() == RecordingManager.RecordingState.recording) {
                    double previousAltitude = previousLocation.getAltitude();
                    double altitudeDiffWithLast = locationToAdd.getAltitude() - previousAltitude;

                    // limit altitude spikes relative to the horizontal distance
                    double allowedMinimumVertical = 3.5;
                    // The largest allowed vertical change is three times the horizontal step, but
                    // never less than 3.5. For example, a 2 m step allows ±6, so a 10 m rise
                    // becomes +6. A 1 m step allows ±3.5, so an 8 m drop becomes −3.5.
                    double altMinMax = Math.max(3.0 * distSegment, allowedMinimumVertical);
                    if(Math.abs(altitudeDiffWithLast)>altMinMax) {
                        if(altitudeDiffWithLast>0){
                            altitudeDiffWithLast = altMinMax;
                        }else{
                            altitudeDiffWithLast = altMinMax * -1;
                        }

                        locationToAdd.setAltitude(previousAltitude + altitudeDiffWithLast);
                    }
                }
            }else{
                // Until correction, each point copies the previous altitude, keeping the
                // uncorrected stretch flat until correctPreviouslyRecordedAltitudes rewrites it.
                locationToAdd.setAltitude(previousLocation.getAltitude());
            }
        }

        String locationAdded = "t.loc,(lat=" + locationToAdd.getLatitude() + ",lng=" + locationToAdd.getLongitude() + ",a=" + locationToAdd.getAltitude() + ",ts=" + locationToAdd.getTimeStamp() + ",aC=" + recordedAltitudesCorrected() + ")";
        ElevationLog.log(locationAdded);
        GpsLog.log(locationAdded);
        

        // The list is created only when nothing was decoded. setCoordinates also registers it in
        // TrailCache when this object is valid.
        if(getCoordinates() == null) {
            setCoordinates(new ArrayList<WlLocation>());
        }
        getCoordinates().add(locationToAdd);

        final WlLocation someCoord = getCoordinates().get(0);
        // The start coordinate is created once from the first point. A managed trail needs the
        // Realm object created through the realm, which must be in a write transaction. For an
        // unmanaged trail, realm may be null.
        if(getStartCoordinate() == null) {
            WlLocationDb newStartCoordinate = null;
            if(isManaged()) {
                newStartCoordinate = realm.createObject(WlLocationDb.class);
            } else {
                newStartCoordinate = new WlLocationDb();
            }
            WlLocationDb.setValuesFrom(newStartCoordinate, someCoord);
            setStartCoordinate(newStartCoordinate);
        }
        if(getDate() == 0) {
            setDate(someCoord.getTimeStamp());
        }

        // The delta path appends latitude, longitude, altitude and time differences to the decoded
        // bytes. Any failure is reported and leaves the geometry as it was. Otherwise the whole
        // trail is encoded and a writer is created for the following points.
        if(recalculateGeometry){
            if(twkbWriter !=null && !TextUtils.isEmpty(getGeometry())){
                if(previousLocation!=null){
                    try{
                        byte[] encodedGeometry = android.util.Base64.decode(getGeometry(), android.util.Base64.DEFAULT);
                        encodedGeometry = twkbWriter.addDelta(encodedGeometry,
                                locationToAdd.getLatitude() - previousLocation.getLatitude(),
                                locationToAdd.getLongitude() - previousLocation.getLongitude(),
                                locationToAdd.getAltitude() - previousLocation.getAltitude(),
                                locationToAdd.getTimeStamp() - previousLocation.getTimeStamp());
                        setGeometry(android.util.Base64.encodeToString(encodedGeometry, android.util.Base64.DEFAULT));
                    }catch (Exception e){
                        AndroidUtils.reportException(e, true);
                        e.printStackTrace();
                    }
                }else{
                    // This is the case where a writer and a geometry exist but there is no
                    // previous point. It is reported and the geometry is not extended.
                    AndroidUtils.setCrashKey("recorded geometry", getGeometry());
                    AndroidUtils.reportException(new RuntimeException("geometry not empty but no last location known"), true);
                }
            }else {
                twkbWriter = new TWKBWriter();
                String encodedGeometry = android.util.Base64.encodeToString(twkbWriter.write(new TrailGeometry(this)), android.util.Base64.DEFAULT);
                setGeometry(encodedGeometry);
            }
        }

        // A zero segment, such as the first point or a repeated position, leaves the distance
        // unchanged.
        if(distSegment > 0) {
            setDistance(getDistance() + distSegment);
        }
        // A jump of more than 500 m between two points is reported as a straight-line event, but
        // only when a logger was supplied.
        if(distSegment > 500 && logger!=null) {
            logger.track(new RecordingEvent.RecordingStraightLineEvent(distSegment));
        }

        // Extremes and climb totals include only corrected altitudes. Before correction these
        // fields keep their previous values.
        if(recordedAltitudesCorrected()){
            // The comparison uses the unrounded altitude against the stored rounded value. For
            // example, with a stored max of 100, an altitude of 100.4 passes and stores
            // round(100.4) = 100 again.
            if(getMaxAltitude() == null || locationToAdd.getAltitude() > getMaxAltitude()) {
                setMaxAltitude((int) Math.round(locationToAdd.getAltitude()));
            }
            if(getMinAltitude() == null || locationToAdd.getAltitude() < getMinAltitude()) {
                setMinAltitude((int) Math.round(locationToAdd.getAltitude()));
            }
    
            // Seeding with the persisted totals lets a reloaded or resumed trail keep counting
            // from its saved climb and descent.
            if(altitudeAccumulator == null){
                if(FeatureFlags.isFeatureEnabled(AppFeature.MEDIAN_ALTITUDE_SMOOTHING)) {
                    altitudeAccumulator = new AdaptiveController(altitudeTracker);
                } else {
                    altitudeAccumulator = new PlainAdaptiveControl();
                }
                altitudeAccumulator.setPositiveAccumulator(getAccumulatedElevation());
                altitudeAccumulator.setNegativeAccumulator(getAccumulatedElevationDown());
            }
            // The totals are written back only when update reports that they changed.
            boolean updated = altitudeAccumulator.update(locationToAdd.getAltitude());
            if(updated){
                setAccumulatedElevation(altitudeAccumulator.getPositiveAccumulator());
                setAccumulatedElevationDown(altitudeAccumulator.getNegativeAccumulator());
            }
        }
    }

    /** Altitudes are considered corrected for uploaded trails or when no recording session is active. */
    public boolean recordedAltitudesCorrected() {
        // Any trail with a server id counts as corrected.
        if(realmGet$id() != 0){
            return true;
        }
        // No active session also counts as corrected. Otherwise the session calibrator's running
        // flag decides.
        RecordingSession session = LocationRecorder.INSTANCE.recordingSession;
        if(session == null){
            return true;
        }
        return session.altimetryCalibrator.getRunning().get();
    }


    /**
     * Returns the raw field without loading anything, so it can be null while the geometry still
     * exists; lazyCoordinates is the loading path.
     */
    public ArrayList<WlLocation> getCoordinates() {
        return coordinates;
    }

    /**
     * The interface's type maps onto the activity type id.
     */
    @Override
    public int getType() {
        return getActivityTypeId();
    }

    @Override
    public void setType(int type) {
        setActivityTypeId(type);
    }


    /**
     * The start coordinate acts as the main location and is null until the first point is added.
     */
    @Override
    public WlLocationDb getMainLocation() {
        return getStartCoordinate();
    }

    public boolean hasReviews() {
        return realmGet$reviewCount() != null && realmGet$reviewCount() > 0;
    }

    /**
     * Null counts are treated as 0. For example, null comments and 2 reviews give true.
     */
    public boolean hasCommentsOrReviews() {
        return (realmGet$commentCount() != null ? realmGet$commentCount() : 0)
                + (realmGet$reviewCount() != null ? realmGet$reviewCount() : 0) > 0;
    }

    /**
     * A missing minimum is shown as 0.
     */
    public String getMinAltitudeText(boolean includeUnits){
        Integer altitude = getMinAltitude();
        if(altitude == null) {
            altitude = 0;
        }
        if(includeUnits){
            return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(altitude);
        }else{
            return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(altitude);
        }
    }

    /**
     * A missing maximum is shown as 0.
     */
    public String getMaxAltitudeText(boolean includeUnits){
        Integer altitude = getMaxAltitude();
        if(altitude == null){
            altitude = 0;
        }
        if(includeUnits){
            return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(altitude);
        }else{
            return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(altitude);
        }
    }

    public String getAccumulatedText(){
        return getAccumulatedText(true);
    }

    /**
     * A Realm object that is no longer valid, because it was deleted or its Realm closed, yields
     * an empty string instead of reading its fields.
     */
    public String getAccumulatedText(boolean addUnits){
        if(isValid()){
            if(addUnits){
                return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(getAccumulatedElevation());
            }else{
                return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(getAccumulatedElevation());
            }
        } else {
            return "";
        }
    }
    
    public String getAccumulatedDownText(){
        return getAccumulatedDownText(true);
    }

    /**
     * Reads the descent total without the isValid check that the ascent text uses.
     */
    public String getAccumulatedDownText(boolean addUnits){
        if(addUnits){
            return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(getAccumulatedElevationDown());
        }else{
            return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(getAccumulatedElevationDown());
        }
    }

    public String getDistanceText(){
        return getDistanceText(true);
    }

    /**
     * Uses the nautical distance format when the activity type calls for it, and returns an empty
     * string for an invalid object.
     */
    public String getDistanceText(boolean addUnits){
        if(isValid()){
            UnitsPreferences.MeasureFormat measureType = UnitsPreferences.MeasureFormat.distance;
            measureType = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(measureType, getActivityTypeId());
            if(addUnits){
                return measureType.getLocalizedValueWithUnits(getDistance());
            }else{
                return measureType.getLocalizedValueFromMeters(getDistance());
            }
        } else {
            return "";
        }
    }

    /**
     * Returns 0 when the moving time is null or zero, which avoids dividing by zero.
     */
    public String getAverageSpeedText(boolean addUnits){
        UnitsPreferences.MeasureFormat measureType = UnitsPreferences.MeasureFormat.speed;
        measureType = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(measureType, getActivityTypeId());
        
        double speed = 0;
        if(getMovingTime()!=null && getMovingTime() != 0){
            // Moving time is in milliseconds and is converted to seconds, so the result is metres
            // per hour. For example, 10000 m in 3600000 ms gives 10000 * 3600 / 3600 = 10000.
            speed = (3600* getDistance()) / (getMovingTime() / 1000.0);
        }
        
        if(addUnits){
            return measureType.getLocalizedValueWithUnits(speed);
        }else{
            return measureType.getLocalizedValueFromMeters(speed);
        }
    }

    /**
     * Shows "-" when no coordinates can be loaded. A null last entry is shown as altitude 0.
     */
    public String getLastAltitudeText(boolean addUnits){
        double altitude = 0;
        if(lazyCoordinates()!=null && !lazyCoordinates().isEmpty()){
            WlLocation lastLocation = lazyCoordinates().get(lazyCoordinates().size()-1);
            if(lastLocation!=null){
                altitude = lastLocation.getAltitude();
            }
            
            if(addUnits){
                return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(altitude);
            }else{
                return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(altitude);
            }
        }else{
            return "-";
        }
    }

    /**
     * Splits milliseconds into hours and leftover minutes. For example, 5,400,000 ms gives 1 h and
     * 90 − 60 = 30 min, so the text is "1 h 30 min".
     */
    public String getTotalTimeString() {
        long timeInMillis = getTotalTime();
        return String.format("%d h %d min",
                (int) TimeUnit.MILLISECONDS.toHours(timeInMillis),
                (int) (TimeUnit.MILLISECONDS.toMinutes(timeInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillis)))
        );
    }
    
    /**
     * A null moving time gives an empty string; otherwise the format matches getTotalTimeString.
     */
    public String getMovingTimeString() {
        if(getMovingTime() == null){
            return "";
        }else {
            long timeInMillis = getMovingTime();
            return String.format("%d h %d min",
                    (int) TimeUnit.MILLISECONDS.toHours(timeInMillis),
                    (int) (TimeUnit.MILLISECONDS.toMinutes(timeInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillis)))
            );
        }
    }

    public String getWlLink() {
        return getWlLink(false);
    }

    /**
     * A trail that is not uploaded has no link. A printable QR link needs a logged-in user and
     * casts both ids to int. Otherwise the stored url is used, or, failing that, one is built from
     * the base URL and the id.
     */
    public String getWlLink(boolean forPrintableQr) {
        if(getId() <= 0){
            return null;
        }
        if(forPrintableQr){
            if(LoggedUserProvider.isLoggedIn()){
                return ShortlinkSharedUtils.generateTrailShortlinkForPrintableQR((int) getId(), Locale.getDefault(),
                        ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_ANDROID, (int) LoggedUserProvider.getLastUserId());
            }
            return null;
        }
        if(!TextUtils.isEmpty(getUrl())){
            return getUrl();
        }
        return ServerUrls.getBaseUrl() + "/veldanix/view.do?id=" + getId();
    }
    
    /**
     * Tries TrailCache by uuid first, then decodes the Base64 TWKB geometry. A null or empty
     * geometry, or one equal to the literal checked here, returns null without setting anything. A
     * decoding failure is reported and the field stays null.
     */
    public ArrayList<WlLocation> lazyCoordinates(){
        if(getCoordinates() == null){
            
            if(TrailCache.getInstance().uuids.contains(getUuid())){
                setCoordinates(TrailCache.getInstance().coordinatesByUuid.get(getUuid()));
            }else{
                String geometry = getGeometry();
                if(geometry!=null && geometry.length()>0 && !geometry.equals("whgH\n")){
                    TrailsNotifications notifications = new TrailsNotifications();
                    TWKBReader geometryDecoder = new TWKBReader();
                    try {
                        // The crash key is set before parsing so that a crash while decoding
                        // carries the trail id and the raw geometry.
                        AndroidUtils.setCrashKey("lastGeometryToParse", getId() + ": " + geometry);
                        geometryDecoder.read(android.util.Base64.decode(geometry, android.util.Base64.DEFAULT), notifications);
                        setCoordinates(notifications.coordinates);
                    }catch (Exception e){
                        AndroidUtils.reportException(e, true);
                    }
                }else{
                    return null;
                }
            }
        }
        return getCoordinates();
    }

    /**
     * Marks the trail closed when it is longer than 500 m and its endpoints are under 250 m apart.
     * For example, a 3 km loop ending 100 m from its start is closed, while a 400 m walk is not.
     * The coordinates must be loadable.
     */
    public void setClosedIfCorresponds(){
        if(getDistance()> 500.0 && GeoUtils.distance(lazyCoordinates().get(0), lazyCoordinates().get(lazyCoordinates().size()-1)) < 250.0){
            setClosed(true);
        }else{
            setClosed(false);
        }
    }

    /**
     * When this object is valid, a non-null list is cached under the uuid and a null list removes
     * the cache entry. For an invalid object only the field changes.
     */
    public void setCoordinates(ArrayList<WlLocation> coordinates) {
        this.coordinates = coordinates;
        if(this.isValid()) {
            if(coordinates != null) {
                TrailCache.getInstance().put(this, coordinates);
            }else{
                TrailCache.getInstance().remove(getUuid());
            }
        }
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public Double getRating() {
        return realmGet$rating();
    }

    @Override
    public String getUuid(){
        return realmGet$uuid();
    }

    public void setUuid(String uuid){
        realmSet$uuid(uuid);
    }

    @Override
    public String getDescriptionTranslated() {
        return realmGet$descriptionTranslated();
    }

    public void setDescriptionTranslated(String descriptionTranslated) {
        realmSet$descriptionTranslated(descriptionTranslated);
    }

    public Integer getFavoriteCount() {
        return realmGet$favoriteCount();
    }

    public String getPreviewEncodedPolyline() {
        return realmGet$previewEncodedPolyline();
    }

    public void setPreviewEncodedPolyline(String previewEncodedPolyline) {
        realmSet$previewEncodedPolyline(previewEncodedPolyline);
    }

    public double getDistance() {   // in meters
        return realmGet$distance();
    }
    
    public WlLocationDb getStartCoordinate(){
            return realmGet$startCoordinate();
    }

    public void setStartCoordinate(WlLocationDb startCoordinate) {
        realmSet$startCoordinate(startCoordinate);
    }

    public long getDate() {
        return realmGet$date();
    }

    public void setDate(long date) {
        realmSet$date(date);
    }

    public String getMainPhotoUrl() {
        return realmGet$mainPhotoUrl();
    }

    public Integer getReviewCount() {
        return realmGet$reviewCount();
    }

    public Integer getCommentCount() {
        return realmGet$commentCount();
    }

    @Override
    public RealmList<PhotoDb> getPhotos() {
        return realmGet$photos();
    }

    @Override
    public void setPhotos(RealmList<PhotoDb> photos) {
        realmSet$photos(photos);
    }

    public int getMatesCount() {
        return realmGet$matesCount();
    }

    public RealmList<WayPointDb> getWaypoints() {
        return realmGet$waypoints();
    }

    public void setWaypoints(RealmList<WayPointDb> waypoints) {
        realmSet$waypoints(waypoints);
    }

    public String getLiveUid() {
        return realmGet$liveUid();
    }

    public int getDifficulty() {
        return realmGet$difficulty();
    }

    public long getTotalTime() {
        return realmGet$totalTime();
    }

    public RealmList<FollowedTrail> getFollowedTrails() {
        return realmGet$followedTrails();
    }

    public void setFollowedTrails(RealmList<FollowedTrail> followedTrails) {
        realmSet$followedTrails(followedTrails);
    }

    public int getActivityTypeId() {
        return realmGet$activityTypeId();
    }

    public int getTrailRank() {
        return realmGet$trailRank();
    }

    public void setTrailRank(int trailRank) {
        realmSet$trailRank(trailRank);
    }

    public Long getMovingTime() {
        return realmGet$movingTime();
    }

    public void setMovingTime(Long movingTime) {
        realmSet$movingTime(movingTime);
    }

    public Integer getMaxAltitude() {
        return realmGet$maxAltitude();
    }

    public void setMaxAltitude(Integer maxAltitude) {
        realmSet$maxAltitude(maxAltitude);
    }

    public Integer getMinAltitude() {
        return realmGet$minAltitude();
    }

    public void setMinAltitude(Integer minAltitude) {
        realmSet$minAltitude(minAltitude);
    }

    public double getAccumulatedElevation() {
        return realmGet$accumulatedElevation();
    }

    public void setAccumulatedElevation(double accumulatedElevation) {
        realmSet$accumulatedElevation(accumulatedElevation);
    }

    public double getAccumulatedElevationDown() {
        return realmGet$accumulatedElevationDown();
    }

    public void setAccumulatedElevationDown(double accumulatedElevationDown) {
        realmSet$accumulatedElevationDown(accumulatedElevationDown);
    }

    public String getGeometry() {
        return realmGet$geometry();
    }

    public Long getOwnDataLastEdition() {
        return realmGet$ownDataLastEdition();
    }

    public RealmList<UserDb> getMates() {
        return realmGet$mates();
    }

    public Integer getThumbsUpCount() {
        return realmGet$thumbsUpCount();
    }

    public Integer getSteps() {
        return realmGet$steps();
    }

    public void setSteps(Integer steps) {
        realmSet$steps(steps);
    }

    public boolean isClosed() {
        return realmGet$closed();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public UserDb getAuthor() {
        return realmGet$author();
    }

    public String getNearestPlace() {
        return realmGet$nearestPlace();
    }

    /**
     * A null flag reads as false.
     */
    public boolean isClapped() {
        return realmGet$isClapped() != null ? realmGet$isClapped() : false;
    }

    public boolean isFlagDetail() {
        return realmGet$flagDetail();
    }

    public boolean isDraft() {
        return realmGet$isDraft();
    }

    public boolean isFavorite() {
        return realmGet$favorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$favorite(favorite);
    }

    public boolean isAltimeterBaro(){ return realmGet$altimeterBaro(); }

    public Integer getLocationProvider() {
        return realmGet$locationProvider();
    }

    @Override
    public void setOwnDataLastEdition(Long time){
        realmSet$ownDataLastEdition(time);
    }

    public void setMates(final RealmList<UserDb> mates) {
        realmSet$mates(mates);
    }

    public void setMatesCount(int matesCount) {
        realmSet$matesCount(matesCount);
    }

    public void setClapped(boolean clapped) {
        realmSet$isClapped(clapped);
    }

    public void setLocationProvider(Integer locationProvider) {
        realmSet$locationProvider(locationProvider);
    }

    public void setGeometry(String geometry) {
        realmSet$geometry(geometry);
    }

    @Override
    public void setMainPhotoUrl(String mainPhotoUrl) {
        realmSet$mainPhotoUrl(mainPhotoUrl);
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    public void setActivityTypeId(int activityTypeId) {
        realmSet$activityTypeId(activityTypeId);
    }

    public void setAuthor(UserDb author){
        realmSet$author(author);
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public void setFlagDetail(boolean flagDetail){
        realmSet$flagDetail(flagDetail);
    }

    public void setLiveUid(String liveUid) {
        realmSet$liveUid(liveUid);
    }

    @Override
    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setPartialyImportedLegacy(boolean partialyImportedLegacy) {
        realmSet$partialyImportedLegacy(partialyImportedLegacy);
    }

    /**
     * The Boolean is unboxed for the primitive field, so null would throw a NullPointerException.
     */
    public void setDraft(Boolean draft) {
        realmSet$isDraft(draft);
    }

    public void setDifficulty(int difficulty) {
        realmSet$difficulty(difficulty);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setNearestPlace(String nearestPlace){
        realmSet$nearestPlace(nearestPlace);
    }

    public void setCommentCount(Integer commentCount){
        realmSet$commentCount(commentCount);
    }

    public void setReviewCount(Integer reviewCount){
        realmSet$reviewCount(reviewCount);
    }

    @Deprecated
    public void setPrivacy(String privacy){
        realmSet$privacy(privacy);
    }

    /**
     * Each constant's value is the string persisted in the privacy field.
     */
    public enum PrivacyLevel {
        PUBLIC("public"),
        PRIVATE("private");
        
        
        public final String value;

        PrivacyLevel(String value){
            this.value = value;
        }

        /**
         * Matches case-sensitively. A value matching no constant, including null, throws
         * IllegalArgumentException.
         */
        public static PrivacyLevel from(String value){
            for(PrivacyLevel possibleValue:values()){
                if(possibleValue.value.equals(value)){
                    return possibleValue;
                }
            }
            
            throw new IllegalArgumentException("unknown privacy Value");
        }
    }

    /**
     * Compares only server ids, so two different trails that are still local (both id 0) are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrailDb)) return false;

        TrailDb trailDb = (TrailDb) o;

        return getId() == trailDb.getId();
    }

    /**
     * Folds the 64-bit id into 32 bits, matching equals. For example, id 5 gives 5, and id 2^32
     * gives 1.
     */
    @Override
    public int hashCode() {
        return (int) (getId() ^ (getId() >>> 32));
    }

    public boolean isPrivateTrail() {
        return realmGet$privateTrail();
    }

    public void setPrivateTrail(boolean privateTrail) {
        realmSet$privateTrail(privateTrail);
    }

    public boolean isPartialyImportedLegacy() {
        return realmGet$partialyImportedLegacy();
    }

    /**
     * On an unmanaged instance these accessors read and write the plain fields directly.
     */
    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public int realmGet$activityTypeId() {
        return this.activityTypeId;
    }

    @Override
    public void realmSet$activityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    @Override
    public UserDb realmGet$author() {
        return this.author;
    }

    @Override
    public void realmSet$author(UserDb author) {
        this.author = author;
    }

    @Override
    public String realmGet$geometry() {
        return this.geometry;
    }

    @Override
    public void realmSet$geometry(String geometry) {
        this.geometry = geometry;
    }

    @Override
    public WlLocationDb realmGet$startCoordinate() {
        return this.startCoordinate;
    }

    @Override
    public void realmSet$startCoordinate(WlLocationDb startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    @Override
    public double realmGet$distance() {
        return this.distance;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public long realmGet$date() {
        return this.date;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public int realmGet$difficulty() {
        return this.difficulty;
    }

    @Override
    public void realmSet$difficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public String realmGet$liveUid() {
        return this.liveUid;
    }

    @Override
    public void realmSet$liveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    @Override
    public String realmGet$descriptionTranslated() {
        return this.descriptionTranslated;
    }

    @Override
    public void realmSet$descriptionTranslated(String descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    @Override
    public boolean realmGet$partialyImportedLegacy() {
        return this.partialyImportedLegacy;
    }

    @Override
    public void realmSet$partialyImportedLegacy(boolean partialyImportedLegacy) {
        this.partialyImportedLegacy = partialyImportedLegacy;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$mainPhotoUrl() {
        return this.mainPhotoUrl;
    }

    @Override
    public void realmSet$mainPhotoUrl(String mainPhotoUrl) {
        this.mainPhotoUrl = mainPhotoUrl;
    }

    @Override
    public String realmGet$nearestPlace() {
        return this.nearestPlace;
    }

    @Override
    public void realmSet$nearestPlace(String nearestPlace) {
        this.nearestPlace = nearestPlace;
    }

    @Override
    public Integer realmGet$commentCount() {
        return this.commentCount;
    }

    @Override
    public void realmSet$commentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public Integer realmGet$reviewCount() {
        return this.reviewCount;
    }

    @Override
    public void realmSet$reviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    @Override
    public Integer realmGet$clapCount() {
        return this.clapCount;
    }

    @Override
    public void realmSet$clapCount(Integer clapCount) {
        this.clapCount = clapCount;
    }

    @Override
    public int realmGet$trailRank() {
        return this.trailRank;
    }

    @Override
    public void realmSet$trailRank(int trailRank) {
        this.trailRank = trailRank;
    }

    @Override
    public int realmGet$matesCount() {
        return this.matesCount;
    }

    @Override
    public void realmSet$matesCount(int matesCount) {
        this.matesCount = matesCount;
    }

    @Override
    public Double realmGet$rating() {
        return this.rating;
    }

    @Override
    public void realmSet$rating(Double rating) {
        this.rating = rating;
    }

    @Override
    public Integer realmGet$favoriteCount() {
        return this.favoriteCount;
    }

    @Override
    public void realmSet$favoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    @Override
    public Integer realmGet$thumbsUpCount() {
        return this.thumbsUpCount;
    }

    @Override
    public void realmSet$thumbsUpCount(Integer thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    @Override
    public String realmGet$previewEncodedPolyline() {
        return this.previewEncodedPolyline;
    }

    @Override
    public void realmSet$previewEncodedPolyline(String previewEncodedPolyline) {
        this.previewEncodedPolyline = previewEncodedPolyline;
    }

    @Override
    public boolean realmGet$favorite() {
        return this.favorite;
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean realmGet$flagDetail() {
        return this.flagDetail;
    }

    @Override
    public void realmSet$flagDetail(boolean flagDetail) {
        this.flagDetail = flagDetail;
    }

    /**
     * The list accessors use raw RealmList types, so element types are checked only by the typed
     * getters and setters above.
     */
    @Override
    public RealmList realmGet$photos() {
        return this.photos;
    }

    @Override
    public void realmSet$photos(RealmList photos) {
        this.photos = photos;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public boolean realmGet$isDraft() {
        return this.isDraft;
    }

    @Override
    public void realmSet$isDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    @Override
    public String realmGet$privacy() {
        return this.privacy;
    }

    @Override
    public void realmSet$privacy(String privacy) {
        this.privacy = privacy;
    }

    @Override
    public RealmList realmGet$waypoints() {
        return this.waypoints;
    }

    @Override
    public void realmSet$waypoints(RealmList waypoints) {
        this.waypoints = waypoints;
    }

    @Override
    public long realmGet$totalTime() {
        return this.totalTime;
    }

    @Override
    public void realmSet$totalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public boolean realmGet$closed() {
        return this.closed;
    }

    @Override
    public void realmSet$closed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public Long realmGet$ownDataLastEdition() {
        return this.ownDataLastEdition;
    }

    @Override
    public void realmSet$ownDataLastEdition(Long ownDataLastEdition) {
        this.ownDataLastEdition = ownDataLastEdition;
    }

    @Override
    public RealmList realmGet$followedTrails() {
        return this.followedTrails;
    }

    @Override
    public void realmSet$followedTrails(RealmList followedTrails) {
        this.followedTrails = followedTrails;
    }

    @Override
    public RealmList realmGet$mates() {
        return this.mates;
    }

    @Override
    public void realmSet$mates(RealmList mates) {
        this.mates = mates;
    }

    @Override
    public Boolean realmGet$isClapped() {
        return this.isClapped;
    }

    @Override
    public void realmSet$isClapped(Boolean isClapped) {
        this.isClapped = isClapped;
    }

    @Override
    public double realmGet$accumulatedElevation() {
        return this.accumulatedElevation;
    }

    @Override
    public void realmSet$accumulatedElevation(double accumulatedElevation) {
        this.accumulatedElevation = accumulatedElevation;
    }

    @Override
    public double realmGet$accumulatedElevationDown() {
        return this.accumulatedElevationDown;
    }

    @Override
    public void realmSet$accumulatedElevationDown(double accumulatedElevationDown) {
        this.accumulatedElevationDown = accumulatedElevationDown;
    }

    @Override
    public Integer realmGet$maxAltitude() {
        return this.maxAltitude;
    }

    @Override
    public void realmSet$maxAltitude(Integer maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    @Override
    public Long realmGet$movingTime() {
        return this.movingTime;
    }

    @Override
    public void realmSet$movingTime(Long movingTime) {
        this.movingTime = movingTime;
    }

    @Override
    public Integer realmGet$minAltitude() {
        return this.minAltitude;
    }

    @Override
    public void realmSet$minAltitude(Integer minAltitude) {
        this.minAltitude = minAltitude;
    }

    @Override
    public Integer realmGet$locationProvider() {
        return this.locationProvider;
    }

    @Override
    public void realmSet$locationProvider(Integer locationProvider) {
        this.locationProvider = locationProvider;
    }

    @Override
    public boolean realmGet$privateTrail() {
        return this.privateTrail;
    }

    @Override
    public void realmSet$privateTrail(boolean privateTrail) {
        this.privateTrail = privateTrail;
    }

    @Override
    public Integer realmGet$steps() {
        return this.steps;
    }

    @Override
    public void realmSet$steps(Integer steps) {
        this.steps = steps;
    }

    @Override
    public boolean realmGet$altimeterBaro() {
        return this.altimeterBaro;
    }

    @Override
    public void realmSet$altimeterBaro(boolean altimeterBaro) {
        this.altimeterBaro = altimeterBaro;
    }

    /**
     * True when no main photo URL is stored yet.
     */
    @Override
    public boolean needMainPhotoUrl() {
        return getMainPhotoUrl() == null;
    }
}
