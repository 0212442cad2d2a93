/*
 * Builds the TrailData upload request for one stored TrailDb each time call() runs. It first
 * blocks for the installation id, then writes a device source string and copies the trail's scalar
 * fields. It converts each waypoint and its location into WaypointData and joins the mate ids into
 * one string. Each followed trail becomes a TrailFollow through
 * TrailRequestHelper.applyAttribution, using the attribution found under that trail's id in the
 * supplied map. Nothing is sent here; the filled object is returned to the caller.
 */
package app.remote;

import android.os.Build;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.request.TrailData;
import com.veldanix.dtomobile.request.TrailFollow;
import com.veldanix.dtomobile.request.WaypointData;
import com.veldanix.wikilocandroid.data.model.FollowedTrail;
import com.veldanix.wikilocandroid.data.model.TrailAttribution;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.VeldanixConfig;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import app.util.AppUtils;

public final class TrailUploadCallable implements Callable {

    public final TrailRequestHelper this$0;
    public final TrailDb $trail;
    /**
     * Attribution per followed trail, keyed by trail id; a trail with no entry gets a null
     * attribution from Map.get.
     */
    public final Map $followedTrailsAttributionData;
    public final VeldanixConfig $config;

    @Override
    public final Object call() {
        TrailRequestHelper this$0 = this.this$0;
        TrailDb $trail = this.$trail;
        Map $followedTrailsAttributionData = this.$followedTrailsAttributionData;
        VeldanixConfig $config = this.$config;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($trail, "$trail");
        Intrinsics.checkNotNullParameter($followedTrailsAttributionData, "$followedTrailsAttributionData");
        Intrinsics.checkNotNullParameter($config, "$config");
        // Blocks until the id is available; the same id is reused for every followed trail further
        // down.
        String installationId = this$0.getUniqueInstallationHelper().delayedValue(0L).blockingGet();
        Intrinsics.checkNotNullExpressionValue(installationId, "uniqueInstallationId");
        TrailData trailData = new TrailData();
        String osRelease = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String deviceManufacturer = Build.MANUFACTURER;
        Integer locationProvider = $trail.getLocationProvider();
        String separator = ",";
        // Layout is "android <release>,1028,<model>,<manufacturer>,<provider>", and a null
        // location provider is appended by StringBuilder as the text null.
        StringBuilder builder = new StringBuilder("android ").append(osRelease).append(",1028,").append(deviceModel).append(",");
        builder.append(deviceManufacturer);
        builder.append(",");
        builder.append(locationProvider);
        // Only surrounding whitespace is removed, so the length check below sees the trimmed text.
        String sourceText = kotlin.text.StringsKt.trim(builder.toString()).toString();
        Intrinsics.checkNotNullParameter(sourceText, "<this>");
        // Example: a trimmed source of 63 characters keeps its first 50, while one of 30 is kept
        // whole, because the end index is the smaller of 50 and the length.
        int length = sourceText.length();
        // The source model is cut to at most 50 characters
        String sourceModel = sourceText.substring(0, 50 <= length ? 50 : length);
        Intrinsics.checkNotNullExpressionValue(sourceModel, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        trailData.setSourceModel(sourceModel);
        trailData.setTransactionId($trail.getUuid());
        trailData.setAllowDuplicate($trail.isRecordedInApp());
        trailData.setActivityId($trail.getActivityTypeId());
        trailData.setName($trail.getName());
        trailData.setDescription($trail.getDescription());
        trailData.setDifficulty($trail.getDifficulty());
        trailData.setGeometry($trail.getGeometry());
        trailData.setMovingTime($trail.getMovingTime());
        trailData.setDistance($trail.getDistance());
        trailData.setAltimeterBaro($trail.isAltimeterBaro());
        trailData.setElevationGain(AppUtils.round($trail.getAccumulatedElevation()));
        trailData.setElevationLoss(AppUtils.round($trail.getAccumulatedElevationDown()));
        Iterable waypoints = $trail.getWaypoints();
        Intrinsics.checkNotNullExpressionValue(waypoints, "trail.waypoints");
        // Initial capacity is the waypoint count when the waypoints form a Collection, otherwise
        // 10.
        ArrayList<WaypointData> waypointList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(waypoints, 10));
        for (WayPointDb wayPointDb : (Iterable<WayPointDb>) waypoints) {
            WaypointData waypointData = new WaypointData();
            Intrinsics.checkNotNullExpressionValue(wayPointDb, "waypoint");
            waypointData.setName(wayPointDb.getName());
            waypointData.setDescription(wayPointDb.getDescription());
            waypointData.setActivityId(wayPointDb.getType());
            // Each location is copied field by field into a new WlLocation; a waypoint with a null
            // location makes the check below throw and aborts the whole build.
            WlLocation wlLocation = new WlLocation();
            WlLocationDb location = wayPointDb.getLocation();
            Intrinsics.checkNotNullExpressionValue(location, "waypoint.location");
            wlLocation.setLatitude(location.getLatitude());
            wlLocation.setLongitude(location.getLongitude());
            wlLocation.setAltitude(location.getAltitude());
            wlLocation.setTimeStamp(location.getTimeStamp());
            waypointData.setLocation(wlLocation);
            waypointList.add(waypointData);
        }
        trailData.setWaypoints(waypointList);
        Iterable mates = $trail.getMates();
        Intrinsics.checkNotNullExpressionValue(mates, "trail.mates");
        // Mate ids joined with commas
        StringBuilder matesBuilder = null;
        for (UserDb userDb : (Iterable<UserDb>) mates) {
            String mateId = String.valueOf(userDb.getId());
            Intrinsics.checkNotNullParameter(mateId, "element");
            StringBuilder current;
            // A comma goes before every id but the first, because the builder only exists once the
            // first id has been appended. Example: mates with ids 7, 12 and 30 give 7,12,30.
            if (matesBuilder != null) {
                matesBuilder.append(",");
                current = matesBuilder;
            } else {
                current = null;
            }
            if (current == null) {
                current = new StringBuilder();
                matesBuilder = current;
            }
            current.append(mateId);
        }
        String mateIds;
        if (matesBuilder != null) {
            mateIds = matesBuilder.toString();
        } else {
            mateIds = null;
        }
        // With no mates the builder stays null, and the field gets a lone comma rather than an
        // empty string or null.
        trailData.setMates(mateIds != null ? mateIds : separator);
        String liveUid = $trail.getLiveUid();
        // Set only when the trail has a live uid; otherwise the field keeps whatever a new
        // TrailData holds.
        if (liveUid != null) {
            trailData.setLiveUid(liveUid);
        }
        Iterable followedTrails = $trail.getFollowedTrails();
        Intrinsics.checkNotNullExpressionValue(followedTrails, "trail.followedTrails");
        // Same sizing rule as the waypoint list: the followed-trail count, or 10 when the followed
        // trails are not a Collection.
        ArrayList<TrailFollow> followList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(followedTrails, 10));
        for (FollowedTrail followedTrail : (Iterable<FollowedTrail>) followedTrails) {
            TrailFollow trailFollow = new TrailFollow();
            Intrinsics.checkNotNullExpressionValue(followedTrail, "followedTrail");
            // Each entry gets its own TrailFollow; the attribution is looked up by the followed
            // trail's id and may be null.
            this$0.applyAttribution(trailFollow, followedTrail, (TrailAttribution) $followedTrailsAttributionData.get(followedTrail.getTrailId()), $config, installationId);
            followList.add(trailFollow);
        }
        trailData.setFollowedSpas(followList);
        // The privacy level is sent as its value field.
        trailData.setPrivacy($trail.getPrivacyLevel().value);
        return trailData;
    }

    public TrailUploadCallable(TrailRequestHelper this$0, TrailDb $trail, Map $followedTrailsAttributionData, VeldanixConfig $config) {
        this.this$0 = this$0;
        this.$trail = $trail;
        this.$followedTrailsAttributionData = $followedTrailsAttributionData;
        this.$config = $config;
    }
}
